/*
 * Holds an article summary decoded through kotlinx.serialization; each field defaults to null, so
 * input lacking any key still decodes.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin package, identifies this type in polymorphic serialization.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiArticlePreview")
data class ApiArticlePreview(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val croppedImageUrl: String? = null,
    val site: ApiSite? = null,
    val community: Community2? = null,
    val commentCount: Int? = null,
    val reactionCounts: ReactionCounts? = null,
    val url: String? = null
)
