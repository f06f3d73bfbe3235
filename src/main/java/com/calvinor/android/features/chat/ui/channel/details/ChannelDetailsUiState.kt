package com.calvinor.android.features.chat.ui.channel.details

import chatui.SendingState
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * Details screen states; Hidden differs from Idle and Empty, it means nothing should be shown at
 * all.
 */
sealed class ChannelDetailsUiState {
    object Idle : ChannelDetailsUiState()
    object Hidden : ChannelDetailsUiState()
    object Loading : ChannelDetailsUiState()
    data class Error(val error: ErrorMessage) : ChannelDetailsUiState()
    /**
     * A null loadMore means no paging indicator; error here is shown over data that is still
     * displayed.
     */
    data class OnData(
        val messages: List<Any>,
        val loadMore: SimpleLoadingState?,
        val error: ErrorMessage?,
        override val isSending: Boolean,
    ) : ChannelDetailsUiState(), SendingState
    /**
     * Empty still carries isSending so a message in flight can be shown before any message exists.
     */
    data class Empty(override val isSending: Boolean) : ChannelDetailsUiState(), SendingState
}
