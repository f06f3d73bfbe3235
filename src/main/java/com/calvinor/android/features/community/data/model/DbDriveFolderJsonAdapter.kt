/*
 * Converts a DbDriveFolder to and from a JSON object with two keys, "url" and "providerType",
 * passing each value to an adapter obtained from the Moshi instance given to the constructor.
 * fromJson reads the keys in any order into locals and builds the object only after the closing
 * brace, so both keys must be present and non-null. toJson writes both keys in a fixed order.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

internal class DbDriveFolderJsonAdapter(moshi: Moshi) : JsonAdapter<DbDriveFolder>() {
    /**
     * The index order here is what selectName returns, so 0 means "url" and 1 means
     * "providerType"; the when branches below depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "providerType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val dbDocumentProviderTypeAdapter: JsonAdapter<DbDocumentProviderType> =
        moshi.adapter(DbDocumentProviderType::class.java, emptySet(), "providerType")

    override fun fromJson(reader: JsonReader): DbDriveFolder {
        var url: String? = null
        var providerType: DbDocumentProviderType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped together with its value; a repeated key
            // overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("url", "url", reader)
                }
                1 -> {
                    providerType = dbDocumentProviderTypeAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("providerType", "providerType", reader)
                }
            }
        }
        reader.endObject()
        // Explicit nulls were already rejected above, so a null local here can only mean the key
        // never appeared, which is reported as a missing property.
        return DbDriveFolder(
            url = url ?: throw JsonErrors.missingProperty("url", "url", reader),
            providerType = providerType ?: throw JsonErrors.missingProperty("providerType", "providerType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DbDriveFolder?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("providerType")
        dbDocumentProviderTypeAdapter.toJson(writer, value.providerType)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 35 is the exact length of "GeneratedJsonAdapter(DbDriveFolder)": 21 + 13 + 1
        // characters.
        return StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("DbDriveFolder")
            .append(')')
            .toString()
    }
}
