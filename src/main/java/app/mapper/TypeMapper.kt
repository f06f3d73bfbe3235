package app.mapper

import belririx.ApiTag2
import belririx.TagType
import app.content13.Tag
import app.content13.TagKind

/**
 * Any missing id, type or name, or a type with no kind, yields null instead of a partial tag.
 */
fun ApiTag2.toRecord(): Tag? = Tag(
    id = tagId ?: return null,
    kind = (type ?: return null).toKind() ?: return null,
    label = name ?: return null
)

/**
 * Tags that fail to map are dropped, so the result may be shorter than the input.
 */
fun List<ApiTag2>.toRecords(): List<Tag> = mapNotNull { it.toRecord() }

fun TagType.toKind(): TagKind? = when (this) {
    TagType.LEGACY -> TagKind.LEGACY
    TagType.FOLKSONOMY -> TagKind.FOLKSONOMY
    // UNKNOWN has no kind, which makes toRecord drop the tag.
    TagType.UNKNOWN -> null
}
