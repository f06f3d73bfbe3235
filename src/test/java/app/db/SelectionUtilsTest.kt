/*
 * Runs the SQL produced by SelectionUtils against an in-memory SQLite database, created with a
 * null path. joinAnd and inList are judged by the rows they actually select.
 */
package app.db

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectionUtilsTest {

    @Test
    fun joinedClausesKeepEachClauseGroupedAndTheirArgumentsInOrder() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE Posts (post_id TEXT, post_status TEXT)")
        db.execSQL("INSERT INTO Posts VALUES ('a', 'LIVE'), ('b', 'HIDE'), ('c', 'LIVE')")

        // Placeholders take their arguments in order: a and b fill the first clause, and LIVE
        // fills the second. Row b matches the id clause but fails on its HIDE status, so only a
        // remains.
        val selection = SelectionUtils.joinAnd("post_id = ? OR post_id = ?", "post_status = ?")

        val ids = db.query("Posts", arrayOf("post_id"), selection, arrayOf("a", "b", "LIVE"), null, null, "post_id")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }
        assertEquals(listOf("a"), ids)
    }

    @Test
    fun inListQuotesEachValueSoAQuoteInAnIdStaysPartOfTheValue() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE Users (user_id TEXT)")
        db.execSQL("INSERT INTO Users VALUES ('o''brien'), ('x')")

        // The query passes null selection arguments, so inList must write the values into the SQL
        // text. The row stored as o''brien matches only if the quote in the value is doubled
        // there.
        val selection = SelectionUtils.inList("user_id", listOf("o'brien", "y"))

        val ids = db.query("Users", arrayOf("user_id"), selection, null, null, null, null)
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }
        // Only the stored row that appears in the list comes back. The value y has no row, and x
        // is not in the list.
        assertEquals(listOf("o'brien"), ids)
    }
}
