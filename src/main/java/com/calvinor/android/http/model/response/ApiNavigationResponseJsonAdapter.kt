/*
 * Reads and writes ApiNavigationResponse as a JSON object with a required string "type" and an
 * optional list "children" of ApiNavigationNode. fromJson matches each key against the options
 * table and hands its value to one of two delegate adapters, both built once in the constructor.
 * toJson writes both keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNavigationNode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class ApiNavigationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiNavigationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "children")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableListOfApiNavigationNodeAdapter: JsonAdapter<List<ApiNavigationNode>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiNavigationNode::class.java), emptySet(), "children")

    override fun fromJson(reader: JsonReader): ApiNavigationResponse {
        var type: String? = null
        var children: List<ApiNavigationNode>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key. That key is
            // then consumed by skipName and skipValue, so unknown fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        // An explicit JSON null for type fails here. A missing type key is caught
                        // only after the object has been closed.
                        throw JsonErrors.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> children = nullableListOfApiNavigationNodeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (type == null) {
            throw JsonErrors.missingProperty("type", "type", reader)
        }
        // children stays null when its key is absent or holds null.
        return ApiNavigationResponse(
            type,
            children
        )
    }

    /**
     * A null value throws, so callers writing nullable responses must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ApiNavigationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("children")
        nullableListOfApiNavigationNodeAdapter.toJson(writer, value_.children)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiNavigationResponse")
        append(')')
    }
}
