package app.zalberen

import app.error.ErrorItem

/**
 * The outcome of fetching one page of learnings: the page's bounds and whether more follow, or the
 * error the server answered.
 */
sealed class PageResult {
    data class PageSuccess(val offset: Int, val limit: Int, val hasMore: Boolean) : PageResult()

    data class PageFailure(val error: ErrorItem) : PageResult()
}
