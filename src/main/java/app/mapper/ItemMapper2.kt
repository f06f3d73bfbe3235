package app.mapper

import app.content13.Link as LinkPreview
import app.image2.ImageData
import belririx.ApiImage
import belririx.ApiLink as ApiLink2

/**
 * A link without a URL cannot be previewed, so it is dropped rather than mapped with an empty
 * target.
 */
fun ApiLink2.toDomainItem(): LinkPreview? {
    val documentUrl = url ?: return null
    return LinkPreview(title, description, documentUrl, image?.toImageData(), videoId)
}

fun List<ApiLink2>.toDomainItems(): List<LinkPreview> = mapNotNull { it.toDomainItem() }

/**
 * The image at its own url and size; an image without a url is no image.
 */
fun ApiImage.toImageData(): ImageData? = url?.let { ImageData(it, height, width) }
