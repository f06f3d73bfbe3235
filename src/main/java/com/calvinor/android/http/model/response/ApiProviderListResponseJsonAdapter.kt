/*
 * Converts ApiProviderListResponse to and from a JSON object with the keys callId and providers,
 * using Moshi adapters for a nullable String and a nullable List of ApiDocumentProvider. fromJson
 * tracks which keys are present in a mask and uses the primary constructor only when both were
 * seen. Otherwise it calls the cached defaults constructor, which fills absent properties with
 * their defaults.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiDocumentProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiProviderListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProviderListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "providers")

    private val
            nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "callId"
    )

    private val
            nullableListOfApiDocumentProviderAdapter: JsonAdapter<List<ApiDocumentProvider>?> =
            moshi.adapter<List<ApiDocumentProvider>?>(
                Types.newParameterizedType(
                    List::class.java,
                    ApiDocumentProvider::class.java
                ),
                emptySet(), "providers"
            )

    // Resolved lazily, only needed when some fields were absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<ApiProviderListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiProviderListResponse? {
        var localCallId: String? = null
        var localProviders: List<ApiDocumentProvider>? = null
        // Bit 0 stands for callId and bit 1 for providers. Reading a key clears its bit, so any
        // bit left set marks an absent key.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    localCallId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {localProviders =
                    nullableListOfApiDocumentProviderAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. For {"providers":null} the mask stays
        // 0xfffffffd, so callId takes its default through the reflective path.
        if (mask == 0xfffffffc.toInt()) {
            return ApiProviderListResponse(localCallId, localProviders)
        }
        // The constructor is looked up once and kept in constructorRef. Its parameters are the two
        // properties, then the Int mask, then the marker type, in that order.
        val localConstructor: Constructor<ApiProviderListResponse> = this.constructorRef
            ?: ApiProviderListResponse::class.java
                .getDeclaredConstructor(
                    String::class.java, List::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(localCallId, localProviders, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiProviderListResponse?) {
        // A null value is rejected here. Callers must wrap the adapter with nullSafe to write
        // nulls.
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)

        writer.name("providers")
        nullableListOfApiDocumentProviderAdapter.toJson(writer, value.providers)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 45 equals the length of the finished string: 21 characters for the prefix,
        // 23 for the class name and 1 for the closing parenthesis.
        return java.lang.StringBuilder(45).append("GeneratedJsonAdapter(")
            .append("ApiProviderListResponse").append(')')
            .toString()
    }
}
