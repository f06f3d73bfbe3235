/*
 * Reads and writes ApiSearchListResponse as a JSON object for Moshi, keyed by the wire names
 * wCursor, more and resultCountExact where they differ from the property names. Child adapters
 * come from the Moshi instance once, at construction, and serve both directions. fromJson records
 * in a nine-bit mask which keys it saw. It then builds the object through the plain constructor or
 * through Kotlin's default-argument constructor, which it finds by reflection once and caches.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchFacet
import com.calvinor.android.http.model.ApiSearchItem
import com.calvinor.android.http.model.ApiSearchSortOrder
import com.calvinor.android.http.model.ApiSearchTab
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiSearchListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchListResponse>() {
    /**
     * selectName returns the position in this list, so the order here fixes which index each when
     * branch in fromJson handles and must stay in step with it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "callId",
            "wCursor",
            "page",
            "tabs",
            "facets",
            "more",
            "items",
            "sortOrders",
            "resultCountExact"
        )

    /**
     * Serves both callId and wCursor, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "callId")

    /**
     * Serves both page and resultCountExact.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "page")

    private val nullableListOfApiSearchTabAdapter: JsonAdapter<List<ApiSearchTab>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiSearchTab::class.java),
            emptySet(),
            "tabs"
        )

    private val nullableListOfApiSearchFacetAdapter: JsonAdapter<List<ApiSearchFacet>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiSearchFacet::class.java),
            emptySet(),
            "facets"
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiSearchItemAdapter: JsonAdapter<List<ApiSearchItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiSearchItem::class.java),
            emptySet(),
            "items"
        )

    private val nullableListOfApiSearchSortOrderAdapter:
        JsonAdapter<List<ApiSearchSortOrder>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiSearchSortOrder::class.java),
            emptySet(),
            "sortOrders"
        )

    /**
     * Filled lazily on the first partial response; concurrent first calls may each do the lookup,
     * which only repeats identical work.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSearchListResponse>? = null

    /**
     * Every property starts null and mask0 starts with all bits set, meaning every argument would
     * fall back to its default until its key is read.
     */
    override fun fromJson(reader: JsonReader): ApiSearchListResponse {
        var callId: String? = null
        var cursor: String? = null
        var page: Int? = null
        var tabs: List<ApiSearchTab>? = null
        var facets: List<ApiSearchFacet>? = null
        var hasMore: Boolean? = null
        var items: List<ApiSearchItem>? = null
        var sortOrders: List<ApiSearchSortOrder>? = null
        var resultCount: Int? = null
        // Each property read from JSON clears its bit; set bits fall back to defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are dropped along with their whole value, including nested
                    // arrays or objects.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    // Branch n clears bit 1 shl n, so callId owns 0x1 and resultCountExact, at
                    // index 8, owns 0x100; a key sent as JSON null still clears its bit.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    page = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    tabs = nullableListOfApiSearchTabAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    facets = nullableListOfApiSearchFacetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    items = nullableListOfApiSearchItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    sortOrders = nullableListOfApiSearchSortOrderAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    resultCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all nine low bits of -1 leaves -512, so this branch runs only when every key
        // was present. For example, a body with just items and more clears 0x40 and 0x20, leaving
        // -97, and takes the reflective path.
        if (mask0 == -512) {
            @Suppress("UNCHECKED_CAST")
            return ApiSearchListResponse(
                callId = callId,
                cursor = cursor,
                page = page,
                tabs = tabs,
                facets = facets,
                hasMore = hasMore,
                items = items,
                sortOrders = sortOrders,
                resultCount = resultCount,
            )
        } else {
            // The synthetic constructor takes the nine properties in declaration order, then the
            // Int mask and the default-constructor marker; this parameter list must match the data
            // class if properties are added or reordered.
            val localConstructor: Constructor<ApiSearchListResponse> =
                this.constructorRef
                    ?: ApiSearchListResponse::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        List::class.java,
                        List::class.java,
                        Boolean::class.javaObjectType,
                        List::class.java,
                        List::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Set bits in mask0 make Kotlin use each declared default, which for this class is
            // null, so absent keys and explicit nulls end up alike.
            return localConstructor.newInstance(
                callId,
                cursor,
                page,
                tabs,
                facets,
                hasMore,
                items,
                sortOrders,
                resultCount,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws rather than writing JSON null; callers needing null support wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ApiSearchListResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Every property is written under its wire name; whether the null ones appear depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value_.callId)
        writer.name("wCursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.name("page")
        nullableIntAdapter.toJson(writer, value_.page)
        writer.name("tabs")
        nullableListOfApiSearchTabAdapter.toJson(writer, value_.tabs)
        writer.name("facets")
        nullableListOfApiSearchFacetAdapter.toJson(writer, value_.facets)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value_.hasMore)
        writer.name("items")
        nullableListOfApiSearchItemAdapter.toJson(writer, value_.items)
        writer.name("sortOrders")
        nullableListOfApiSearchSortOrderAdapter.toJson(writer, value_.sortOrders)
        writer.name("resultCountExact")
        nullableIntAdapter.toJson(writer, value_.resultCount)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiSearchListResponse").append(')')
    }
}
