/*
 * Reads and writes the mobile action as a JSON object with a single required key, data, whose
 * value is a map with string keys and string values. The map adapter is obtained once, in init,
 * from a parameterized type, and is reused for every read and write. Reading skips unknown keys
 * and requires data to be present and non-null.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import com.squareup.moshi.internal.Util as JsonErrors

class CalviNorEventRequest_Action_MobileActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventRequest.Action.MobileAction>() {
    private val options: JsonReader.Options
    private val mapOfStringNullableStringAdapter: JsonAdapter<Map<String, String?>>

    init {
        this.options = JsonReader.Options.of("data")
        // The map type is built as a java.lang.reflect.Type so that Moshi can supply an adapter
        // for a map with String keys and String values.
        val type: Type = Types.newParameterizedType(MutableMap::class.java,
            String::class.java,
            String::class.java)
        this.mapOfStringNullableStringAdapter = moshi.adapter(type,
            emptySet(),
            "data")
    }

    override fun fromJson(reader: JsonReader): CalviNorEventRequest.Action.MobileAction {
        var data: Map<String, String?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data = this.mapOfStringNullableStringAdapter.fromJson(reader)
                    if (data == null) {
                        // {"data": null} fails here, while {"data": {}} passes and yields a
                        // MobileAction with an empty map.
                        throw JsonErrors.unexpectedNull("data_", "data", reader)
                    }
                }
            }
        }
        reader.endObject()
        // If no data key was seen, the loop ends with data still null, so an object like {} is
        // rejected with missingProperty.
        if (data != null) {
            return CalviNorEventRequest.Action.MobileAction(data)
        } else {
            throw JsonErrors.missingProperty("data_", "data", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: CalviNorEventRequest.Action.MobileAction?) {
        // Null is refused. Wrap the adapter with nullSafe() to write a nullable mobile action.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("data")
            this.mapOfStringNullableStringAdapter.toJson(writer, value.data)
            writer.endObject()
        }
    }

    override fun toString(): String =
        StringBuilder(61).append("GeneratedJsonAdapter(").append("CalviNorEventRequest.Action.MobileAction")
            .append(')').toString()
}
