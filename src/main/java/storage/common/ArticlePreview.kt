package storage.common

import kotlinx.serialization.Serializable

/**
 * The article preview of a stored post, kept as one serialized column (post_article_preview);
 * written from its callers: the column adapter serializes it, and the mapper to the domain
 * ArticleAttachment reads id, title, description, site, thumbnail and url.
 */
@Serializable
data class ArticlePreview(
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val site: PageSite? = null,
    val thumbnail: String? = null,
    val url: String? = null
)
