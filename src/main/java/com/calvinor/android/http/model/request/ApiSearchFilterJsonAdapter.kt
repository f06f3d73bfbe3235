/*
 * Reads and writes ApiSearchFilter JSON field by field, delegating each value to an adapter
 * obtained from the given Moshi. While reading, fromJson records in a bit mask which defaulted
 * fields (count, kind) appeared. If both appeared it calls the primary constructor; otherwise it
 * calls the defaults constructor, found by reflection once and cached, so the declared defaults
 * fill the missing ones. toJson always writes all four fields.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class ApiSearchFilterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSearchFilter>() {
    /**
     * The order of these names fixes the indices that selectName returns in fromJson.
     */
    private val options: Options = Options.of(
        "count",
        "kind",
        "name",
        "values",
    )
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")
    private val apiSearchFilterKindAdapter: JsonAdapter<ApiSearchFilterKind> = moshi.adapter(ApiSearchFilterKind::class.java, emptySet(), "kind")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Volatile so that a constructor looked up on one thread is seen by later calls on other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSearchFilter>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiSearchFilter").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiSearchFilter {
        reader.beginObject()

        var count: Int? = null
        var kind: ApiSearchFilterKind? = null
        var name: String? = null
        var values: String? = null
        // Starts with all bits set; bit 0 is cleared when count is read and bit 1 when kind is
        // read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    kind = apiSearchFilterKindAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                // name and values have no defaults, so they take no mask bit; an explicit null
                // throws here, and a missing key throws after the object ends.
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> values = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values", "values", reader)
            }
        }
        reader.endObject()
        // 0xfffffffc has exactly bits 0 and 1 cleared, so both count and kind were present; JSON
        // with only name and values leaves the mask at -1 and takes the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            return ApiSearchFilter(
                count = count,
                kind = kind as ApiSearchFilterKind,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                values = values ?: throw Util.missingProperty("values", "values", reader),
            )
        } else {
            val localConstructor: Constructor<ApiSearchFilter> = this.constructorRef ?: ApiSearchFilter::class.java.getDeclaredConstructor(
                java.lang.Integer::class.java,
                ApiSearchFilterKind::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Set bits in mask0 mark parameters to replace with defaults, so an absent kind
            // becomes STRING; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                count,
                kind,
                name ?: throw Util.missingProperty("name", "name", reader),
                values ?: throw Util.missingProperty("values", "values", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiSearchFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("kind")
        apiSearchFilterKindAdapter.toJson(writer, value_.kind)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("values")
        stringAdapter.toJson(writer, value_.values)
        writer.endObject()
    }
}
