/*
 * Turns a JSON object into an ApiCommunity.ApiDriveFolder and back. fromJson matches each key
 * against a fixed name table and sends its value to the String or provider-type adapter taken from
 * Moshi at construction, then builds the folder once the object closes; toJson writes the three
 * keys in a fixed order through the same adapters.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes ApiCommunity.ApiDriveFolder without reflection (Moshi finds a nested class's
 * adapter under Outer_Inner); every property is nullable, so an absent one is passed as null.
 */
class ApiCommunity_ApiDriveFolderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCommunity.ApiDriveFolder>() {

    /**
     * selectName returns a key's position in this list, so indexes 0, 1 and 2 in fromJson must
     * change whenever this order does.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("folderId", "source", "webUrl")

    /**
     * The folderId label only names this adapter's lookup; fromJson and toJson also use it for
     * webUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "folderId")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<ApiDocumentProviderType?> =
        moshi.adapter(ApiDocumentProviderType::class.java, emptySet(), "source")

    /**
     * Each local starts null, so an absent key reaches the constructor as null; a key that appears
     * twice keeps its last value because each match overwrites the local.
     */
    override fun fromJson(reader: JsonReader): ApiCommunity.ApiDriveFolder {
        var folderId: String? = null
        var source: ApiDocumentProviderType? = null
        var webUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> folderId = nullableStringAdapter.fromJson(reader)
                1 -> source = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                2 -> webUrl = nullableStringAdapter.fromJson(reader)
                else -> {
                    // Unknown keys are skipped, so new server fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiCommunity.ApiDriveFolder(folderId = folderId, source = source, webUrl = webUrl)
    }

    /**
     * A null folder throws instead of being written as JSON null; a null field is handed to its
     * inner adapter, so whether its key appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCommunity.ApiDriveFolder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folderId")
        nullableStringAdapter.toJson(writer, value_.folderId)
        writer.name("source")
        nullableApiDocumentProviderTypeAdapter.toJson(writer, value_.source)
        writer.name("webUrl")
        nullableStringAdapter.toJson(writer, value_.webUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCommunity.ApiDriveFolder)"
}
