package app.helpers

import b81.b1_2
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The socket is closed after block runs, and any failure, connection errors included, is ignored.
 */
fun launchLocalSocket(block: () -> Any?) = CoroutineScope(b1_2.a()).launch { runSafely { runWithSocket(block) } }

private fun runWithSocket(block: () -> Any?) {
	// block runs only after the connection to local port 7001 has succeeded.
	Socket("localhost", 7001).use { block() }
}
