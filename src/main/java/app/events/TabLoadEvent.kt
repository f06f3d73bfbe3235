/*
 * Actions tracing a per-tab feed load, where every variant names its tab and whether it is a
 * load-more: start, failure with a message, success with the next cursor and a has-more flag, or
 * an empty result.
 */
package app.events

import app.store3.Action

import app.community.FeedTab

sealed class TabLoadEvent : Action {
    abstract val isLoadMore: Boolean

    data class OnStarted(
        val tab: FeedTab,
        override val isLoadMore: Boolean,
    ) : TabLoadEvent()

    data class OnFailed(
        val tab: FeedTab,
        override val isLoadMore: Boolean,
        val errorMessage: app.util3.ErrorMessage,
    ) : TabLoadEvent()

    data class OnSucceed(
        val tab: FeedTab,
        override val isLoadMore: Boolean,
        val cursor: String?,
        val hasMore: Boolean,
    ) : TabLoadEvent()

    data class OnEmpty(
        val tab: FeedTab,
        override val isLoadMore: Boolean,
    ) : TabLoadEvent()
}
