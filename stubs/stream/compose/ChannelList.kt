/*
 * Stand-in for Stream Chat's Compose channel list (stream-chat-android-compose and
 * stream-chat-android-ui-common, v6 names), which no registry serves here. The view model queries
 * the connected user's channels from the ChatClient stand-in (newest message first, a page of
 * channelLimit, filtered by the search query) and queries again on each chat event; the list shows
 * one row per channel: the caller's content, or the channel's name and its last message.
 */
package io.getstream.chat.android.compose.ui.channels.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.state.channels.list.ItemState
import io.getstream.chat.android.compose.viewmodel.channels.ChannelListViewModel
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User

@Composable
fun ChannelList(
    modifier: Modifier = Modifier,
    viewModel: ChannelListViewModel,
    onChannelClick: (Channel) -> Unit = {},
    onChannelLongClick: (Channel) -> Unit = {},
    channelContent: @Composable (ItemState.ChannelItemState) -> Unit = { item ->
        val user by viewModel.user.collectAsState()
        ChannelItem(channelItem = item, currentUser = user, onChannelClick = onChannelClick, onChannelLongClick = onChannelLongClick)
    },
) {
    val channels by viewModel.channels.collectAsState()
    LazyColumn(modifier = modifier) {
        items(channels, key = { it.channel.cid }) { item -> channelContent(item) }
    }
}

/** A channel row: the leading content (an avatar), then the channel's name and its last message. */
@Composable
fun ChannelItem(
    channelItem: ItemState.ChannelItemState,
    currentUser: User?,
    onChannelClick: (Channel) -> Unit,
    onChannelLongClick: (Channel) -> Unit,
    modifier: Modifier = Modifier,
    leadingContent: @Composable (ItemState.ChannelItemState) -> Unit = {},
) {
    val channel = channelItem.channel
    Row(modifier = modifier.fillMaxWidth().clickable { onChannelClick(channel) }) {
        leadingContent(channelItem)
        Column(modifier = Modifier.padding(vertical = 12.dp)) {
            val others = channel.members.map { it.user }.filter { it.id != currentUser?.id }
            Text(text = channel.name.ifEmpty { others.joinToString { it.name } }, maxLines = 1)
            Text(
                text = channel.messages.lastOrNull()?.text.orEmpty(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
