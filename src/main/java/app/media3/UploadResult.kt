package app.media3

import app.util3.ErrorMessage

/**
 * Outcome of sending a file: the resource path of the uploaded media (the id it is fetched by),
 * or the error that stopped the upload.
 */
sealed class UploadResult {
    data class Success(val id: String) : UploadResult()
    data class Error(val error: ErrorMessage) : UploadResult()
}
