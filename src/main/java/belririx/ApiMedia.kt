/*
 * Models a media item from the api, and nests its source and thumbnail types for kotlinx
 * serialization.
 */
package belririx

import kotlinx.serialization.Serializable

/**
 * Height and width are nullable like the other fields, so an item without dimensions decodes with
 * them left null.
 */
@Serializable
data class ApiMedia(
        val mediaId: String? = null,
        val title: String? = null,
        val description: String? = null,
        val fileName: String? = null,
        val url: String? = null,
        val mimeType: String? = null,
        val source: ApiMediaSource? = null,
        val thumbnail: ApiImage? = null,
        val height:Int? = null,
        val width:Int? = null,
)
