/*
 * Reads and writes DbLinkAdditionalData as a JSON object whose six keys may each be absent or
 * null. fromJson reads keys in any order into locals and records in a bitmask which ones appeared.
 * If all six appeared, it calls the constructor directly; otherwise it calls Kotlin's
 * default-argument constructor through reflection, so absent properties take their declared
 * defaults. That constructor is looked up once and kept in constructorRef. toJson writes all six
 * keys in declaration order.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbZonedDateTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import android.community.database.RsvpStatus
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class DbLinkAdditionalDataJsonAdapter(moshi: Moshi) : JsonAdapter<DbLinkAdditionalData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "thumbnailId", "startDate", "location", "externalUrl", "registrationStatus")

    /**
     * One nullable String adapter serves id, thumbnailId, location and externalUrl alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableDbZonedDateTimeAdapter: JsonAdapter<DbZonedDateTime?> =
        moshi.adapter(DbZonedDateTime::class.java, emptySet(), "startDate")

    private val nullableDbRegistrationStatusAdapter: JsonAdapter<RsvpStatus?> =
        moshi.adapter(RsvpStatus::class.java, emptySet(), "registrationStatus")

    @Volatile
    private var constructorRef: Constructor<DbLinkAdditionalData>? = null

    override fun fromJson(reader: JsonReader): DbLinkAdditionalData {
        var id: String? = null
        var thumbnailId: String? = null
        var startDate: DbZonedDateTime? = null
        var location: String? = null
        var externalUrl: String? = null
        var registrationStatus: RsvpStatus? = null
        reader.beginObject()
        // Each bit cleared marks a defaulted property that was present in the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // Bit 0 belongs to id, and bits 1 to 5 follow the constructor parameter order
                    // below. A present key clears its bit even when its value is JSON null.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    thumbnailId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    startDate = nullableDbZonedDateTimeAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    externalUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    registrationStatus = nullableDbRegistrationStatusAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 means bits 0 to 5 are all cleared, so every key appeared and no default is
        // needed. JSON holding only "id" leaves 0xfffffffe and takes the reflective path.
        if (mask == 0xffffffc0.toInt()) {
            return DbLinkAdditionalData(
                id = id,
                thumbnailId = thumbnailId,
                startDate = startDate,
                location = location,
                externalUrl = externalUrl,
                registrationStatus = registrationStatus
            )
        }

        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter list matches the synthetic constructor Kotlin generates for default
            // arguments: the six properties, an int mask whose set bits select defaults, and a
            // marker parameter.
            localConstructor = DbLinkAdditionalData::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, DbZonedDateTime::class.java,
                String::class.java, String::class.java, RsvpStatus::class.java,
                Int::class.javaPrimitiveType,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }

        // With mask 0xfffffffe, for example, id keeps its parsed value and the five set bits give
        // null defaults to the rest; the marker argument is null.
        val result = localConstructor.newInstance(
            id, thumbnailId, startDate, location, externalUrl, registrationStatus, mask as Any, null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: DbLinkAdditionalData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("thumbnailId")
        nullableStringAdapter.toJson(writer, value.thumbnailId)
        writer.name("startDate")
        nullableDbZonedDateTimeAdapter.toJson(writer, value.startDate)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value.location)
        writer.name("externalUrl")
        nullableStringAdapter.toJson(writer, value.externalUrl)
        writer.name("registrationStatus")
        nullableDbRegistrationStatusAdapter.toJson(writer, value.registrationStatus)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 42 equals the length of "GeneratedJsonAdapter(DbLinkAdditionalData)": 21 + 20 +
        // 1 characters.
        return StringBuilder(42)
            .append("GeneratedJsonAdapter(")
            .append("DbLinkAdditionalData")
            .append(')')
            .toString()
    }
}
