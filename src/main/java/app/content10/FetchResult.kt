/*
 * Outcome of a content fetch: a non-empty page list, an error with code and texts, or none.
 */
package app.content10

import app.content13.ContentItem

internal sealed class FetchResult {
  data class Success(val contents: List<ContentItem.Page>) : FetchResult()
  data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : FetchResult()
  data object Empty : FetchResult()
}
