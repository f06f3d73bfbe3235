/*
 * Reads and writes ApiUserProfileResponse, whose userProfile property is stored under the JSON key
 * content. The nested object goes through the ApiUserProfile adapter from Moshi. fromJson requires
 * content to be present and non-null, and otherwise raises a Moshi error that names both the
 * property and the key. toJson always writes content.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiUserProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUserProfileResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content"
    )

    private val apiUserProfileAdapter: JsonAdapter<ApiUserProfile> =
        moshi.adapter(ApiUserProfile::class.java, emptySet(), "userProfile")

    override fun fromJson(reader: JsonReader): ApiUserProfileResponse {
        var userProfile: ApiUserProfile? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once with unexpectedNull, while a missing key is
                // caught after the loop by missingProperty.
                0 ->
                    userProfile = apiUserProfileAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("userProfile", "content", reader)
                -1 -> {
                    // Unrecognized keys are read and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiUserProfileResponse(
            userProfile = userProfile ?: throw JsonErrors.missingProperty("userProfile", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserProfileResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        apiUserProfileAdapter.toJson(writer, value.userProfile)
        writer.endObject()
    }

    /**
     * 44 is 21 for the prefix plus 22 for the class name plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ApiUserProfileResponse").append(')')
    }
}
