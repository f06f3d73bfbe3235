/*
 * Converts API tags to domain tags and yields null when the id, name or type is missing or the
 * type is UNKNOWN; the list conversion drops those tags.
 */
package app.mapper

import belririx.ApiTag
import belririx.TagType
import app.content13.Tag
import app.content13.TaggingMode

fun ApiTag.toRecord(): Tag? {
    return Tag(
        id = tagId ?: return null,
        name = name ?: return null,
        type = (type ?: return null).toKind() ?: return null
    )
}

fun List<ApiTag>.toRecords(): List<Tag> = mapNotNull { it.toRecord() }

fun TagType.toKind(): TaggingMode? = when (this) {
    TagType.LEGACY -> TaggingMode.LEGACY
    TagType.FOLKSONOMY -> TaggingMode.FOLKSONOMY
    TagType.UNKNOWN -> null
}
