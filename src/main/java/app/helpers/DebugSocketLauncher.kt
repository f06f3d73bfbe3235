/*
 * Runs a block on an IO coroutine while a socket to localhost port 7001 is open. If connecting or
 * the block throws, runSafely swallows the exception and the block is skipped or cut short.
 */
package app.helpers

import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun launchLocalSocket(block: () -> Any?) = CoroutineScope(Dispatchers.IO).launch { runSafely { runWithSocket(block) } }

private fun runWithSocket(block: () -> Any?) {
	Socket("localhost", 7001).use { block() }
}
