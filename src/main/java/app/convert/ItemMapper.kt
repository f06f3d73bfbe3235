/*
 * Converts article attachments to and from the stored ArticlePreview, wrapping the id in
 * ArticleRef, renaming thumbnail to thumbnailUrl and mapping a site only when present.
 */
package app.convert

import app.content13.ArticleAttachment
import app.content13.ArticleRef
import storage.common.ArticlePreview

fun ArticlePreview.toModel() = ArticleAttachment(
    id = ArticleRef(id = id),
    title = title,
    description = description,
    site = site?.toZhAuthor(),
    thumbnailUrl = thumbnail,
    url = url
)

fun ArticleAttachment.toDto() = ArticlePreview(
    id = id.id,
    title = title,
    description = description,
    site = site?.toOpAuthor(),
    thumbnail = thumbnailUrl,
    url = url
)
