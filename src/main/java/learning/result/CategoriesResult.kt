package learning.result

/**
 * Outcome of loading learning categories: an error, or the list.
 */
internal sealed class CategoriesResult {
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        CategoriesResult()

    data class Success(val learningCategories: List<Any>) : CategoriesResult()
}
