/*
 * Converts link previews to and from the stored ExternalUrl, copying title, description, url and
 * video id unchanged. An image is mapped through CacheMapper's toRecord only when present. The
 * list forms keep element order.
 */
package app.convert

import app.cache.mapping.CacheMapper.toRecord as toDomainCache
import app.cache.mapping.CacheMapper.toRecord as toRecordCache
import app.content13.Link as LinkPreview
import storage.common.ExternalUrl

fun LinkPreview.toLocation(): ExternalUrl = ExternalUrl(
    title = title,
    description = description,
    url = url,
    image = image?.toRecordCache(),
    videoId = videoId
)

fun List<LinkPreview>.toLocations(): List<ExternalUrl> =
    map { it.toLocation() }


fun ExternalUrl.toLocationDto(): LinkPreview = LinkPreview(
    title = title,
    description = description,
    url = url,
    image = image?.toDomainCache(),
    videoId = videoId
)

fun List<ExternalUrl>.toLocationDtos(): List<LinkPreview> =
    map { it.toLocationDto() }
