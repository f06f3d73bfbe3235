package app.chat.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.di3.DrawableIds
import app.format.AvatarAlignment
import app.state2.Normalizer2
import app.text.AvatarSize
import app.text.ImageContent
import app.ui2.AvatarPlaceholder
import io.getstream.chat.android.models.User
import ui.avatar.Avatar

/**
 * Avatar of a chat user. The image URL is built from the user's id, and the online badge is shown
 * only when [showOnlineStatus] is set and the user is online.
 */
@Composable
public fun customAvatarForUser(
    modifier: Modifier = Modifier,
    user: User?,
    showOnlineStatus: Boolean = true,
    userImageUrlBuilder: Normalizer2,
) {
    // A null user or id gives null image content, which falls back to the default avatar icon
    // rather than an empty image.
    GenericAvatar(
        modifier = modifier,
        imageContent = user?.id?.let(userImageUrlBuilder::transform)?.let(ImageContent::WebImage),
        showOnline = showOnlineStatus && user?.online == true,
    )
}

/**
 * Avatar of a group channel, drawn from a fixed icon and without an online badge.
 */
@Composable
public fun CustomAvatarForGroup(modifier: Modifier = Modifier) {
    // showOnline is forced false because a group has no single online state.
    GenericAvatar(
        modifier = modifier,
        imageContent = ImageContent.ResourceIcon(DrawableIds.groupAvatar),
        showOnline = false,
    )
}

/**
 * Shows [imageContent], or the default avatar icon when it is null, and draws [badge] over it
 * when [showOnline] is set.
 */
@Composable
private fun GenericAvatar(
    modifier: Modifier = Modifier,
    imageContent: ImageContent?,
    showOnline: Boolean = true,
    alignment: AvatarAlignment = AvatarAlignment.TopEnd,
    badge: @Composable BoxScope.() -> Unit = {
        AvatarPlaceholder(
            modifier = Modifier.align(alignment = alignment.toAlignment()),
        )
    },
) {
    Box(modifier = modifier) {
        // The inner Box keeps the avatar as one child, so the badge emitted after it is drawn on
        // top.
        Box(modifier = Modifier) {
            Avatar(
                model = imageContent
                    ?: ImageContent.ResourceIcon(iconResId = DrawableIds.defaultAvatar),
                size = AvatarSize.M,
            )
        }

        if (showOnline) {
            // Runs inside the outer Box's scope, so the default badge's align modifier positions
            // it against the avatar's bounds at the given corner.
            badge()
        }
    }
}
