package app.feed2

import com.calvinor.android.http.model.response.ApiProviderListResponse

/**
 * The outcome of a category list sync: the document providers the server listed for the instance,
 * or the message of the error.
 */
sealed class CategoryListResult {
    data class Success(val response: ApiProviderListResponse) : CategoryListResult()

    data class Error(val errorMsg: String) : CategoryListResult()
}
