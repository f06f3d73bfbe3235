package learning.result

/**
 * Outcome of loading one page of learnings: either an error with its code and messages, or the
 * page itself.
 */
internal sealed class LearningsPageResult {
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        LearningsPageResult()

    data class Success(val offset: Int, val limit: Int, val currentLearnings: List<Any>) :
        LearningsPageResult()
}
