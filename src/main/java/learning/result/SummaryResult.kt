/*
 * Outcome of loading a learner summary: an error with a code and optional texts, or the learner's
 * stats.
 */
package learning.result

import app.zalberen.LearnerStats

internal sealed class SummaryResult {
    data class SummaryError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        SummaryResult()

    data class SummarySuccess(val learnerSummary: LearnerStats) : SummaryResult()
}
