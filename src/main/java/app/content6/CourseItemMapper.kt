/*
 * Converts API document records into MCDocument models. mapItems walks the list and mapItem copies
 * each field, passing the optional source and container enums through the two private
 * when-mappers, parsing the MIME type with parseOrNull, turning the update instant into an
 * epoch-millisecond Timestamp and building the thumbnail permalink from the media id.
 */
package app.content6

import app.document.MCDocument
import app.documents3.MimeType
import app.documents.models.ApiDocument
import app.documents.models.ContainerType
import app.documents.models.DocumentSource
import app.mapper.toParticipant
import app.time.Timestamp
import mediaurl.MediaUrlBuilder

private fun mapOwnerType(containerType: ContainerType) = when (containerType) {
    ContainerType.COMMUNITY -> MCDocument.ContainerType.COMMUNITY
    ContainerType.ORGANIZATION -> MCDocument.ContainerType.ORGANIZATION
}

private fun mapStorageType(source: DocumentSource) = when (source) {
    DocumentSource.STORAGE -> MCDocument.Source.STORAGE
}

private fun mapItem(
    document: ApiDocument,
    mediaUrlBuilder: MediaUrlBuilder,
) = MCDocument(
    id = document.mediaId,
    organizationId = document.organizationId,
    name = document.name,
    url = document.url,
    source = document.source?.let(::mapStorageType),
    containerType = document.containerType?.let(::mapOwnerType),
    mimeType = MimeType.parseOrNull(document.mimeType),
    size = document.size,
    date = Timestamp(document.updatedAt.toEpochMilliseconds()),
    author = document.createdByDetails.toParticipant(),
    thumbnail = mediaUrlBuilder.getPermalink(document.mediaId),
)

fun List<ApiDocument>.mapItems(
    mediaUrlBuilder: MediaUrlBuilder
): List<MCDocument> = map { document -> mapItem(document, mediaUrlBuilder) }
