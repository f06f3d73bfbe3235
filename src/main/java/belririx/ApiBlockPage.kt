/*
 * Serializable page entry for a block; every field is nullable and defaults to null, so input
 * missing any key still decodes.
 */
package belririx

import app.time.Timestamp
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the Kotlin class name in this type's serial descriptor.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockPage")
data class ApiBlockPage(
    val pageId: String? = null,
    val publishedAt: Timestamp? = null,
    val image: ApiImage? = null,
    val title: String? = null,
    val excerpt: String? = null,
    val author: ApiAuthor? = null,
    val site: ApiSite? = null,
    val metadata: List<ApiMetadata2>? = null,
    val reactions: ApiBlockReaction? = null,
    val contentType: ApiContentType? = null
)
