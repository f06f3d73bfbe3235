package app.storage2

import app.model.StoredValue
import app.cash.sqldelight.ColumnAdapter
import z81.c_2

/**
 * Stores a StoredValue as one serialized string column and reads it back with the same serializer,
 * so both directions must stay in step.
 */
val converter = object : ColumnAdapter<StoredValue, String> {

    override fun encode(value: StoredValue) =
        c_2.d.b(StoredValue.serializer(), value)

    override fun decode(databaseValue: String) =
        c_2.d.c(StoredValue.serializer(), databaseValue)
}
