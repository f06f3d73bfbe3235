/*
 * Reads and writes home page shortcuts through a SQLDelight driver. insert and deleteAll each run
 * a statement and then notify listeners keyed on dbHomePageShortcut. That notification makes any
 * live Query built by createSelectAllQuery re-run, because it listens on both dbHomePageShortcut
 * and dbDirectoryEntry. Enum columns travel as strings through shortcutAdapters, and the joined
 * directory entry columns are decoded through directoryEntryAdapter.
 */
package app.homepage.shortcut

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.directory4.DbDirectoryEntry
import app.directory5.DirectoryEntryType
import app.storage.model.DbOptionalLocalizedString

class HomePageShortcutQueries(
    driver: SqlDriver,
    private val shortcutAdapters: HomePageShortcut.ShortcutAdapters,
    private val directoryEntryAdapter: DbDirectoryEntry.DirectoryEntryAdapter,
) : TransacterImpl(driver) {

    /**
     * With INSERT OR REPLACE, a row that violates one of the table's uniqueness constraints
     * replaces the old row instead of raising an error.
     */
    fun insert(dbHomePageShortcut: HomePageShortcut) {
        driver.execute(
            identifier = 262255981,
            sql = "INSERT OR REPLACE INTO dbHomePageShortcut (shortcut_type, shortcut_id, shortcut_position, shortcut_feature_type) VALUES (?, ?, ?, ?)",
            parameters = 4,
            binders = {
                bindInsertStatement(dbHomePageShortcut, this)
            },
        )
        // Notification follows the write so that re-running queries see the new row. It passes the
        // same identifier as the statement.
        notifyQueries(
            262255981,
            { emit ->
                notifyInsertListener(emit)
            },
        )
    }

    /**
     * Binder indices follow the column order of the INSERT: 0 type, 1 id, 2 position, 3 feature
     * type.
     */
    private fun bindInsertStatement(
        dbHomePageShortcut: HomePageShortcut,
        statement: SqlPreparedStatement,
    ) {
        statement.bindString(
            0,
            shortcutAdapters.typeAdapter.encode(dbHomePageShortcut.shortcutType),
        )
        statement.bindString(1, dbHomePageShortcut.shortcutId)
        statement.bindLong(2, dbHomePageShortcut.shortcutPosition)
        // A null featureType binds NULL, which mapSelectAllRow reads back as a null feature type.
        statement.bindString(
            3,
            dbHomePageShortcut.featureType?.let {
                shortcutAdapters.featureTypeAdapter.encode(it)
            },
        )
    }

    /**
     * Emits the table name, which matches one of the keys selectAllShortcuts registers under.
     */
    private fun notifyInsertListener(emit: (String) -> Unit) {
        emit.invoke("dbHomePageShortcut")
    }

    /**
     * Removes every shortcut row but no directory entries. Live shortcut queries are then notified
     * and re-run with no rows.
     */
    fun deleteAll() {
        driver.execute(
            identifier = 1281133525,
            sql = "DELETE FROM dbHomePageShortcut",
            parameters = 0,
        )
        notifyQueries(
            1281133525,
            { emit ->
                notifyDeleteListener(emit)
            },
        )
    }

    private fun notifyDeleteListener(emit: (String) -> Unit) {
        emit.invoke("dbHomePageShortcut")
    }

    // Columns 0-3 come from dbHomePageShortcut, 4-11 from the joined dbDirectoryEntry.
    private fun <T : Any> mapSelectAllRow(
        mapper: (ShortcutType, String, Long, ShortcutFeatureType?, String?, String?, DbOptionalLocalizedString?, DbOptionalLocalizedString?, String?, List<String>?, Boolean?, DirectoryEntryType?) -> T,
        cursor: SqlCursor,
    ): T = mapper(
        shortcutAdapters.typeAdapter.decode(cursor.getString(0)!!),
        cursor.getString(1)!!,
        cursor.getLong(2)!!,
        cursor.getString(3)?.let { shortcutAdapters.featureTypeAdapter.decode(it) },
        cursor.getString(4),
        cursor.getString(5),
        cursor.getString(6)?.let { directoryEntryAdapter.directory_entry_nameAdapter.decode(it) },
        cursor.getString(7)?.let { directoryEntryAdapter.directory_entry_linkAdapter.decode(it) },
        cursor.getString(8),
        cursor.getString(9)?.let { directoryEntryAdapter.directory_entry_tagsAdapter.decode(it) },
        cursor.getBoolean(10),
        cursor.getString(11)?.let { directoryEntryAdapter.directory_entry_typeAdapter.decode(it) },
    )

    /**
     * Collects each joined row into a ShortcutQueryResult, passing the twelve decoded columns
     * through unchanged.
     */
    fun selectAllShortcuts(): Query<ShortcutQueryResult> = createSelectAllQuery { shortcutType, shortcutId, shortcutPosition, featureType, directoryEntryId, directoryEntryDirectoryId, directoryEntryName, directoryEntryLink, directoryEntryThumbnail, directoryEntryTags, directoryEntryIsFavorite, directoryEntryType ->
        ShortcutQueryResult(
            shortcutType = shortcutType,
            shortcutId = shortcutId,
            shortcutPosition = shortcutPosition,
            featureType = featureType,
            directoryEntryId = directoryEntryId,
            directoryEntryDirectoryId = directoryEntryDirectoryId,
            directoryEntryName = directoryEntryName,
            directoryEntryLink = directoryEntryLink,
            directoryEntryThumbnail = directoryEntryThumbnail,
            directoryEntryTags = directoryEntryTags,
            directoryEntryIsFavorite = directoryEntryIsFavorite,
            directoryEntryType = directoryEntryType,
        )
    }

    /**
     * The LEFT JOIN keeps shortcuts whose shortcut_id matches no directory_entry_id. Their columns
     * 4 to 11 come back null, which is why those mapper parameters are nullable while columns 0 to
     * 2 are read with !!. Rows come out ordered by shortcut_position, ascending. SELECT * ties the
     * cursor indices in mapSelectAllRow to the column order of both tables, so adding or
     * reordering a column shifts those indices.
     */
    fun <T : Any> createSelectAllQuery(mapper: (ShortcutType, String, Long, ShortcutFeatureType?, String?, String?, DbOptionalLocalizedString?, DbOptionalLocalizedString?, String?, List<String>?, Boolean?, DirectoryEntryType?) -> T): Query<T> = Query(
        identifier = 2042756713,
        driver = driver,
        fileName = "Shortcut.sq",
        label = "selectAllShortcuts",
        query = "SELECT *\nFROM dbHomePageShortcut\nLEFT JOIN dbDirectoryEntry\nON dbHomePageShortcut.shortcut_id = dbDirectoryEntry.directory_entry_id\nORDER BY shortcut_position",
        queryKeys = arrayOf("dbHomePageShortcut", "dbDirectoryEntry"),
        mapper = { cursor ->
            mapSelectAllRow(mapper, cursor)
        },
    )
}
