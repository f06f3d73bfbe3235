/*
 * Stand-in for Stream Chat's channel list search query (stream-chat-android-ui-common, v6 names);
 * see ChannelList.kt.
 */
package io.getstream.chat.android.ui.common.state.channels.list

sealed class SearchQuery {
    data object Empty : SearchQuery()
    data class Channels(val query: String) : SearchQuery()
}
