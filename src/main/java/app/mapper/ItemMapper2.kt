package app.mapper

import app.content13.LinkPreview
import belririx.ApiLink2

/**
 * A link without a URL cannot be previewed, so it is dropped rather than mapped with an empty
 * target.
 */
fun ApiLink2.toDomainItem(): LinkPreview? {
    val documentUrl = url ?: return null
    return LinkPreview(title, description, documentUrl, image?.toImageData(), source)
}

fun List<ApiLink2>.toDomainItems(): List<LinkPreview> = mapNotNull { it.toDomainItem() }
