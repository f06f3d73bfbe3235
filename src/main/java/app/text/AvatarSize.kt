package app.text

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes an avatar is drawn at; M is the size of the chat avatars, THUMBNAIL that of a resource
 * item header's picture, XXS that of an event's attendees.
 */
enum class AvatarSize(val dimension: Dp) {
    M(40.dp),
    THUMBNAIL(32.dp),
    XXS(16.dp),
}
