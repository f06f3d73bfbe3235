package app.converters3

import i9.b_2
import storage.common.AttendancyType

/**
 * Maps AttendancyType to and from a String column. a writes the value and b reads it back.
 */
val attendancyTypeAdapter =
    object : b_2<AttendancyType, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun b(databaseValue: String): AttendancyType =
            requireNotNull(
                z81.c_2.d
                    .c(
                        AttendancyType.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: AttendancyType): String =
            z81.c_2.d
                .b(
                    AttendancyType.serializer(),
                    value,
                )
    }
