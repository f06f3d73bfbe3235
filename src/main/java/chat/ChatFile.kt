/*
 * Bundles a local File with its display name and optional MIME type.
 */
package chat

import java.io.File

data class ChatFile(val name: String, val file: File, val mimeType: String?)
