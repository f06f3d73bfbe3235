/*
 * Holds an attachment's reference, optional text, source site, thumbnail and link.
 */
package app.content13

data class ArticleAttachment(
    val id: ArticleRef,
    val title: String?,
    val description: String?,
    val site: Site?,
    val thumbnailUrl: String?,
    val url: String?,
)
