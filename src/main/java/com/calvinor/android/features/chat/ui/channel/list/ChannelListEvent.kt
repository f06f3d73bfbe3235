/*
 * Events the channel list screen sends; each is a data-free singleton, so match them with is or
 * identity.
 */
package com.calvinor.android.features.chat.ui.channel.list

sealed class ChannelListEvent {
    object RefreshEvent : ChannelListEvent()
    object LoadEvent : ChannelListEvent()
    object SelectEvent : ChannelListEvent()
    object LoadMoreEvent : ChannelListEvent()
    object RetryEvent : ChannelListEvent()
    object DismissEvent : ChannelListEvent()
}
