package app.converters3

import kotlinx.serialization.json.Json
import app.cash.sqldelight.ColumnAdapter
import storage.common.RegistrationStatus

/**
 * Maps RegistrationStatus to and from a String column. encode writes the value and decode reads it back.
 */
val registrationStatusAdapter =
    object : ColumnAdapter<RegistrationStatus, String> {
        // requireNotNull throws IllegalArgumentException when the stored text yields null, so a
        // read never returns null.
        override fun decode(databaseValue: String): RegistrationStatus =
            requireNotNull(
                Json.decodeFromString(
                        RegistrationStatus.serializer(),
                        databaseValue,
                    ),
            )

        override fun encode(value: RegistrationStatus): String =
            Json.encodeToString(
                    RegistrationStatus.serializer(),
                    value,
                )
    }
