package app.feed2

import com.calvinor.android.http.model.response.ApiDocumentListResponse

/**
 * The outcome of a document list sync: the page of documents the server gave, or the message of
 * the error.
 */
sealed class DocumentsResult {
    data class Success(val page: ApiDocumentListResponse) : DocumentsResult()

    data class Error(val errorMsg: String) : DocumentsResult()
}
