package app.converters3

import i9.b_2
import storage.common.RegistrationStatus

/**
 * Maps RegistrationStatus to and from a String column. a writes the value and b reads it back.
 */
val registrationStatusAdapter =
    object : b_2<RegistrationStatus, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun b(databaseValue: String): RegistrationStatus =
            requireNotNull(
                z81.c_2.d
                    .c(
                        RegistrationStatus.serializer(),
                        databaseValue,
                    ),
            )

        override fun a(value: RegistrationStatus): String =
            z81.c_2.d
                .b(
                    RegistrationStatus.serializer(),
                    value,
                )
    }
