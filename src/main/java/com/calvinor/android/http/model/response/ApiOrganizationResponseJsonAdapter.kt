/*
 * Converts the JSON object {"organization": ...} to and from ApiOrganizationResponse, passing the
 * nested value to an ApiOrganization adapter taken from the given Moshi at construction. Reading
 * keeps the last "organization" value and skips every other key; writing emits only that key.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganization
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiOrganizationResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiOrganizationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("organization")
    private val apiOrganizationAdapter: JsonAdapter<ApiOrganization> =
        moshi.adapter(ApiOrganization::class.java, emptySet(), "organization")
    /**
     * Capacity 45 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 23
     * for the class name and 1 for ")".
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("ApiOrganizationResponse")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): ApiOrganizationResponse {
        var organization: ApiOrganization? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped before the loop can reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> organization = apiOrganizationAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("organization", "organization", reader)
            }
        }
        reader.endObject()
        // A JSON null for the key already threw inside the loop, so a null here means the key
        // never appeared and a missing-property error is raised.
        return ApiOrganizationResponse(
                organization = organization ?: throw JsonErrors.missingProperty("organization", "organization", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ApiOrganizationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organization")
        apiOrganizationAdapter.toJson(writer, value_.organization)
        writer.endObject()
    }
}
