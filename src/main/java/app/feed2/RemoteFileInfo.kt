/*
 * Identifies a remote file by id and url, with an optional name, MIME type and download url.
 */
package app.feed2

import app.documents3.MimeType

data class RemoteFileInfo(
    val id: String,
    val name: String?,
    val mimeType: MimeType?,
    val downloadUrl: String?,
    val url: String
)
