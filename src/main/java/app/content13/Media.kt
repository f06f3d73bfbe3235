package app.content13

import app.image2.ImageData

/**
 * Media class
 */
data class Media(
    val id: MediaId, val title: String, val description: String?, val fileName: String,
    val url: String, val mimeType: String, val source: StorageLocation?, val thumbnail: ImageData?,
    val height: Int?, val width: Int?
)
