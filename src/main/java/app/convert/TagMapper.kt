package app.convert

import app.content13.Tag
import app.content13.TaggingMode
import storage.common.DbTag
import storage.common.DbTagType
import kotlinx.serialization.json.Json

// ---------------- Tags ----------------

fun Tag.toOpTag(): DbTag =
    DbTag(
        id = this.id,
        name = this.name,
        type = this.type.toOpTagType(),
    )

/**
 * Keeps order and duplicates; tags are not merged by id.
 */
fun List<Tag>.toOpTags(): List<DbTag> = map { it.toOpTag() }

/**
 * Exhaustive with no else, so a new TaggingMode must get a stored counterpart before it compiles.
 */
fun TaggingMode.toOpTagType(): DbTagType =
    when (this) {
        TaggingMode.LEGACY -> DbTagType.LEGACY
        TaggingMode.FOLKSONOMY -> DbTagType.FOLKSONOMY
    }

fun DbTag.toZhTag(): Tag =
    Tag(
        id = this.id,
        name = this.name,
        type = this.type.toZhTagType(),
    )

fun List<DbTag>.toZhTags(): List<Tag> = map { it.toZhTag() }

/**
 * Every stored tag type maps, so toZhTag never drops or nulls a tag.
 */
fun DbTagType.toZhTagType(): TaggingMode =
    when (this) {
        DbTagType.LEGACY -> TaggingMode.LEGACY
        DbTagType.FOLKSONOMY -> TaggingMode.FOLKSONOMY
    }

/**
 * A tag in a stored list of strings (a space's or a directory entry's tags) is its stored form's
 * JSON, so that its name and kind come back.
 */
fun Tag.toCacheTag(): String = Json.encodeToString(DbTag.serializer(), toOpTag())

fun String.toNetworkTag(): Tag = Json.decodeFromString(DbTag.serializer(), this).toZhTag()
