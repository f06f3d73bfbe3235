/*
 * Lists the states the channel search screen renders; OnData holds the loaded channels, the
 * load-more footer state and an optional error shown alongside existing results.
 */
package com.calvinor.android.features.chat.ui.channel.search

import app.util3.ErrorMessage
import chat.ChatChannel
import app.store3.SimpleLoadingState

sealed class SearchChannelScreenState {
    object Initial : SearchChannelScreenState()

    object Loading : SearchChannelScreenState()

    object NoResults : SearchChannelScreenState()

    data class OnData(
        val channels: List<ChatChannel>,
        val loadMore: SimpleLoadingState,
        val error: ErrorMessage? = null
    ) : SearchChannelScreenState()
}
