package chat

import app.util3.ErrorMessage

/**
 * Where the signed-in user's chat connection stands: not asked for yet, being made, made (with the
 * user and, once known, the connection id), failed with an error, or ended.
 */
sealed class FileExplorerFolder {
    object Idle : FileExplorerFolder()
    object FolderPath : FileExplorerFolder()
    data class UserConnected(val user: ChatUser, val connectionId: String?) : FileExplorerFolder()
    data class FolderWidget(val error: ErrorMessage) : FileExplorerFolder()
    object UserDisconnected : FileExplorerFolder()
}
