/*
 * Converts ApiMobileLoginConfiguration to and from JSON with Moshi, reading and writing its single
 * "linkDocHowToLogin" string property. fromJson records in a bitmask whether that key was present.
 * It then calls the primary constructor when the key was present, or a reflective constructor that
 * takes the mask when it was absent. That reflective constructor is looked up on first need and
 * cached in a field shared by later calls. toJson always writes the key, passing null values on to
 * the string adapter.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

class ApiMobileLoginConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMobileLoginConfiguration>() {
    /**
     * selectName returns 0 for "linkDocHowToLogin" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("linkDocHowToLogin")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "linkDocHowToLogin")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMobileLoginConfiguration>? = null

    override fun fromJson(reader: JsonReader): ApiMobileLoginConfiguration {
        var linkDocHowToLogin: String? = null
        // Starts with every bit set, and a set bit means the parameter was not read from JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    linkDocHowToLogin = this.nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes -2; a duplicate key clears it again with no
                    // change, and its later value wins.
                    mask = mask and (1.inv())
                }
            }
        }
        reader.endObject()
        // -2 means the key was present, even with an explicit null, so {"linkDocHowToLogin":null}
        // builds with null here.
        if (mask == -2) {
            return ApiMobileLoginConfiguration(linkDocHowToLogin)
        } else {
            // The synthetic default-arguments constructor fills in the properties missing from the JSON.
            val localConstructor: Constructor<ApiMobileLoginConfiguration> = this.constructorRef
                ?: ApiMobileLoginConfiguration::class.java.getDeclaredConstructor(String::class.java, Integer.TYPE, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // For {} the mask stays -1, so bit 0 is still set and Kotlin's default for that
            // parameter is used instead of the passed null.
            return localConstructor.newInstance(linkDocHowToLogin, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiMobileLoginConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkDocHowToLogin")
        this.nullableStringAdapter.toJson(writer, value_.linkDocHowToLogin)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("ApiMobileLoginConfiguration").append(')')
        }
}
