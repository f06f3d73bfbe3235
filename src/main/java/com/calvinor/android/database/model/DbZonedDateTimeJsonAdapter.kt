/*
 * Serializes DbZonedDateTime as a JSON object with a numeric "time" and the strings "offsetId" and
 * "zoneId". It uses a primitive long adapter and one String adapter shared by both strings.
 * fromJson stores each key into a nullable local whatever the order, skips keys it does not know,
 * and then builds the object. toJson writes the three keys in declaration order.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

public class DbZonedDateTimeJsonAdapter(moshi: Moshi) : JsonAdapter<DbZonedDateTime>() {
    private val options: JsonReader.Options = JsonReader.Options.of("time", "offsetId", "zoneId")

    /**
     * The adapter is requested for the primitive long type; the nullable local in fromJson still
     * lets an absent time be told apart from a present one.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "offsetId")

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("DbZonedDateTime").append(')') }

    public override fun fromJson(reader: JsonReader): DbZonedDateTime {
        var time: Long? = null
        var offsetId: String? = null
        var zoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null, such as {"time":null}, throws here, before any later key is
                // read.
                0 -> time = longAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("time", "time", reader)
                1 -> offsetId = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("offsetId", "offsetId", reader)
                2 -> zoneId = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("zoneId", "zoneId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three keys are required: {"time":5,"zoneId":"x"} reaches this point with offsetId
        // still null and throws missingProperty.
        return DbZonedDateTime(
                time = time ?: throw JsonErrors.missingProperty("time", "time", reader),
                offsetId = offsetId ?: throw JsonErrors.missingProperty("offsetId", "offsetId", reader),
                zoneId = zoneId ?: throw JsonErrors.missingProperty("zoneId", "zoneId", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: DbZonedDateTime?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        longAdapter.toJson(writer, `value`.time)
        writer.name("offsetId")
        stringAdapter.toJson(writer, `value`.offsetId)
        writer.name("zoneId")
        stringAdapter.toJson(writer, `value`.zoneId)
        writer.endObject()
    }
}
