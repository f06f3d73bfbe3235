/*
 * Pairs the pull-to-refresh refreshing flag with its action callback.
 */
package app.content4

import app.core.fn.ActionCallback

data class UiPullRefresh(
    val isRefreshing: Boolean,
    val action: ActionCallback,
)
