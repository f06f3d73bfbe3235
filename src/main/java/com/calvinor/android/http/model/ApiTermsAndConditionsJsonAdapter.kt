/*
 * Converts ApiTermsAndConditions to and from a JSON object with the keys "customer", "description"
 * and "redirectUrl", handing each value to a Moshi adapter fetched once in the constructor.
 * fromJson gathers the values into nullable locals and rejects an explicit null for either
 * required field as soon as it is read. Once the object is closed, it rejects a required field
 * that never appeared. toJson writes the three keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import app.feed2.LocalizedString

class ApiTermsAndConditionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTermsAndConditions>() {

    /**
     * The order here sets the indices 0, 1 and 2 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "customer",
        "description",
        "redirectUrl"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "organizationId")

    private val localizedStringAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "description")

    /**
     * It is typed as nullable, so a null redirectUrl is allowed through instead of raising an
     * error.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "redirectUrl")

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiTermsAndConditions").append(')') }

    override fun fromJson(reader: JsonReader): ApiTermsAndConditions {
        var organizationId: String? = null
        var description: LocalizedString? = null
        var redirectUrl: LocalizedString? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    organizationId = stringAdapter.fromJson(reader)
                    if (organizationId == null) {
                        // The error names both the Kotlin property and the JSON key, so
                        // "customer": null is reported as organizationId/customer.
                        throw JsonErrors.unexpectedNull("organizationId", "customer", reader)
                    }
                }
                1 -> {
                    description = localizedStringAdapter.fromJson(reader)
                    if (description == null) {
                        throw JsonErrors.unexpectedNull("description", "description", reader)
                    }
                }
                // A null or absent redirectUrl stays null and causes no error.
                2 -> redirectUrl = nullableLocalizedStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed with their values so the loop can go on to the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after the whole object is read. For example, an object holding
        // only "description" fails here on organizationId, which is checked first.
        if (organizationId == null) {
            throw JsonErrors.missingProperty("organizationId", "customer", reader)
        } else if (description == null) {
            throw JsonErrors.missingProperty("description", "description", reader)
        } else {
            return ApiTermsAndConditions(
                organizationId = organizationId,
                description = description,
                redirectUrl = redirectUrl
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiTermsAndConditions?) {
        // A null value is refused instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        stringAdapter.toJson(writer, value_.organizationId)
        writer.name("description")
        localizedStringAdapter.toJson(writer, value_.description)
        writer.name("redirectUrl")
        nullableLocalizedStringAdapter.toJson(writer, value_.redirectUrl)
        writer.endObject()
    }
}
