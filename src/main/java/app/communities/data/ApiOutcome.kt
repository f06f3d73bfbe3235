package app.communities.data

/**
 * Same shape as ApiResult: Empty, paged Success, or Error with code and optional details.
 */
sealed class ApiOutcome
{
    object Empty: ApiOutcome()

    data class Success(val items: List<*>,
                       val cursor: String?,
                       val hasMore: Boolean): ApiOutcome()

    data class Error(val errorCode: Int,
                     val errorMsg: String?,
                     val errorInfo: String?): ApiOutcome()
}
