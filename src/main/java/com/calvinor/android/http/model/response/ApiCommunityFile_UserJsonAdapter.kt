/*
 * Converts ApiCommunityFile.User to and from a JSON object with two required string keys, fullName
 * and id. fromJson collects both into locals and skips unknown keys. It rejects an explicit null
 * at once and an absent key only after the object closes. toJson writes both keys in table order
 * and refuses a null user.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

internal class ApiCommunityFile_UserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiCommunityFile.User>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fullName",
        "id",
    )

    /**
     * One String adapter serves both keys; the null it returns for a JSON null is what the
     * unexpectedNull checks catch.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "fullName",
    )

    override fun fromJson(reader: JsonReader): ApiCommunityFile.User {
        reader.beginObject()

        var fullName: String? = null
        var id: String? = null

        while (reader.hasNext()) {
            // Index 0 is fullName and index 1 is id, following options; a repeated key keeps its
            // last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    fullName = stringAdapter.fromJson(reader)
                    if (fullName == null) {
                        throw JsonErrors.unexpectedNull(
                            "fullName",
                            "fullName",
                            reader,
                        )
                    }
                }

                1 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonErrors.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()

        // fullName is checked first, so an object missing both keys reports only fullName.
        if (fullName == null) {
            throw JsonErrors.missingProperty("fullName", "fullName", reader)
        }
        if (id == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        }

        return ApiCommunityFile.User(
            fullName = fullName,
            id = id,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCommunityFile.User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The user's fields are written as they are, with no checks, since both are non-null in
        // the model.
        writer.beginObject()

        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ApiCommunityFile.User"})"
}
