/*
 * Reads and writes ApiTemplate as a JSON object whose only known key is "components", handing the
 * list value to a Moshi adapter for List<ApiComponent>. fromJson scans the object's keys, keeps
 * the "components" value and skips every other pair, and toJson passes the possibly null list to
 * that same adapter.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiTemplate>() {

    /**
     * selectName gives 0 for "components" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("components")

    private val nullableListOfApiComponentAdapter: JsonAdapter<List<ApiComponent>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiComponent::class.java
            ),
            emptySet(), "components"
        )

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiTemplate").append(')') }

    override fun fromJson(reader: JsonReader): ApiTemplate {
        var components: List<ApiComponent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier list, and an absent key leaves components
                // null.
                0 -> components = nullableListOfApiComponentAdapter.fromJson(reader)
                -1 -> {
                    // Both calls are needed so the reader moves past the whole unknown name and
                    // value pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiTemplate(
            components = components
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiTemplate?) {
        if (value_ == null) {
            // A null template is refused here, and the message points to nullSafe() for nullable
            // use.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("components")
        nullableListOfApiComponentAdapter.toJson(writer, value_.components)
        writer.endObject()
    }
}
