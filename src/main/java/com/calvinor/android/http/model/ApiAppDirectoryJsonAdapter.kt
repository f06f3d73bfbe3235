/*
 * Converts ApiAppDirectory to and from a JSON object with the keys id, uid, uuid, name and
 * favorites. fromJson matches each key against a prebuilt options list, stores its value and
 * clears one bit of a mask. It skips unknown keys. When all five keys were seen it calls the plain
 * constructor. Otherwise it passes the mask to a defaults constructor, found by reflection and
 * cached, so that absent properties take their declared defaults. toJson writes the same five
 * names in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.feed2.LocalizedString

class ApiAppDirectoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiAppDirectory>() {
    /**
     * Each key's position here is its case number in fromJson, so reordering this list assigns
     * values to the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "uid", "uuid", "name", "favorites")

    /**
     * A single adapter serves id, uid and uuid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id"
    )

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favorites")

    @Volatile
    private var constructorRef: Constructor<ApiAppDirectory>? = null

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("ApiAppDirectory").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ApiAppDirectory {
        var _id: String? = null
        var _uid: String? = null
        var _uuid: String? = null
        var name: LocalizedString? = null
        var favorites: Boolean? = null
        // The mask starts with all bits set, and key i clears bit i. A body with only id and name
        // clears 0x01 and 0x08, which leaves 0xfffffff6.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unmatched name and its value must be consumed, or the next
                    // selectName would read the wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    _uid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    _uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    name = nullableLocalizedStringAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    favorites = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with its low five bits cleared, so all five keys were present. A
        // repeated key clears the same bit again, and its last value wins.
        return if (mask == 0xffffffe0.toInt()) {
            // Every property was read, so the primary constructor can be called directly
            ApiAppDirectory(_id, _uid, _uuid, name, favorites)
        } else {
            // Some properties were absent; the defaults constructor fills them in from the mask
            @Suppress("INACCESSIBLE_TYPE") val localConstructor: Constructor<ApiAppDirectory> =
                constructorRef ?: ApiAppDirectory::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    LocalizedString::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(_id, _uid, _uuid, name, favorites, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiAppDirectory?) {
        // A null value is rejected here and not written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value_.name)
        writer.name("favorites")
        nullableBooleanAdapter.toJson(writer, value_.favorites)
        writer.endObject()
    }
}
