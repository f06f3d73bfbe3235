/*
 * Reads the logo object nested in the mobile customisation, keeping only its url. It writes the
 * logo back as an object with that single key. This is the logo adapter that
 * ApiMobileCustomizationJsonAdapter asks Moshi for.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes the customisation's logo without reflection; an absent URL is null, its default. */
class ApiMobileCustomization_ApiLogoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMobileCustomization.ApiLogo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): ApiMobileCustomization.ApiLogo {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null url and an absent one both leave url null, so after reading the two
                // cases cannot be told apart.
                0 -> url = nullableStringAdapter.fromJson(reader)
                else -> {
                    // Any other key, for example a width, is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiMobileCustomization.ApiLogo(url)
    }

    /**
     * Null is refused here, so a null logo must be handled before this method is reached, for
     * instance by a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ApiMobileCustomization.ApiLogo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiMobileCustomization.ApiLogo)"
}
