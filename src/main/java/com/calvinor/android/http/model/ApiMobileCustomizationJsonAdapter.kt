/*
 * Converts the branding object to ApiMobileCustomization and back. fromJson collects logo,
 * primaryAsBackground and primaryColor in one pass, handing the logo to the ApiLogo adapter that
 * Moshi supplies. It passes the three values to the constructor by position. None of them is
 * required, so an empty object {} gives all three as null. toJson writes the same three names in
 * the same order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes ApiMobileCustomization without reflection; an absent property is null, its default. */
class ApiMobileCustomizationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMobileCustomization>() {

    /**
     * The when branches in fromJson rely on this order: 0 is logo, 1 is primaryAsBackground, 2 is
     * primaryColor.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logo", "primaryAsBackground", "primaryColor")

    private val nullableApiLogoAdapter: JsonAdapter<ApiMobileCustomization.ApiLogo?> =
        moshi.adapter(ApiMobileCustomization.ApiLogo::class.java, emptySet(), "logo")

    /**
     * The boxed Boolean adapter is used so that a JSON null stays null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "primaryAsBackground")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "primaryColor")

    override fun fromJson(reader: JsonReader): ApiMobileCustomization {
        var logo: ApiMobileCustomization.ApiLogo? = null
        var primaryAsBackground: Boolean? = null
        var primaryColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Here else catches -1, the index for any name outside options.
            when (reader.selectName(options)) {
                0 -> logo = nullableApiLogoAdapter.fromJson(reader)
                1 -> primaryAsBackground = nullableBooleanAdapter.fromJson(reader)
                2 -> primaryColor = nullableStringAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and must keep the constructor's order: logo,
        // primaryAsBackground, primaryColor.
        return ApiMobileCustomization(logo, primaryAsBackground, primaryColor)
    }

    /**
     * A null customisation is rejected; callers that may hold none need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ApiMobileCustomization?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logo")
        nullableApiLogoAdapter.toJson(writer, value_.logo)
        writer.name("primaryAsBackground")
        nullableBooleanAdapter.toJson(writer, value_.primaryAsBackground)
        writer.name("primaryColor")
        nullableStringAdapter.toJson(writer, value_.primaryColor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiMobileCustomization)"
}
