package app.media3

import app.documents3.DocumentDownloadRequest

/**
 * Fetches a file for opening and reports the bytes received so far and the total size to the
 * listener.
 */
interface TaskRunner {
    suspend fun execute(request: DocumentDownloadRequest, listener: RangeListener?): DownloadResult
}
