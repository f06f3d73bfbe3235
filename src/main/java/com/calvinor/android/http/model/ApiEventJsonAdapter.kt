/*
 * Converts ApiEvent objects to and from five-key JSON objects, handing String, ZonedDateTime and
 * ApiRegistrationStatus values to adapters obtained from the Moshi instance. fromJson fills locals
 * and a presence mask. It then builds the event directly when all five keys appeared, or through a
 * cached reflective constructor that applies defaults for the missing ones. toJson writes all five
 * keys in the same order as the read options.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor
import java.time.ZonedDateTime

/**
 * [JsonAdapter] for [ApiEvent].
 */
class ApiEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiEvent>() {

    /**
     * The index order here drives fromJson's branch numbers and bits 0x1 to 0x10; keep them
     * aligned when editing.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "startsAt",
            "location",
            "externalUrl",
            "registrationStatus"
        )

    /**
     * Shared by id, location and externalUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id"
        )

    /**
     * How startsAt is parsed depends on whichever ZonedDateTime adapter the Moshi instance was
     * built with.
     */
    private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
        moshi.adapter(
            ZonedDateTime::class.java,
            emptySet(),
            "startsAt"
        )

    private val nullableApiRegistrationStatusAdapter: JsonAdapter<ApiRegistrationStatus?> =
        moshi.adapter(
            ApiRegistrationStatus::class.java,
            emptySet(),
            "registrationStatus"
        )

    /**
     * Filled lazily on the first read that lacks some key, then reused.
     */
    @Volatile
    private var constructorRef:
        Constructor<ApiEvent>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ApiEvent"})"
    }

    override fun fromJson(reader: JsonReader): ApiEvent {
        var id: String? = null
        var startsAt: ZonedDateTime? = null
        var location: String? = null
        var externalUrl: String? = null
        var registrationStatus: ApiRegistrationStatus? = null
        // Bits 0x1 through 0x10 track id, startsAt, location, externalUrl and registrationStatus;
        // each bit is cleared when its key is read, even when the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped along with their values; a repeated known key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    startsAt = nullableZonedDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    externalUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    registrationStatus = nullableApiRegistrationStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits clear, meaning every key appeared. Example: an object
        // with only id and location leaves -1 and ~0x1 and ~0x4 = 0xfffffffa, so the defaulting
        // constructor is used.
        if (mask0 == 0xffffffe0.toInt()) {
            return ApiEvent(
                id = id,
                startsAt = startsAt,
                location = location,
                externalUrl = externalUrl,
                registrationStatus = registrationStatus
            )
        } else {
            // Some properties were absent: the synthetic constructor applies their defaults from the mask.
            val localConstructor: Constructor<ApiEvent> = this.constructorRef
                ?: ApiEvent::class.java.getDeclaredConstructor(
                    String::class.java,
                    ZonedDateTime::class.java,
                    String::class.java,
                    String::class.java,
                    ApiRegistrationStatus::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Passes the five property values, then mask0 so its set bits select defaults, then
            // null for the marker parameter; changing ApiEvent's constructor requires updating
            // both this list and the lookup above.
            return localConstructor.newInstance(
                id,
                startsAt,
                location,
                externalUrl,
                registrationStatus,
                mask0,
                null
            )
        }
    }

    /**
     * Throws for a null event instead of writing JSON null; null properties are passed to their
     * adapters, and Moshi's default writer omits those pairs.
     */
    override fun toJson(writer: JsonWriter, value_: ApiEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("startsAt")
        nullableZonedDateTimeAdapter.toJson(writer, value_.startsAt)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("externalUrl")
        nullableStringAdapter.toJson(writer, value_.externalUrl)
        writer.name("registrationStatus")
        nullableApiRegistrationStatusAdapter.toJson(writer, value_.registrationStatus)
        writer.endObject()
    }
}
