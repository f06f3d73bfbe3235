package learning.result

import app.zalberen.LearnerStats

/**
 * Outcome of loading the learner summary: an error, or the stats.
 */
internal sealed class SummaryResult {
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        SummaryResult()

    data class Success(val learnerSummary: LearnerStats) : SummaryResult()
}
