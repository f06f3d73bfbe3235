/*
 * Converts documents between the domain model and the database row shape, in both directions.
 * toEntities stamps every row with the given space id, while toModels does not read that column.
 * Enum fields go through small private helpers applied only to non-null values, so absent values
 * stay null on either side.
 */
package app.spaces

import app.content13.SpaceId
import app.convert.fromEntity
import app.convert.toEntity
import app.db.document.DbDocument
import app.document.MCDocument
import app.documents3.MimeType
import app.storage.documents.DocumentContainerType
import app.storage.documents.DocumentSource

fun List<MCDocument>.toEntities(
    spaceId: SpaceId,
): List<DbDocument> {
    return map { toEntity(it, spaceId) }
}

/**
 * The space id comes from the argument, not the document; the mime type is stored as its string
 * form and the author through its own toEntity conversion.
 */
private fun toEntity(document: MCDocument, spaceId: SpaceId): DbDocument {
    return DbDocument(
        document_id = document.id,
        document_space_id = spaceId.id,
        document_organization_id = document.organizationId,
        document_name = document.name,
        document_url = document.url,
        document_source = document.source?.let(::toEntityKind),
        document_container_type = document.containerType?.let(::toModelRoleFromEntity),
        document_mime_type = document.mimeType?.mimeType,
        document_size = document.size,
        document_author = document.author?.toEntity(),
        document_date = document.date,
        document_thumbnail = document.thumbnail
    )
}

/**
 * STORAGE is the only case, so the mapping is a single branch.
 */
private fun toEntityKind(source: MCDocument.Source): DocumentSource {
    return when (source) {
        MCDocument.Source.STORAGE -> DocumentSource.STORAGE
    }
}

/**
 * The stored mime type string goes back through MimeType.parseOrNull, the reverse of reading
 * mimeType on write.
 */
private fun toModel(entity: DbDocument): MCDocument {
    return MCDocument(
        id = entity.document_id,
        organizationId = entity.document_organization_id,
        name = entity.document_name,
        url = entity.document_url,
        source = entity.document_source?.let(::toModelKindFromEntity),
        containerType = entity.document_container_type?.let(::toModelRole),
        mimeType = MimeType.parseOrNull(entity.document_mime_type),
        size = entity.document_size,
        author = entity.document_author?.fromEntity(),
        date = entity.document_date,
        thumbnail = entity.document_thumbnail
    )
}

private fun toModelRole(containerType: DocumentContainerType): MCDocument.ContainerType {
    return when (containerType) {
        DocumentContainerType.COMMUNITY -> MCDocument.ContainerType.COMMUNITY
        DocumentContainerType.ORGANIZATION -> MCDocument.ContainerType.ORGANIZATION
    }
}

/**
 * Used on write: it turns the model container type into the database enum, the reverse of
 * toModelRole.
 */
private fun toModelRoleFromEntity(containerType: MCDocument.ContainerType): DocumentContainerType {
    return when (containerType) {
        MCDocument.ContainerType.COMMUNITY -> DocumentContainerType.COMMUNITY
        MCDocument.ContainerType.ORGANIZATION -> DocumentContainerType.ORGANIZATION
    }
}

/**
 * Used on read: it turns the database source back into the model source, the reverse of
 * toEntityKind.
 */
private fun toModelKindFromEntity(source: DocumentSource): MCDocument.Source {
    return when (source) {
        DocumentSource.STORAGE -> MCDocument.Source.STORAGE
    }
}

fun List<DbDocument>.toModels(): List<MCDocument> {
    return map(::toModel)
}
