/*
 * Converts ApiIdentityProviderListResponse to and from a JSON object with a single providers
 * array, passing each element to the adapter Moshi supplies for ApiIdentityProvider. Because
 * providers has no default, no mask or reflective constructor is needed: fromJson either builds
 * the object directly or throws.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiIdentityProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ApiIdentityProviderListResponse].
 */
public class ApiIdentityProviderListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiIdentityProviderListResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("providers")

    private val listOfApiIdentityProviderAdapter: JsonAdapter<List<ApiIdentityProvider>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiIdentityProvider::class.java,
            ),
            emptySet(),
            "providers",
        )

    public override fun fromJson(reader: JsonReader): ApiIdentityProviderListResponse {
        reader.beginObject()
        var providers: List<ApiIdentityProvider>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 matches the only name in options. An explicit JSON null for providers
                // throws here, while an absent key is caught after the loop as a missing property.
                0 -> providers = listOfApiIdentityProviderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "providers",
                    "providers",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiIdentityProviderListResponse(
            providers = providers ?: throw Util.missingProperty("providers", "providers", reader)
        )
    }

    /**
     * A null value is rejected, so callers that may pass null must wrap this adapter with
     * nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value: ApiIdentityProviderListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("providers")
        listOfApiIdentityProviderAdapter.toJson(writer, value.providers)
        writer.endObject()
    }

    /**
     * Capacity 53 is the exact length: 21 prefix characters, 31 for the class name and the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("ApiIdentityProviderListResponse").append(')')
    }
}
