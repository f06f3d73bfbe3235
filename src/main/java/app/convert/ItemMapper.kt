package app.convert

import app.content13.ArticleAttachment
import app.content13.ArticleRef
import storage.common.ArticlePreview

/**
 * Maps a stored article preview to the domain attachment, field for field; a missing site stays
 * null.
 */
fun ArticlePreview.toModel() = ArticleAttachment(
    articleRef = ArticleRef(id = id),
    title = title,
    description = description,
    site = site?.toDomainAuthor(),
    thumbnail = thumbnail,
    url = url
)

fun ArticleAttachment.toDto() = ArticlePreview(
    id = articleRef.id,
    title = title,
    description = description,
    site = site?.toDbAuthor(),
    thumbnail = thumbnail,
    url = url
)
