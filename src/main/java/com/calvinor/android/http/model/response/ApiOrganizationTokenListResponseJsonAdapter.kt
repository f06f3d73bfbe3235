/*
 * Converts {"organizationTokens": [...]} to and from ApiOrganizationTokenListResponse, passing the
 * array to a List<ApiOrganizationToken> adapter resolved from Moshi at construction. Reading
 * ignores unknown keys and keeps the last "organizationTokens" value; writing emits only that key.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

public class ApiOrganizationTokenListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiOrganizationTokenListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("organizationTokens")
    /**
     * The parameterized List type lets Moshi pick its collection adapter, which reads and writes
     * each element with the ApiOrganizationToken adapter.
     */
    private val listOfApiOrganizationTokenAdapter: JsonAdapter<List<ApiOrganizationToken>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiOrganizationToken::class.java), emptySet(),
            "organizationTokens")
    /**
     * 54 = 21 characters of "GeneratedJsonAdapter(" + 32 of the class name + 1 for ")", so the
     * builder never has to grow.
     */
    public override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(")
        append("ApiOrganizationTokenListResponse")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): ApiOrganizationTokenListResponse {
        var organizationTokens: List<ApiOrganizationToken>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty array yields an empty list and is accepted; only a JSON null throws
                // here, and a repeated key overwrites the earlier list.
                0 -> organizationTokens = listOfApiOrganizationTokenAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("organizationTokens", "organizationTokens", reader)
            }
        }
        reader.endObject()
        // An absent key leaves the local null and fails with a missing-property error, so the
        // resulting list is never null.
        return ApiOrganizationTokenListResponse(
                organizationTokens = organizationTokens ?: throw JsonErrors.missingProperty("organizationTokens", "organizationTokens", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ApiOrganizationTokenListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organizationTokens")
        listOfApiOrganizationTokenAdapter.toJson(writer, value_.organizationTokens)
        writer.endObject()
    }
}
