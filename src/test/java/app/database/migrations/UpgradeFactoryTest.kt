package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.content.mapping.CommentDocumentMapper
import app.db.SchemaPlan.SchemaSnapshot
import app.feed2.CommentAttachment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpgradeFactoryTest {

    /** Each table with its columns (name and type), as SQLite reports them. */
    private fun SQLiteDatabase.tables(): Map<String, Set<List<String>>> =
        rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_%'", null)
            .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }
            .associateWith { table ->
                rawQuery("PRAGMA table_info('$table')", null).use { cursor ->
                    generateSequence {
                        if (cursor.moveToNext()) (1..2).map { cursor.getString(it).orEmpty().uppercase() } else null
                    }.toSet()
                }
            }

    /** The database of version 1, the first schema: its Users table, which the later steps build on. */
    private fun firstVersion() = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE Users (user_id TEXT NOT NULL, UNIQUE (user_id) ON CONFLICT REPLACE)")
    }

    /**
     * Runs every step from version 2 to 128. Step 50 reads CommunityListsCommunitiesView, a view
     * that the installs of that time held over CommunityLists_Communities and that no step
     * creates, so the test gives the database that view first, as such an install had it.
     */
    private fun upgrade(db: SQLiteDatabase): SchemaSnapshot {
        var snapshot = SchemaSnapshot.INITIAL
        for (version in 2..128) {
            if (version == 50) db.execSQL("CREATE VIEW CommunityListsCommunitiesView AS SELECT * FROM CommunityLists_Communities")
            snapshot = snapshot.next(UpgradeFactory.getUpgrade(db, version).snapshot())
        }
        return snapshot
    }

    /**
     * An upgraded database keeps what the steps leave behind (CommunityLists, SystemNotifications,
     * Users.user_google_profile, Notifications.content_text) and the NOT NULL of its own columns,
     * so it is held to every table and column of the new schema.
     */
    @Test
    fun upgradingTheFirstVersionThroughEveryMigrationHoldsTheNewSchema() {
        SQLiteDatabase.create(null).use { created ->
            firstVersion().use { upgraded ->
                val createdSnapshot = CreateInitialSchema(created).snapshot()
                val snapshot = upgrade(upgraded)

                val upgradedTables = upgraded.tables()
                created.tables().forEach { (table, columns) ->
                    assertEquals(table, columns, upgradedTables[table].orEmpty().intersect(columns))
                }
                assertEquals(createdSnapshot.indexes, snapshot.indexes)
                assertEquals(createdSnapshot.views, snapshot.views)
            }
        }
    }

    @Test
    fun versionsOutsideTheDeclaredStepsHaveNoUpgrade() {
        listOf(1, 129).forEach { version ->
            val failure = firstVersion().use { db -> runCatching { UpgradeFactory.getUpgrade(db, version) }.exceptionOrNull() }
            assertTrue("$version: $failure", failure is IllegalArgumentException)
        }
    }

    @Test
    fun aCommentAttachmentWrittenToTheUpgradedDatabaseIsReadBack() {
        val attachment = CommentAttachment("comment-1", "document-1", 2, CommentAttachment.AttachmentType.IMAGE)
        val read = firstVersion().use { db ->
            upgrade(db)
            db.insertOrThrow("Comments_CommentDocuments", null, CommentDocumentMapper.writeCommentDocument(attachment))

            db.query("Comments_CommentDocuments", null, null, null, null, null, null).use { cursor ->
                cursor.moveToFirst()
                CommentDocumentMapper.readCommentDocument(cursor)
            }
        }
        assertEquals(attachment, read)
    }
}
