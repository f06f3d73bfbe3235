/*
 * Outcome of loading one page of learnings: an error with a code and optional texts, or the page's
 * offset, limit and items.
 */
package learning.result

import app.zalberen.ZalbeRen

internal sealed class LearningsPageResult {
    data class PageError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        LearningsPageResult()

    data class PageSuccess(val offset: Int, val limit: Int, val currentLearnings: List<ZalbeRen>) :
        LearningsPageResult()
}
