/*
 * Outcome of loading a page of mandatory learnings: an error with a code and optional texts, or
 * the offset, limit and items.
 */
package learning.result

import app.zalberen.ZalbeRen

sealed class MandatoryResult {
    data class MandatoryError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        MandatoryResult()

    data class MandatorySuccess(val offset: Int, val limit: Int, val mandatoryLearnings: List<ZalbeRen>) :
        MandatoryResult()
}
