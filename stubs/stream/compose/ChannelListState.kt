/*
 * Stand-in for Stream Chat's Compose channel list item state (v6 names); see ChannelList.kt.
 */
package io.getstream.chat.android.compose.state.channels.list

import io.getstream.chat.android.models.Channel

sealed class ItemState {
    data class ChannelItemState(val channel: Channel) : ItemState()
}
