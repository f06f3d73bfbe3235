package learning.result

/**
 * Outcome of loading one page of mandatory learnings, with its offset and limit.
 */
sealed class MandatoryResult {
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        MandatoryResult()

    data class Success(val offset: Int, val limit: Int, val mandatoryLearnings: List<Any>) :
        MandatoryResult()
}
