/*
 * Merges a user state and a socket state into one ChatConnectionStatus. The property is computed
 * once at construction, so an unhandled combination throws from the constructor.
 */
package chat

data class ChatConnectionState(val userState: FileExplorerFolder, val socketState: ConnectionState2) {
    /**
     * The current state of the connection, merged from the user and socket states
     */
    val state = if (userState is FileExplorerFolder.UserConnected && socketState is ConnectionState2.Connected) {
        ChatConnectionStatus.Connected(userState.user, socketState.connectionId)
    } else if (userState is FileExplorerFolder.UserConnected && userState.connectionId != null) {
        ChatConnectionStatus.Connected(userState.user, userState.connectionId)
    } else if (socketState is ConnectionState2.Connecting || userState is FileExplorerFolder.FolderPath) {
        ChatConnectionStatus.Disconnected
    } else if (userState is FileExplorerFolder.FolderWidget) {
        ChatConnectionStatus.ConnectionFailed(userState.error)
    } else if (socketState is ConnectionState2.Disconnected || userState is FileExplorerFolder.UserDisconnected) {
        ChatConnectionStatus.Initial
    } else {
        throw IllegalStateException("Unhandled merge state. userstate: $userState socketState:$socketState")
    }
}
