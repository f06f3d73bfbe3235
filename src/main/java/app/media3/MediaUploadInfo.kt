/*
 * Holds an upload target: URL, HTTP method, form field type, optional headers and media id.
 */
package app.media3

data class MediaUploadInfo(
    val uploadUrl: String,
    val httpMethod: String,
    val formDataField: UploadType,
    val headers: Map<String, String>?,
    val mediaId: String,
)
