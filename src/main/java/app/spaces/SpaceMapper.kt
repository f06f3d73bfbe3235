package app.spaces

import app.content13.SpaceId
import app.convert.fromEntity
import app.convert.toEntity
import app.db.document.DbDocument
import app.document.MCDocument
import app.mc.model.PathKey
import app.storage.documents.DocumentContainerType
import app.storage.documents.DocumentSource

fun List<MCDocument>.toEntities(
    spaceId: SpaceId,
): List<DbDocument> {
    return map { toEntity(it, spaceId) }
}

/**
 * Optional source, container type, mime type and author stay null rather than getting defaults;
 * space id comes from the argument, not the document.
 */
private fun toEntity(document: MCDocument, spaceId: SpaceId): DbDocument {
    return DbDocument(
        id = document.id,
        spaceId = spaceId.id,
        organizationId = document.organizationId,
        name = document.name,
        url = document.url,
        kind = document.source?.let(::toEntityKind),
        role = document.containerType?.let(::toModelRoleFromEntity),
        mimeType = document.mimeType?.raw,
        size = document.size,
        author = document.author?.let { toEntity(it) },
        date = document.date,
        thumbnail = document.thumbnail
    )
}

/**
 * Exhaustive when: adding a source value breaks compilation here until it is mapped.
 */
private fun toEntityKind(source: MCDocument.Source): DocumentSource {
    return when (source) {
        MCDocument.Source.STORAGE -> DocumentSource.STORAGE
    }
}

/**
 * Reverse of toEntity except the space id, which the model does not carry.
 */
private fun toModel(entity: DbDocument): MCDocument {
    return MCDocument(
        id = entity.id,
        organizationId = entity.organizationId,
        name = entity.name,
        url = entity.url,
        source = entity.kind?.let(::toModelKindFromEntity),
        containerType = entity.role?.let(::toModelRole),
        mimeType = PathKey.PARSER.parse(entity.mimeType),
        size = entity.size,
        author = entity.author?.let(::fromEntity),
        date = entity.date,
        thumbnail = entity.thumbnail
    )
}

/**
 * Despite the names, this maps entity to model and toModelRoleFromEntity maps model to entity.
 */
private fun toModelRole(containerType: DocumentContainerType): MCDocument.ContainerType {
    return when (containerType) {
        DocumentContainerType.COMMUNITY -> MCDocument.ContainerType.COMMUNITY
        DocumentContainerType.ORGANIZATION -> MCDocument.ContainerType.ORGANIZATION
    }
}

private fun toModelRoleFromEntity(containerType: MCDocument.ContainerType): DocumentContainerType {
    return when (containerType) {
        MCDocument.ContainerType.COMMUNITY -> DocumentContainerType.COMMUNITY
        MCDocument.ContainerType.ORGANIZATION -> DocumentContainerType.ORGANIZATION
    }
}

private fun toModelKindFromEntity(source: DocumentSource): MCDocument.Source {
    return when (source) {
        DocumentSource.STORAGE -> MCDocument.Source.STORAGE
    }
}

/**
 * Keeps order and length; each entity maps to exactly one model.
 */
fun List<DbDocument>.toModels(): List<MCDocument> {
    return map(::toModel)
}
