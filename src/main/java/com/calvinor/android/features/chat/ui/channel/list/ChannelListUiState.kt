/*
 * States of the channel list screen: idle, loading, a full-screen error, empty, or channels with
 * their paging state and an optional overlaid error.
 */
package com.calvinor.android.features.chat.ui.channel.list

import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

sealed class ChannelListUiState {
    object Idle : ChannelListUiState()
    object Loading : ChannelListUiState()
    data class Error(val error: ErrorMessage) : ChannelListUiState()
    data class OnData(
        val channels: List<Any>,
        val loadMore: SimpleLoadingState,
        val error: ErrorMessage? = null,
    ) : ChannelListUiState()
    object Empty : ChannelListUiState()
}
