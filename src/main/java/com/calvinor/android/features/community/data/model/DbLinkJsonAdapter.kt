/*
 * Reads and writes DbLink as a JSON object in which "url" is required and non-null, while the
 * other five keys may be absent or null. fromJson gathers values in any key order and tracks in a
 * bitmask which defaulted keys appeared. After the closing brace it calls the constructor
 * directly, or, when some key was missing, calls a reflectively loaded default-argument
 * constructor cached in constructorRef. The nested additionalData object goes to the adapter Moshi
 * returns for DbLinkAdditionalData. toJson writes all six keys in declaration order.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class DbLinkJsonAdapter(moshi: Moshi) : JsonAdapter<DbLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("description", "imageUrls", "thumbnailIndex", "title", "url", "additionalData")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "imageUrls")

    /**
     * javaObjectType asks for boxed Integer, so a JSON null can become a null thumbnailIndex
     * instead of going through a primitive int adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "thumbnailIndex")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val nullableDbLinkAdditionalDataAdapter: JsonAdapter<DbLinkAdditionalData?> =
        moshi.adapter(DbLinkAdditionalData::class.java, emptySet(), "additionalData")

    @Volatile
    private var constructorRef: Constructor<DbLink>? = null

    override fun fromJson(reader: JsonReader): DbLink {
        var description: String? = null
        var imageUrls: List<String>? = null
        var thumbnailIndex: Int? = null
        var title: String? = null
        var url: String? = null
        var additionalData: DbLinkAdditionalData? = null
        reader.beginObject()
        // Each bit cleared marks a defaulted property that was present in the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    imageUrls = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    thumbnailIndex = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    // url has no default and therefore no mask bit. An explicit null fails here,
                    // while an absent url is caught only after the object ends.
                    url = stringAdapter.fromJson(reader)
                    if (url == null) throw JsonErrors.unexpectedNull("url", "url", reader)
                }
                5 -> {
                    additionalData = nullableDbLinkAdditionalDataAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 3 and bit 5 gives 0xffffffd0; bit 4 stays set because url never
        // touches the mask. JSON holding only "url" and "title" leaves 0xfffffff7 and goes to the
        // reflective branch.
        if (mask == 0xffffffd0.toInt()) {
            return DbLink(
                description = description,
                imageUrls = imageUrls,
                thumbnailIndex = thumbnailIndex,
                title = title,
                url = url ?: throw JsonErrors.missingProperty("url", "url", reader),
                additionalData = additionalData
            )
        } else {
            var ctor = constructorRef
            if (ctor == null) {
                // Matches Kotlin's synthetic default-argument constructor: the six properties,
                // with Int? looked up as boxed Integer, followed by the int mask and a marker
                // parameter.
                ctor = DbLink::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, DbLinkAdditionalData::class.java,
                    Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = ctor
            }
            // With mask 0xfffffff7, title keeps its parsed value and the properties whose bits
            // remain set take their null defaults. The url argument is evaluated before
            // newInstance runs, so a missing url throws before any construction.
            val result = ctor.newInstance(
                description,
                imageUrls,
                thumbnailIndex,
                title,
                url ?: throw JsonErrors.missingProperty("url", "url", reader),
                additionalData,
                mask,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: DbLink?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("description")
            nullableStringAdapter.toJson(writer, value.description)
            writer.name("imageUrls")
            nullableListOfStringAdapter.toJson(writer, value.imageUrls)
            writer.name("thumbnailIndex")
            nullableIntAdapter.toJson(writer, value.thumbnailIndex)
            writer.name("title")
            nullableStringAdapter.toJson(writer, value.title)
            writer.name("url")
            stringAdapter.toJson(writer, value.url)
            writer.name("additionalData")
            nullableDbLinkAdditionalDataAdapter.toJson(writer, value.additionalData)
            writer.endObject()
        }
    }

    /**
     * Capacity 28 is the length of "GeneratedJsonAdapter(DbLink)": 21 + 6 + 1 characters.
     */
    override fun toString(): String = StringBuilder(28)
        .append("GeneratedJsonAdapter(")
        .append("DbLink")
        .append(')')
        .toString()
}
