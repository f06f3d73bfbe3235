/*
 * Converts ContentListRequest to and from JSON with Moshi. Three JSON keys differ from the
 * property names: isFeatured maps to isFeaturedOnly, type to contentTypes, and combinedMetadata to
 * metadata. fromJson accepts keys in any order and hands each value to a per-type adapter. It also
 * clears one bit of a mask for every key it sees. With all thirteen keys present it calls the
 * primary constructor; otherwise it reflectively calls the defaults-filling constructor, which it
 * caches in constructorRef. toJson writes every key in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ContentListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ContentListRequest>() {

    /**
     * selectName returns an index into this list, and the when branches and mask bits in fromJson
     * rely on that index. Reordering, adding or removing a key means renumbering both the branches
     * and the mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "isFeatured",
        "onlyFeatureFeeds",
        "cursor",
        "type",
        "customContentType",
        "ids",
        "instanceId",
        "lang",
        "maxResults",
        "combinedMetadata",
        "sortOrder",
        "customContentTypeTags",
    )

    /**
     * Only callId uses this non-null adapter; a JSON null for callId is rejected in fromJson
     * rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "callId",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isFeaturedOnly",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cursor",
    )

    /**
     * Both the list and its elements may be null; this adapter reads and writes the JSON key type,
     * not contentTypes.
     */
    private val nullableListOfNullableApiContentTypeAdapter: JsonAdapter<List<ApiContentType?>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiContentType::class.java),
            emptySet(),
            "contentTypes",
        )

    /**
     * Shared by four list properties: customContentType, ids, instanceId and
     * customContentTypeTags.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "customContentType",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "maxResults",
    )

    /**
     * For Any, Moshi builds plain maps, lists, strings, doubles, booleans or null from the
     * combinedMetadata value, whatever its shape.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java,
        emptySet(),
        "metadata",
    )

    /**
     * Filled on first use of the defaults path; Volatile lets other threads see the cached
     * constructor, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ContentListRequest>? = null

    /**
     * The capacity of 40 is only a buffer size hint; the result is the fixed label for this
     * adapter.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("ContentListRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentListRequest {
        // Every bit starts set, and reading key i clears bit i. For example, JSON holding only
        // callId and cursor clears bits 0 and 3, giving 0xFFFFFFF6. A set bit later tells the
        // constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        var callId: String? = null
        var isFeaturedOnly: Boolean? = null
        var onlyFeatureFeeds: Boolean? = null
        var cursor: String? = null
        var contentTypes: List<ApiContentType?>? = null
        var customContentType: List<String>? = null
        var ids: List<String>? = null
        var instanceId: List<String>? = null
        var lang: String? = null
        var maxResults: Int? = null
        var metadata: Any? = null
        var sortOrder: String? = null
        var customContentTypeTags: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A key present with a null value throws here, before bit 0 is cleared. An
                    // absent key just leaves bit 0 set.
                    callId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "callId",
                        "callId",
                        reader,
                    )
                    // 0xFFFFFFFE is every bit except bit 0; each later branch clears the bit
                    // matching its option index in the same way, e.g. index 12 uses 0xFFFFEFFF. A
                    // repeated key clears the same bit again, and its last value wins.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    isFeaturedOnly = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    onlyFeatureFeeds = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    contentTypes = nullableListOfNullableApiContentTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    customContentType = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    ids = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    instanceId = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    maxResults = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    metadata = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    sortOrder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    customContentTypeTags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFE000 has the low 13 bits clear, so this holds only when every known key appeared,
        // even with a null value. callId is then non-null, since bit 0 clears only after a
        // non-null read.
        if (mask0 == 0xFFFFE000.toInt()) {
            return ContentListRequest(
                callId = callId as String,
                isFeaturedOnly = isFeaturedOnly,
                onlyFeatureFeeds = onlyFeatureFeeds,
                cursor = cursor,
                contentTypes = contentTypes,
                customContentType = customContentType,
                ids = ids,
                instanceId = instanceId,
                lang = lang,
                maxResults = maxResults,
                metadata = metadata,
                sortOrder = sortOrder,
                customContentTypeTags = customContentTypeTags,
            )
        } else {
            // Some fields were absent: the synthetic constructor fills their defaults from the mask.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ContentListRequest> =
                this.constructorRef ?: ContentListRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Any::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Fifteen slots: the thirteen properties in declaration order, then the mask, then the
            // trailing marker parameter.
            val `arguments` = kotlin.arrayOfNulls<Any?>(15)
            // Absent properties stay null in the array; the constructor ignores these slots
            // because their mask bits are set and uses the defaults instead.
            `arguments`[0] = callId
            `arguments`[1] = isFeaturedOnly
            `arguments`[2] = onlyFeatureFeeds
            `arguments`[3] = cursor
            `arguments`[4] = contentTypes
            `arguments`[5] = customContentType
            `arguments`[6] = ids
            `arguments`[7] = instanceId
            `arguments`[8] = lang
            `arguments`[9] = maxResults
            `arguments`[10] = metadata
            `arguments`[11] = sortOrder
            `arguments`[12] = customContentTypeTags
            // Passing the mask unchanged means bit i still set marks parameter i as absent, e.g.
            // 0xFFFFFFF6 keeps defaults for all but callId and cursor.
            `arguments`[13] = mask0
            // The marker parameter only tells this constructor apart from the primary one; null is
            // passed.
            `arguments`[14] = null
            return localConstructor.newInstance(*`arguments`)
        }
    }

    /**
     * Writes under the JSON key names that fromJson matches, so output read back yields the same
     * property values; null nested values go through the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: ContentListRequest?) {
        if (value == null) {
            // A null request is refused here; only the nullSafe wrapper turns it into a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("isFeatured")
        nullableBooleanAdapter.toJson(writer, value.isFeaturedOnly)
        writer.name("onlyFeatureFeeds")
        nullableBooleanAdapter.toJson(writer, value.onlyFeatureFeeds)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("type")
        // contentTypes goes out under the key type, matching option index 4 on the way in.
        nullableListOfNullableApiContentTypeAdapter.toJson(writer, value.contentTypes)
        writer.name("customContentType")
        nullableListOfStringAdapter.toJson(writer, value.customContentType)
        writer.name("ids")
        nullableListOfStringAdapter.toJson(writer, value.ids)
        writer.name("instanceId")
        nullableListOfStringAdapter.toJson(writer, value.instanceId)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value.lang)
        writer.name("maxResults")
        nullableIntAdapter.toJson(writer, value.maxResults)
        writer.name("combinedMetadata")
        // metadata goes out under combinedMetadata, and the Any adapter writes it by its runtime
        // type.
        nullableAnyAdapter.toJson(writer, value.metadata)
        writer.name("sortOrder")
        nullableStringAdapter.toJson(writer, value.sortOrder)
        writer.name("customContentTypeTags")
        nullableListOfStringAdapter.toJson(writer, value.customContentTypeTags)
        writer.endObject()
    }
}
