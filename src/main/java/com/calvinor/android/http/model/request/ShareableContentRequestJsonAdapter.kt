/*
 * Converts ShareableContentRequest to and from JSON with Moshi. Each field goes through a delegate
 * adapter that is built once from the Moshi instance. fromJson accepts fields in any order and
 * records in a bitmask which defaulted fields arrived. It then calls the primary constructor if
 * all of them arrived, or otherwise a defaults constructor that is found by reflection and cached
 * in constructorRef. toJson writes all five fields in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiShareableStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

internal class ShareableContentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShareableContentRequest>() {
    /**
     * The order of names here fixes the indices that selectName returns below, from callId at 0 to
     * maxResults at 4, so reordering it would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId",
      "organizationId", "statuses", "contentInternalId", "maxResults")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "callId")

    private val listOfApiShareableStatusAdapter: JsonAdapter<List<ApiShareableStatus>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiShareableStatus::class.java), emptySet(), "statuses")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxResults")

    @Volatile
    private var constructorRef: Constructor<ShareableContentRequest>? = null

    override fun fromJson(reader: JsonReader): ShareableContentRequest {
        var callId: String? = null
        var organizationId: String? = null
        var statuses: List<ApiShareableStatus>? = null
        var contentInternalId: String? = null
        // The 0 is only a placeholder: when maxResults is absent, its mask bit stays set and the
        // defaults constructor replaces the 0 with 100.
        var maxResults: Int? = 0
        // All bits start set, and bits 0, 2 and 4 (callId, statuses and maxResults, the parameters
        // with defaults) are cleared when their field is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
                }
                0 -> {
                  // An explicit JSON null is rejected instead of being treated as absent, so it
                  // never falls back to a generated id.
                  callId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("callId",
                      "callId", reader)
                  mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> organizationId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "organizationId", "organizationId", reader)
                2 -> {
                  statuses = listOfApiShareableStatusAdapter.fromJson(reader) ?: throw
                      JsonErrors.unexpectedNull("statuses", "statuses", reader)
                  mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> contentInternalId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                    "contentInternalId", "contentInternalId", reader)
                4 -> {
                  maxResults = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("maxResults",
                      "maxResults", reader)
                  mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFEA is -1 with bits 0, 2 and 4 cleared, which means every defaulted field was
        // present, so the plain constructor can run and the !! assertions hold.
        if (mask0 == 0xFFFFFFEA.toInt()) {
            return ShareableContentRequest(
                callId!!,
                organizationId ?: throw JsonErrors.missingProperty("organizationId", "organizationId",
                    reader),
                statuses!!,
                contentInternalId ?: throw JsonErrors.missingProperty("contentInternalId",
                    "contentInternalId", reader),
                maxResults!!
            )
        }
        // Example: JSON with only callId, organizationId and contentInternalId leaves the mask at
        // 0xFFFFFFFE, so this path runs. Given that mask and a null marker, the constructor
        // substitutes listOf(LIVE) for statuses and 100 for maxResults.
        val localConstructor = this.constructorRef
            ?: ShareableContentRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, List::class.java, String::class.java, Int::class.java,
              Int::class.java, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            callId,
            organizationId ?: throw JsonErrors.missingProperty("organizationId", "organizationId", reader),
            statuses,
            contentInternalId ?: throw JsonErrors.missingProperty("contentInternalId",
                "contentInternalId", reader),
            maxResults,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, request: ShareableContentRequest?) {
        // A null request is refused here, so callers that need null output must wrap this adapter
        // with nullSafe().
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, request.callId)
        writer.name("organizationId")
        stringAdapter.toJson(writer, request.organizationId)
        writer.name("statuses")
        listOfApiShareableStatusAdapter.toJson(writer, request.statuses)
        writer.name("contentInternalId")
        stringAdapter.toJson(writer, request.contentInternalId)
        writer.name("maxResults")
        intAdapter.toJson(writer, request.maxResults)
        writer.endObject()
    }

    /**
     * A capacity of 45 is the exact length: 21 characters for the prefix, 23 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ShareableContentRequest").append(')')
    }
}
