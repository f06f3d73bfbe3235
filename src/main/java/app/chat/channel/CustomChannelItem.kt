/*
 * Renders one row of a Stream Chat Compose channel list by handing layout, text and clicks to the
 * library's ChannelItem and supplying only its leading avatar. Direct channels show the avatar of
 * the other member, with online status, and every other channel shows a generic group avatar.
 */
package app.chat.channel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.avatar.CustomAvatarForGroup as customAvatarForGroup
import app.chat.avatar.customAvatarForUser
import app.chat.user.channelMembers
import io.getstream.chat.android.compose.state.channels.list.ItemState
import io.getstream.chat.android.compose.ui.channels.list.ChannelItem
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import app.chat.user.isDirectChannel
import ui.theme.DesignSystemTheme
import app.state2.Normalizer2 as UserImageUrlByUserAndTypeBuilder

/**
 * When user is null, user?.id is null, so the member filter below accepts the first listed member.
 */
@Composable
internal fun CustomChannelItem(
    modifier: Modifier = Modifier,
    channelItem: ItemState.ChannelItemState,
    user: User?,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
    userImageUrlBuilder: UserImageUrlByUserAndTypeBuilder,
) {
    // Only leadingContent is overridden, so the rest of the row keeps ChannelItem's default slots.
    ChannelItem(
        channelItem = channelItem,
        currentUser = user,
        onChannelClick = onChannelClick,
        onChannelLongClick = onChannelLongClick,
        modifier = modifier,
        leadingContent = {
            val channel = channelItem.channel
            if (channel.isDirectChannel()) {
                // First member that is not the current user
                val member = channel.channelMembers().firstOrNull { it.user.id != user?.id }
                // member is null when no other member is found, and the avatar then gets a null
                // user. showOnlineStatus repeats the branch test.
                customAvatarForUser(
                    modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium),
                    user = member?.user,
                    showOnlineStatus = channel.isDirectChannel(),
                    userImageUrlBuilder = userImageUrlBuilder,
                )
            } else {
                // A group shows the group avatar, not a member's picture.
                customAvatarForGroup(
                    modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium),
                )
            }
        },
    )
}
