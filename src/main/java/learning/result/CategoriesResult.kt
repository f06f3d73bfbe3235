/*
 * Outcome of loading learning categories: either an error with a code and optional message and
 * detail, or the category list.
 */
package learning.result

import app.zalberen.ZalbeRenCategory

internal sealed class CategoriesResult {
    data class CategoriesError(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) :
        CategoriesResult()

    data class CategoriesSuccess(val learningCategories: List<ZalbeRenCategory>) : CategoriesResult()
}
