/*
 * Reads and writes ApiCustomerProperties as a JSON object with the single key "availableLangs",
 * using Moshi. fromJson decodes that key with a list-of-strings adapter and tracks in a bit mask
 * whether the key appeared, then picks a constructor from that mask. toJson always writes the one
 * key back.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

class ApiCustomerPropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCustomerProperties>() {

    private val options: JsonReader.Options = JsonReader.Options.of("availableLangs")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "availableLangs"
        )

    @Volatile
    private var constructorRef: Constructor<ApiCustomerProperties>? =
        null

    override fun fromJson(reader: JsonReader): ApiCustomerProperties {
        var availableLangs: List<String>? = null
        // Bit 0 stays set while availableLangs is missing, and is cleared once the value is read,
        // even if that value is JSON null.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped together with their values, so extra keys are
            // ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    availableLangs = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, which means the key was seen, so the plain
        // constructor is used.
        return if (mask0 == 0xfffffffe.toInt()) {
            ApiCustomerProperties(availableLangs)
        } else {
            // When the key was absent, the Kotlin default-arguments constructor is called with the
            // mask so the declared default applies. The constructor is found by reflection once
            // and kept in the volatile field for later calls.
            val localConstructor = constructorRef ?: ApiCustomerProperties::class.java.getDeclaredConstructor(
                List::class.java,
                Integer.TYPE,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(availableLangs, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiCustomerProperties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availableLangs")
        nullableListOfStringAdapter.toJson(writer, value_.availableLangs)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCustomerProperties)"
}
