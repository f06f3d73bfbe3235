/*
 * Serializable media record: id, title, fileName, url and mimeType are required, while the other
 * fields, including height and width, default to null.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbMedia")
data class DbMedia(
    val id: String,
    val title: String,
    val description: String? = null,
    val fileName: String,
    val url: String,
    val mimeType: String,
    val source: DriveProvider? = null,
    val thumbnail: SerializedDbImage? = null,
    val height: Int? = null,
    val width: Int? = null,
)
