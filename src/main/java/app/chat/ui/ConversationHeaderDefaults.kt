package app.chat.ui

import androidx.compose.runtime.Composable
import app.chat.avatar.CustomAvatarForGroup

/**
 * What the conversation's header shows where the channel gives nothing of its own.
 */
object ConversationHeaderDefaults {

    /** A group channel's avatar: the fixed group icon. */
    val groupAvatar: @Composable () -> Unit = { CustomAvatarForGroup() }
}
