package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.AttendancyType

/**
 * Maps AttendancyType to and from a String column. encode writes the value and decode reads it back.
 */
val attendancyTypeAdapter =
    object : ColumnAdapter<AttendancyType, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun decode(databaseValue: String): AttendancyType =
            requireNotNull(
                Json.decodeFromString(
                        AttendancyType.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: AttendancyType): String =
            Json.encodeToString(
                    AttendancyType.serializer(),
                    value,
                )
    }
