/*
 * Round-trips stored model values through the toJson and fromJson extensions. A status name the
 * enum lacks decodes to DbStatus.UNKNOWN, a DbInstant encodes as its bare epoch-millisecond
 * number, and a zoned date time keeps its millis, offset and zone id.
 */
package app.db

import app.db2.DbInstant
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.database.model.DbZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

class DbJsonTest {

    @Test
    fun storedValuesReadBackAndAStatusThisVersionDoesNotKnowReadsAsUnknown() {
        assertEquals(DbStatus.UNKNOWN, "\"ARCHIVED\"".fromJson(DbStatus::class.java))
        assertEquals(DbStatus.HIDE, DbStatus.HIDE.toJson(DbStatus::class.java).fromJson(DbStatus::class.java))

        assertEquals("1700000000000", DbInstant(1_700_000_000_000L).toJson(DbInstant::class.java))
        val date = DbZonedDateTime(1_700_000_000_000L, "+01:00", "Europe/Paris")
        assertEquals(date, date.toJson(DbZonedDateTime::class.java).fromJson(DbZonedDateTime::class.java))
    }
}
