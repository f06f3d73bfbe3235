package app.chat.service

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import app.state2.ScreenDependencies

/**
 * The chat service (ChatRepositoryImpl's session of the signed-in owner) that the chat composables
 * under a [ChatServiceScope] read their client from.
 */
val LocalChatService = staticCompositionLocalOf<ScreenDependencies> {
    error("No chat service: wrap the content in ChatServiceScope")
}

/**
 * Hands [chatService] to the chat composables of [content].
 */
@Composable
fun ChatServiceScope(chatService: ScreenDependencies, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalChatService provides chatService, content = content)
}
