/*
 * Gathers the sized images of a post block, both from its image list and from attached files whose
 * mime type maps to an image. The file-derived list is passed to the merge first.
 */
package app.mapper

import app.content13.FileType
import app.content13.MimeType
import app.filetype.fromMimeType
import app.image2.ImageData
import common.ListMerger
import media.MediaUrlBuilder
import belririx.ApiBlockBase.ApiBlockPost

fun ApiBlockPost.collectMediaUrls(mediaUrlBuilder: MediaUrlBuilder): List<ImageData>? {
    val imageUrls = collectImageUrls(this, mediaUrlBuilder)
    return ListMerger.merge(
        collectFileUrls(this, mediaUrlBuilder),
        imageUrls
    )
}

private fun collectImageUrls(post: ApiBlockPost, mediaUrlBuilder: MediaUrlBuilder) =
    post.images?.mapNotNull { dto ->
        val height = dto.height
        val width = dto.width
        when {
            // Images without both height and width are dropped. Otherwise the builder-resolved URL
            // is preferred, then the raw url, and an entry with neither is dropped.
            height == null || width == null -> null
            else -> MediaMapper.resolveUrl(dto, mediaUrlBuilder)
                ?.let { ImageData(it, height, width) }
                ?: dto.url?.let { ImageData(it, height, width) }
        }
    }

private fun collectFileUrls(post: ApiBlockPost, mediaUrlBuilder: MediaUrlBuilder): List<ImageData>? =
    post.files
        ?.filter { dto ->
            val mimeType = MimeType.parse(dto.mimeType)?.let { fromMimeType(it) }
            // Files whose mime type does not parse or is not an image, and files lacking
            // dimensions, are filtered out before mapping.
            mimeType is FileType.Image && dto.height != null && dto.width != null
        }
        ?.mapNotNull { dto ->
            val height = dto.height
            val width = dto.width
            when {
                // The filter already required both dimensions; repeating the check on locals lets
                // them be passed to ImageData as non-null.
                height == null || width == null -> null
                else -> MediaMapper.resolveUrl(dto, mediaUrlBuilder)
                    ?.let { ImageData(it, height, width) }
                    ?: dto.url?.let { ImageData(it, height, width) }
            }
        }
