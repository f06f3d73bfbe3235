/*
 * Converts DbLocalizedDocument to and from JSON with Moshi, reading the keys in any order. Typed
 * adapters are looked up once from the Moshi instance at construction, and each is shared by every
 * property of its type, in both directions. fromJson collects the values into local variables and
 * checks the two required properties after the object closes, then builds the model. toJson passes
 * all fourteen properties to their adapters, nulls included.
 */
package com.calvinor.android.features.community.data.model

import app.db2.DbInstant
import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

@Suppress("Unused")
internal class DbLocalizedDocumentJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<DbLocalizedDocument>() {
    /**
     * The position of each name is the index that selectName returns, so the when branches in
     * fromJson depend on this order; inserting a name in the middle shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "creationDate", "description", "docPath", "documentFiles",
    "croppedDocumentFiles", "instanceId", "name", "provider", "thumbnail", "type", "updateDate", "isFolder")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by uuid, docPath and instanceId, just as the DbInstant, DbLocalizedString and map
     * adapters each serve two or three properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val nullableDbInstantAdapter: JsonAdapter<DbInstant?> = moshi.adapter(DbInstant::class.java, emptySet(),
    "creationDate")

    private val nullableDbLocalizedStringAdapter: JsonAdapter<DbLocalizedString?> =
            moshi.adapter(DbLocalizedString::class.java, emptySet(), "description")

    private val nullableMapOfStringDbDocumentFileAdapter: JsonAdapter<Map<String, DbDocumentFile>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
    DbDocumentFile::class.java), emptySet(), "documentFiles")

    private val nullableDbDocumentProviderTypeAdapter: JsonAdapter<DbDocumentProviderType?> =
            moshi.adapter(DbDocumentProviderType::class.java, emptySet(), "provider")

    private val nullableDbLocalizedDocumentTypeAdapter: JsonAdapter<DbLocalizedDocumentType?> =
            moshi.adapter(DbLocalizedDocumentType::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isFolder")

    override fun fromJson(reader: JsonReader): DbLocalizedDocument {
        // Every slot starts null. For optional fields, a JSON null and a missing key end up the
        // same. id and isFolder reject nulls during the loop, so a null after it means the key
        // never appeared.
        var documentId: String? = null
        var uuid: String? = null
        var creationDate: DbInstant? = null
        var description: DbLocalizedString? = null
        var docPath: String? = null
        var documentFiles: Map<String, DbDocumentFile>? = null
        var croppedDocumentFiles: Map<String, DbDocumentFile>? = null
        var instanceId: String? = null
        var name: DbLocalizedString? = null
        var provider: DbDocumentProviderType? = null
        var thumbnail: DbLocalizedString? = null
        var type: DbLocalizedDocumentType? = null
        var updateDate: DbInstant? = null
        // Boxed so that null can mark isFolder as not yet seen, because false is a valid value to
        // read.
        var isFolder: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> documentId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> creationDate = nullableDbInstantAdapter.fromJson(reader)
                3 -> description = nullableDbLocalizedStringAdapter.fromJson(reader)
                4 -> docPath = nullableStringAdapter.fromJson(reader)
                5 -> documentFiles = nullableMapOfStringDbDocumentFileAdapter.fromJson(reader)
                6 -> croppedDocumentFiles = nullableMapOfStringDbDocumentFileAdapter.fromJson(reader)
                7 -> instanceId = nullableStringAdapter.fromJson(reader)
                8 -> name = nullableDbLocalizedStringAdapter.fromJson(reader)
                9 -> provider = nullableDbDocumentProviderTypeAdapter.fromJson(reader)
                10 -> thumbnail = nullableDbLocalizedStringAdapter.fromJson(reader)
                11 -> type = nullableDbLocalizedDocumentTypeAdapter.fromJson(reader)
                12 -> updateDate = nullableDbInstantAdapter.fromJson(reader)
                13 -> isFolder = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("isFolder", "isFolder", reader)
                -1 -> {
                    // Unknown keys are consumed, name then value, so the reader stays aligned on
                    // the next key instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding only isFolder true leaves documentId null here and fails with
        // missingProperty, whereas an id given as null would already have failed in the loop with
        // unexpectedNull.
        if (documentId == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        }

        if (isFolder == null) {
            throw JsonErrors.missingProperty("isFolder", "isFolder", reader)
        }


        // The checks above smart-cast both required values to non-null; all other properties pass
        // through as read, and are null when absent.
        return DbLocalizedDocument(
                id = documentId,
                uuid = uuid,
                creationDate = creationDate,
                description = description,
                docPath = docPath,
                documentFiles = documentFiles,
                croppedDocumentFiles = croppedDocumentFiles,
                instanceId = instanceId,
                name = name,
                provider = provider,
                thumbnail = thumbnail,
                type = type,
                updateDate = updateDate,
                isFolder = isFolder
                )
    }

    override fun toJson(writer: JsonWriter, value_: DbLocalizedDocument?) {
        // A null model is refused instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in the model's declaration order, whatever order they were read in.
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)

        writer.name("creationDate")
        nullableDbInstantAdapter.toJson(writer, value_.creationDate)

        writer.name("description")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.description)

        writer.name("docPath")
        nullableStringAdapter.toJson(writer, value_.docPath)

        writer.name("documentFiles")
        nullableMapOfStringDbDocumentFileAdapter.toJson(writer, value_.documentFiles)

        writer.name("croppedDocumentFiles")
        nullableMapOfStringDbDocumentFileAdapter.toJson(writer, value_.croppedDocumentFiles)

        writer.name("instanceId")
        nullableStringAdapter.toJson(writer, value_.instanceId)

        writer.name("name")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.name)

        writer.name("provider")
        nullableDbDocumentProviderTypeAdapter.toJson(writer, value_.provider)

        writer.name("thumbnail")
        nullableDbLocalizedStringAdapter.toJson(writer, value_.thumbnail)

        writer.name("type")
        nullableDbLocalizedDocumentTypeAdapter.toJson(writer, value_.type)

        writer.name("updateDate")
        nullableDbInstantAdapter.toJson(writer, value_.updateDate)

        writer.name("isFolder")
        booleanAdapter.toJson(writer, value_.isFolder)

        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of GeneratedJsonAdapter(DbLocalizedDocument): 21 for the
     * prefix, 19 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("DbLocalizedDocument").append(')')
        }
}
