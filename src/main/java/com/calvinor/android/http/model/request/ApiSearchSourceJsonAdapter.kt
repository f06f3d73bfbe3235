/*
 * Converts ApiSearchSource objects to and from JSON objects with the keys source and
 * filterOptions, passing each value to an adapter obtained from Moshi. While reading, a bit mask
 * records whether the defaulted field filterOptions appeared. If it did, the primary constructor
 * is called. If not, a default-argument constructor is found by reflection, cached in
 * constructorRef, and given the mask. Writing always emits both keys in the same order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiSearchSourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSearchSource>() {
    /**
     * Key order fixes the indexes that selectName returns: 0 is source and 1 is filterOptions,
     * while -1 means any other key, which is skipped along with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source", "filterOptions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")

    private val nullableListOfApiSearchFiltersAdapter: JsonAdapter<List<ApiSearchFilters>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSearchFilters::class.java), emptySet(), "filterOptions")

    /**
     * Caches the default-argument constructor; threads racing on first use at most repeat the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSearchSource>? = null

    override fun fromJson(reader: JsonReader): ApiSearchSource {
        var mask = -1
        var source: String? = null
        var filterOptions: List<ApiSearchFilters>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for source throws unexpectedNull here, while an absent source
                    // throws missingProperty after the loop.
                    source =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonErrors.unexpectedNull(
                                "source",
                                "source",
                                reader,
                            )
                }

                1 -> {
                    filterOptions = nullableListOfApiSearchFiltersAdapter.fromJson(reader)
                    // An explicit JSON null still clears bit 1, so null is passed instead of the
                    // class default.
                    mask = mask and -3
                }
            }
        }
        reader.endObject()
        // Example: with filterOptions present the mask is -1 and -3 = -3 and the direct call runs;
        // without it the mask stays -1 and the reflective path runs.
        if (mask == -3) {
            return ApiSearchSource(
                source = source ?: throw JsonErrors.missingProperty("source", "source", reader),
                filterOptions = filterOptions,
            )
        } else {
            val localConstructor: Constructor<ApiSearchSource> =
                this.constructorRef ?: ApiSearchSource::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter; set bits in mask tell the constructor
            // which arguments to replace with their defaults.
            return localConstructor.newInstance(
                source ?: throw JsonErrors.missingProperty("source", "source", reader),
                filterOptions,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ApiSearchSource?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("filterOptions")
        nullableListOfApiSearchFiltersAdapter.toJson(writer, value_.filterOptions)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiSearchSource)"
    }
}
