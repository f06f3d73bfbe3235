/*
 * Converts {"organizationToken": ...} to and from ApiOrganizationTokenResponse, passing the nested
 * object to an ApiOrganizationToken adapter obtained from Moshi at construction. Reading skips
 * unknown keys and keeps the last "organizationToken" value; writing emits only that key.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiOrganizationTokenResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiOrganizationTokenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("organizationToken")
    private val apiOrganizationTokenAdapter: JsonAdapter<ApiOrganizationToken> =
        moshi.adapter(ApiOrganizationToken::class.java, emptySet(), "organizationToken")
    /**
     * 50 = 21 characters for "GeneratedJsonAdapter(" + 28 for the class name + 1 for ")", so the
     * builder never has to grow.
     */
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("ApiOrganizationTokenResponse")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): ApiOrganizationTokenResponse {
        // Stays null until the key is read, which lets the end of fromJson tell an absent key from
        // a present one.
        var organizationToken: ApiOrganizationToken? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> organizationToken = apiOrganizationTokenAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("organizationToken", "organizationToken", reader)
            }
        }
        reader.endObject()
        return ApiOrganizationTokenResponse(
                organizationToken = organizationToken ?: throw JsonErrors.missingProperty("organizationToken", "organizationToken", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ApiOrganizationTokenResponse?) {
        // Null is rejected here rather than written as JSON null; wrapping this adapter with
        // nullSafe() handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organizationToken")
        apiOrganizationTokenAdapter.toJson(writer, value_.organizationToken)
        writer.endObject()
    }
}
