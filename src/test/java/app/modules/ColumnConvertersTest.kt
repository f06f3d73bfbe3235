/*
 * Tests two column converters. The string-list converter reads back a list it wrote and turns the
 * text "null" into an empty list. The account-type converter reads back its value but throws
 * IllegalArgumentException on "null", because the column requires a value.
 */
package app.modules

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import owner.model.DbAccountType

class ColumnConvertersTest {

    @Test
    fun listColumnsReadBackWhatWasWrittenAndANullAsEmpty() {
        val adapter = StringListConverter.converter

        assertEquals(listOf("a", "b"), adapter.decode(adapter.encode(listOf("a", "b"))))
        assertEquals(emptyList<String>(), adapter.decode("null"))
    }

    @Test
    fun aRequiredValueColumnRefusesANull() {
        val adapter = AccountTypeConverter.converter

        assertEquals(DbAccountType.MICROSOFT, adapter.decode(adapter.encode(DbAccountType.MICROSOFT)))
        assertThrows(IllegalArgumentException::class.java) { adapter.decode("null") }
    }
}
