/*
 * Reads and writes ApiTermsAndConditionsResponse as a JSON object with the single key
 * termsAndConditions, passing the nested value to the ApiTermsAndConditions adapter obtained from
 * Moshi. fromJson throws before construction unless that key is present and non-null. toJson
 * always writes the key.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiTermsAndConditions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class ApiTermsAndConditionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiTermsAndConditionsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "termsAndConditions"
    )

    private val apiTermsAndConditionsAdapter: JsonAdapter<ApiTermsAndConditions> =
        moshi.adapter(ApiTermsAndConditions::class.java, emptySet(), "termsAndConditions")

    override fun fromJson(reader: JsonReader): ApiTermsAndConditionsResponse {
        var termsAndConditions: ApiTermsAndConditions? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here with unexpectedNull, which is a different
                // error from the missingProperty raised after the loop when the key never appears.
                0 ->
                    termsAndConditions = apiTermsAndConditionsAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("termsAndConditions",
                            "termsAndConditions",
                            reader)
                -1 -> {
                    // Unknown keys are skipped, so extra fields in the response don't make parsing
                    // fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiTermsAndConditionsResponse(
            termsAndConditions = termsAndConditions
                ?: throw JsonErrors.missingProperty("termsAndConditions", "termsAndConditions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiTermsAndConditionsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("termsAndConditions")
        apiTermsAndConditionsAdapter.toJson(writer, value.termsAndConditions)
        writer.endObject()
    }

    /**
     * 51 is 21 for GeneratedJsonAdapter( plus 29 for the class name plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("ApiTermsAndConditionsResponse").append(')')
    }
}
