/*
 * Converts the device section of the event context, in which id, manufacturer and model are all
 * nullable strings with no defaults. fromJson leaves each field null unless its key appears, so a
 * missing key and an explicit JSON null give the same result. Unknown keys are skipped. toJson
 * writes the three names in a fixed order through one shared nullable string adapter.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CalviNorEventRequest_Context_DeviceJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventRequest.Context.Device>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "manufacturer", "model")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    public override fun fromJson(reader: JsonReader): CalviNorEventRequest.Context.Device {
        var id: String? = null
        var manufacturer: String? = null
        var model: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> manufacturer = nullableStringAdapter.fromJson(reader)
                2 -> model = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} yields a Device with all three fields null,
        // and nothing can throw here.
        return CalviNorEventRequest.Context.Device(
            id = id,
            manufacturer = manufacturer,
            model = model
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CalviNorEventRequest.Context.Device?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Whether a null field is written as an explicit null or dropped depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value_.manufacturer)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.model)
        writer.endObject()
    }

    public override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("CalviNorEventRequest.Context.Device").append(')')
        }
}
