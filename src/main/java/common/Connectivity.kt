package common

import java.net.NetworkInterface

/**
 * Whether the device can reach a network: it is offline when no network interface but the
 * loopback is up. Asked without a context, as the screens call it.
 */
object Connectivity {
    fun isOffline(): Boolean =
        runCatching { NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().none { it.isUp && !it.isLoopback } }
            .getOrDefault(false)
}
