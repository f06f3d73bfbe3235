/*
 * Reads and writes ApiSearchSortOrder as JSON through Moshi, with each of its two fields handled
 * by its own adapter. fromJson collects the fields in one pass and skips unknown keys. Only after
 * closing the object does it check that the required operatorName arrived. toJson writes both
 * fields in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.feed2.LocalizedString

class ApiSearchSortOrderJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchSortOrder>() {
    private val options: JsonReader.Options = JsonReader.Options.of("localizedOperatorName", "operatorName")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter<LocalizedString?>(
            LocalizedString::class.java,
            emptySet(),
            "localizedOperatorName"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "operatorName")

    override fun fromJson(reader: JsonReader): ApiSearchSortOrder {
        var localizedOperatorName: LocalizedString? = null
        var operatorName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Whether the key is absent or holds JSON null, this stays null, which the
                // constructor accepts.
                0 -> localizedOperatorName = this.nullableLocalizedStringAdapter.fromJson(reader)
                1 -> {
                    // A key that is present with JSON null fails at once through unexpectedNull,
                    // which names the field and the reader path.
                    operatorName = this.stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull(
                            "operatorName",
                            "operatorName",
                            reader
                        )
                }
            }
        }
        reader.endObject()

        // A missing operatorName is detected only here, after endObject, so it fails with
        // missingProperty once the whole object has been consumed.
        return operatorName?.let {
            ApiSearchSortOrder(localizedOperatorName, it)
        } ?: throw Util.missingProperty("operatorName", "operatorName", reader)
    }

    override fun toJson(writer: JsonWriter, order: ApiSearchSortOrder?) {
        // Null is refused; wrap the adapter with nullSafe() to write nullable values.
        if (order == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("localizedOperatorName")
        nullableLocalizedStringAdapter.toJson(writer, order.localizedOperatorName)
        writer.name("operatorName")
        stringAdapter.toJson(writer, order.operatorName)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 40 matches the length of GeneratedJsonAdapter(ApiSearchSortOrder).
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("ApiSearchSortOrder").append(')')
        }
    }
}
