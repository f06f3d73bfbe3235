/*
 * Reads and writes ApiSearchFilters, delegating the filters list to a Moshi list adapter whose
 * elements are ApiSearchFilter. A bit mask records whether filters appeared. If it did, the
 * primary constructor is used. Otherwise a reflective defaults constructor, looked up once and
 * cached, applies the declared null default.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class ApiSearchFiltersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSearchFilters>() {
    private val options: Options = Options.of("filters")
    private val nullableListOfApiSearchFilterAdapter: JsonAdapter<List<ApiSearchFilter>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, ApiSearchFilter::class.java), emptySet(), "filters")

    @Volatile
    private var constructorRef: Constructor<ApiSearchFilters>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ApiSearchFilters").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiSearchFilters {
        reader.beginObject()

        var filters: List<ApiSearchFilter>? = null
        // Bit 0 stays set as long as filters has not been read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    filters = nullableListOfApiSearchFilterAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, which is then kept as
                    // null.
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means only bit 0 is cleared, so filters was present; an empty object {}
        // leaves -1 and goes to the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return ApiSearchFilters(
                filters = filters,
            )
        } else {
            // Concurrent first calls may each do the lookup, and each stores an equivalent
            // constructor.
            val localConstructor: Constructor<ApiSearchFilters> = this.constructorRef ?: ApiSearchFilters::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // With bit 0 set in mask0, the constructor substitutes the declared default for
            // filters; the final null fills the marker parameter.
            return localConstructor.newInstance(
                filters,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiSearchFilters?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filters")
        nullableListOfApiSearchFilterAdapter.toJson(writer, value_.filters)
        writer.endObject()
    }
}
