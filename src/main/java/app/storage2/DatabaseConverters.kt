package app.storage2

import app.model.StoredValue
import i9.b_2
import z81.c_2

/**
 * Stores a StoredValue as one serialized string column and reads it back with the same serializer,
 * so both directions must stay in step.
 */
val converter = object : b_2<StoredValue, String> {

    override fun a(value: StoredValue) =
        c_2.d.b(StoredValue.serializer(), value)

    override fun b(databaseValue: String) =
        c_2.d.c(StoredValue.serializer(), databaseValue)
}
