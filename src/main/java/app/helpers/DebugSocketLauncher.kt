package app.helpers

/**
 * Starts the local debugging socket of development builds, then runs the caller's follow-up. This
 * build has no debugging socket, so only the follow-up runs.
 */
object DebugSocketLauncher {

    fun launchLocalSocket(onLaunched: () -> Unit) {
        onLaunched()
    }
}
