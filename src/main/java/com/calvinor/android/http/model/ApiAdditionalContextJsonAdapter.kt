/*
 * Reads and writes ApiAdditionalContext as JSON with Moshi. fromJson matches each key against a
 * fixed list of names, reads known values with nested adapters, and records in a bit mask which of
 * the four fields were seen. When all four were present, the plain constructor is used; otherwise
 * a reflective constructor receives the mask so absent fields take their declared defaults. The
 * reflective constructor is looked up once and reused.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

class ApiAdditionalContextJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAdditionalContext>() {
    /**
     * The order of names sets the index selectName returns: 0 reason, 1 registrationStatus, 2
     * duelId, 3 activityId.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("reason", "registrationStatus", "duelId", "activityId")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "reason")
    private val nullableApiRegistrationStatusAdapter: JsonAdapter<ApiRegistrationStatus?> =
        moshi.adapter(ApiRegistrationStatus::class.java, emptySet(), "registrationStatus")

    /**
     * Volatile, so a constructor found on one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiAdditionalContext>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ApiAdditionalContext").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiAdditionalContext? {
        var reason: String? = null
        var registrationStatus: ApiRegistrationStatus? = null
        var learningDuelId: String? = null
        var learningActivityId: String? = null

        // -1 has every bit set; a set bit means that field was not seen and should take its
        // default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    reason = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    registrationStatus = nullableApiRegistrationStatusAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    learningDuelId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    learningActivityId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 means the four low bits are all cleared, so every field was present. With only
        // reason seen, the mask is -2 and the other three get defaults.
        if (mask == -16) {
            return ApiAdditionalContext(
                reason = reason,
                registrationStatus = registrationStatus,
                learningDuelId = learningDuelId,
                learningActivityId = learningActivityId
            )
        }
        // The lookup matches a constructor taking the four fields, an int mask and a marker
        // argument.
        val localConstructor: Constructor<ApiAdditionalContext> = constructorRef ?: ApiAdditionalContext::class.java.getDeclaredConstructor(
            String::class.java,
            ApiRegistrationStatus::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        )
            .also { constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            reason,
            registrationStatus,
            learningDuelId,
            learningActivityId,
            mask,
            null
        )
    }

    /**
     * Every key is written in order, with nullable adapters handling null field values.
     */
    override fun toJson(writer: JsonWriter, value: ApiAdditionalContext?) {
        value?.let {
            writer.beginObject()
            writer.name("reason")
            nullableStringAdapter.toJson(writer, value.reason)
            writer.name("registrationStatus")
            nullableApiRegistrationStatusAdapter.toJson(writer, value.registrationStatus)
            writer.name("duelId")
            nullableStringAdapter.toJson(writer, value.learningDuelId)
            writer.name("activityId")
            nullableStringAdapter.toJson(writer, value.learningActivityId)
            writer.endObject()
        } ?: kotlin.run {
            // A null object is rejected with a message pointing to nullSafe() for nullable writes.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }
}
