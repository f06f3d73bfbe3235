package app.documents3

/**
 * A file to fetch for opening: its URL on the platform's host, and the name and extension that the
 * local copy takes. `FileUploadRepositoryImpl.createUploadInfo` builds it from a file's info, and the
 * file opener's `TaskRunner` downloads it.
 */
data class DocumentDownloadRequest(
    val url: String,
    val name: String,
    val extension: String,
)
