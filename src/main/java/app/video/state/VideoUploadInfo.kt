/*
 * Bundles identifiers, target URL, HTTP method, form field and optional headers for one upload.
 */
package app.video.state

data class VideoUploadInfo(
    val assetId: String,

    val videoId: String,

    val url: String,

    val httpMethod: String,

    val formDataField: FormDataField,

    val headers: Map<String, String>?,
)
