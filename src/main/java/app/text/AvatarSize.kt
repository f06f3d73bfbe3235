package app.text

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes an avatar is drawn at; M is the size of the chat avatars.
 */
enum class AvatarSize(val dimension: Dp) {
    M(40.dp),
}
