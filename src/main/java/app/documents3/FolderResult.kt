package app.documents3

/**
 * A folder's categories as the document repository fetches them, or the error's message.
 */
sealed class FolderResult {

    class Success(val value: List<DocumentCategory>) : FolderResult()

    class Error(val value: String) : FolderResult()
}
