/*
 * Converts DbLocalizedLink to and from JSON with Moshi, tracking whether the defaulted type
 * property was present so that an absent one takes its Kotlin default. Reading builds a bitmask,
 * then calls either the primary constructor or a cached reflective defaults constructor. Writing
 * passes both properties to their adapters in declaration order.
 */
package com.calvinor.android.features.community.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

@Suppress("Unused")
internal class DbLocalizedLinkJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<DbLocalizedLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("links", "type")

    /**
     * Declared with nullable DbLink values, as the model holds them.
     */
    private val nullableMapOfStringDbLinkAdapter: JsonAdapter<Map<String, DbLink?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, DbLink::class.java),
    emptySet(), "links")

    private val nullableDbLocalizedLinkTypeAdapter: JsonAdapter<DbLocalizedLinkType?> =
            moshi.adapter(DbLocalizedLinkType::class.java, emptySet(), "type")

    /**
     * Cached after the first reflective lookup; Volatile makes the stored reference visible to
     * other threads, which at worst repeat the lookup and store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DbLocalizedLink>? = null

    override fun fromJson(reader: JsonReader): DbLocalizedLink {
        var links: Map<String, DbLink?>? = null
        var type: DbLocalizedLinkType? = null
        // All bits set means the defaulted property is still missing; only bit 1, for type, is
        // ever cleared, because links has no default and is not tracked.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> links = nullableMapOfStringDbLinkAdapter.fromJson(reader)
                1 -> {
                    type = nullableDbLocalizedLinkTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A cleared bit means the property was read; otherwise its default value is applied
        return if (mask0 == 0xfffffffd.toInt()) {
            // Trace: when type was read, mask0 is -1 and not 2, which is -3 or 0xfffffffd, so the
            // normal constructor runs without reflection.
            DbLocalizedLink(
                    links = links,
                    type = type
                    )
        } else {
            // Reached when type was absent: bit 1 stays set in the mask passed to Kotlin's
            // synthetic constructor, which then applies the default of null; the trailing null
            // fills the marker parameter.
            val localConstructor: Constructor<DbLocalizedLink> = constructorRef ?:
            DbLocalizedLink::class.java.getDeclaredConstructor(Map::class.java,
                    DbLocalizedLinkType::class.java, Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    links,
                    type,
                    mask0,
                    null
                    )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DbLocalizedLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("links")
        nullableMapOfStringDbLinkAdapter.toJson(writer, value_.links)

        writer.name("type")
        nullableDbLocalizedLinkTypeAdapter.toJson(writer, value_.type)

        writer.endObject()
    }

    /**
     * The capacity 37 equals the length of GeneratedJsonAdapter(DbLocalizedLink): 21 plus 15 plus
     * 1.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("DbLocalizedLink").append(')')
        }
}
