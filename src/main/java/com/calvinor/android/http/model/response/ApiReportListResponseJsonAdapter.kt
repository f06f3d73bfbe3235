/*
 * Converts JSON objects keyed items, cursor and more into ApiReportListResponse and back for
 * Moshi. Child adapters are resolved from Moshi once at construction and shared by both
 * directions. fromJson records in a bit mask which keys appeared, then calls either the plain
 * constructor or Kotlin's default-argument constructor, which it finds by reflection once and
 * caches.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiReportListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiReportListResponse>() {
    /**
     * selectName returns positions in this list, so its order fixes the when branches in fromJson:
     * 0 is items, 1 is cursor, 2 is more.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("items", "cursor", "more")

    private val nullableListOfApiReportItemAdapter: JsonAdapter<List<ApiReportItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiReportItem::class.java),
            emptySet(),
            "reportList"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cursor")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "more")

    /**
     * Set on the first use of the default-argument path; concurrent first calls may each do the
     * lookup, which only repeats identical work.
     */
    @Volatile
    private var constructorRef: Constructor<ApiReportListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiReportListResponse {
        var reportList: List<ApiReportItem>? = null
        var cursor: String? = null
        var more: Boolean? = null
        // Each property read from JSON clears its bit; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options yield -1 and are dropped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    reportList = nullableListOfApiReportItemAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    more = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 4 of -1 gives -8, so this branch runs only when all three keys
        // appeared; a key sent as JSON null still clears its bit and passes null.
        if (mask0 == -8) {
            @Suppress("UNCHECKED_CAST")
            return ApiReportListResponse(
                reportList = reportList,
                cursor = cursor,
                more = more,
            )
        } else {
            // For example, a body with only items leaves mask0 at -2, so cursor and more keep
            // their declared defaults through the synthetic constructor, which takes the
            // properties, then the mask, then a marker.
            val localConstructor: Constructor<ApiReportListResponse> =
                this.constructorRef
                    ?: ApiReportListResponse::class.java.getDeclaredConstructor(
                        List::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                reportList,
                cursor,
                more,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to allow
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiReportListResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfApiReportItemAdapter.toJson(writer, value_.reportList)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value_.more)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiReportListResponse").append(')')
    }
}
