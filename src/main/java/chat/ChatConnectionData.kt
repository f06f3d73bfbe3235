/*
 * Pairs a connected ChatUser with its connection identifier string.
 */
package chat

data class ChatConnectionData(
    val user: ChatUser,
    val connectionId: String
)
