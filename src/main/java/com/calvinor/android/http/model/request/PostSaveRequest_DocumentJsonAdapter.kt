/*
 * Converts PostSaveRequest.Document to and from JSON, where two properties use other keys:
 * documentFiles is read from "content" and instanceId from "instance". fromJson gathers each
 * recognized key into a local and builds the Document only after the whole object is read, failing
 * when id, uid or content is absent or null. toJson writes all eight keys in the order of options,
 * using delegate adapters taken from the Moshi instance once, at construction.
 */
package com.calvinor.android.http.model.request

import app.feed2.LocalizedString
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiDocumentProviderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for PostSaveRequest.Document, which its @JsonClass names: ids and files are required.
 */
class PostSaveRequest_DocumentJsonAdapter(moshi: Moshi) : JsonAdapter<PostSaveRequest.Document>() {
    /**
     * The index of each key here is what selectName returns, so the when branches in fromJson must
     * follow the same order; for example "content" is 4 and fills documentFiles.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "description", "content", "instance", "name", "source")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by description and name, which both hold a LocalizedString.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(LocalizedString::class.java, emptySet(), "description")

    /**
     * The parameterized List type makes Moshi read each element with the ApiDocumentFile adapter.
     */
    private val nullableListOfApiDocumentFileAdapter: JsonAdapter<List<ApiDocumentFile>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiDocumentFile::class.java), emptySet(), "documentFiles")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<ApiDocumentProviderType?> = moshi.adapter(ApiDocumentProviderType::class.java, emptySet(), "source")

    override fun fromJson(reader: JsonReader): PostSaveRequest.Document {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var description: LocalizedString? = null
        var documentFiles: List<ApiDocumentFile>? = null
        var instanceId: String? = null
        var name: LocalizedString? = null
        var source: ApiDocumentProviderType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                // id and uid are required: a JSON null fails here, and a missing key fails after
                // the loop.
                0 -> id = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uid = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                2 -> uuid = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableLocalizedStringAdapter.fromJson(reader)
                // The error names both the property, documentFiles, and its JSON key, content, so
                // a message can be traced to either side.
                4 -> documentFiles = nullableListOfApiDocumentFileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentFiles", "content", reader)
                5 -> instanceId = nullableStringAdapter.fromJson(reader)
                6 -> name = nullableLocalizedStringAdapter.fromJson(reader)
                7 -> source = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"id":"a","uid":"b","content":[]} yields a Document with an empty file list and
        // null uuid, description, instanceId, name and source.
        return PostSaveRequest.Document(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            uuid = uuid,
            description = description,
            documentFiles = documentFiles ?: throw Util.missingProperty("documentFiles", "content", reader),
            instanceId = instanceId,
            name = name,
            source = source,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostSaveRequest.Document?) {
        // The adapter refuses a null Document itself; callers that may hold null need the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("description")
        nullableLocalizedStringAdapter.toJson(writer, value_.description)
        writer.name("content")
        // Written under "content", the key fromJson reads documentFiles from.
        nullableListOfApiDocumentFileAdapter.toJson(writer, value_.documentFiles)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value_.instanceId)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value_.name)
        writer.name("source")
        nullableApiDocumentProviderTypeAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostSaveRequest.Document)"
}
