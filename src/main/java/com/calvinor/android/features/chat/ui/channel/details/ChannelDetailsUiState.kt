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
     * A null loadingState means no paging indicator; error here is shown over data that is still
     * displayed. A read-only conversation takes no new messages.
     */
    data class OnData(
        val items: List<Any>,
        val loadingState: SimpleLoadingState?,
        val error: ErrorMessage?,
        override val isSending: Boolean,
        val isReadOnly: Boolean,
    ) : ChannelDetailsUiState(), SendingState
    /**
     * Empty still carries isSending so a message in flight can be shown before any message exists.
     */
    data class Empty(override val isSending: Boolean, val isReadOnly: Boolean) : ChannelDetailsUiState(), SendingState
}
