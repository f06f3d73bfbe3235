/*
 * Runs the AddNotificationChannel migration on an in-memory SQLite table of three notifications.
 * It checks the notification_channel value written for a known post-comment type, a known article
 * type and an unknown type.
 */
package app.database.migrations

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.db.CursorReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddNotificationChannelTest {

    @Test
    fun fillsTheChannelFromTheStoredTypeAndLeavesUnknownTypesWithout() {
        val db = SQLiteDatabase.create(null)
        // Only the two columns the migration reads are created. notification_channel must come
        // from the migration, since the query below selects it.
        db.execSQL("CREATE TABLE Notifications (notification_id TEXT, notification_type TEXT)")
        listOf("n1" to "POST_COMMENT_NEW", "n2" to "ARTICLE_NEW", "n3" to "NOT_A_TYPE").forEach { (id, type) ->
            db.insert("Notifications", null, ContentValues().apply {
                put("notification_id", id)
                put("notification_type", type)
            })
        }

        // Calling snapshot() is what runs the step here; its returned snapshot is not used.
        AddNotificationChannel(db).snapshot()

        val channels = db.query("Notifications", arrayOf("notification_id", "notification_channel"), null, null, null, null, "notification_id")
            .use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor else null }
                    .associate { CursorReader.getString(it, "notification_id") to CursorReader.getString(it, "notification_channel") }
            }
        assertEquals("channel_id_post_comments", channels["n1"])
        assertEquals("channel_id_articles", channels["n2"])
        // An unknown stored type gets no channel, and its column stays NULL instead of failing the
        // migration.
        assertNull(channels["n3"])
    }
}
