/*
 * Parses the email and fullName pair of a search event context from JSON and writes it back in
 * that key order. Both keys share one nullable String adapter that is looked up once from Moshi;
 * fromJson collects the values in locals and passes them to the constructor by position after the
 * object closes.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** The adapter that Moshi looks up for [ApiCoveoEventContext]: the two strings of who searched, each written even when null. */
class ApiCoveoEventContextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCoveoEventContext>() {

    private val options: JsonReader.Options = JsonReader.Options.of("email", "fullName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): ApiCoveoEventContext {
        var email: String? = null
        var fullName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = nullableStringAdapter.fromJson(reader)
                1 -> fullName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so they must follow the constructor's order: email, then
        // fullName.
        return ApiCoveoEventContext(email, fullName)
    }

    /**
     * A null context throws here instead of producing JSON null; nullSafe() wrapping is needed for
     * that.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCoveoEventContext?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value_.fullName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiCoveoEventContext)"
}
