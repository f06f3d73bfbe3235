/*
 * Reads and writes rows of the dbUser table through a SQLDelight driver. List and item values are
 * encoded with the table's adapters on the way in and decoded with them on the way out. Each write
 * runs one statement and then calls notifyQueries with the table name dbUser. SelectByIdQuery
 * registers its listeners on that same table, so every write here makes a live selectById query
 * run again. updateAllFields and both updateBasicInfo overloads insert or update keyed on user_id.
 * updateFollowed, updateExtensions and updateLegacyContactFields change an existing row only.
 */
package app.community.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.model.Item

/**
 * The queries of the dbUser table, written from what UserRepositoryImpl and ContentWriter call on
 * them. Every write names the user by user_id; only updateBasicInfo adds a row that is missing.
 */
class UserQueries(
    driver: SqlDriver,
    private val dbUserAdapter: DbUser.DbUserAdapter,
) : TransacterImpl(driver) {

    /**
     * Maps one row by column position: SELECT * yields the table's column order, so adding or
     * reordering columns shifts every index below. Column 0 is read with !!, so a null there
     * throws. The other string columns stay null when stored null, and the adapter-backed ones are
     * decoded only when non-null. Column 12 is the only one read as a boolean.
     */
    public fun selectById(id: String): Query<DbUser> = SelectByIdQuery(id) { cursor ->
        DbUser(
            cursor.getString(0)!!,
            cursor.getString(1),
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9),
            cursor.getString(10),
            cursor.getString(11),
            cursor.getBoolean(12),
            cursor.getString(13)?.let { dbUserAdapter.user_contact_fieldsAdapter.decode(it) },
            cursor.getString(14)?.let { dbUserAdapter.user_profile_fieldsAdapter.decode(it) },
            cursor.getString(15)?.let { dbUserAdapter.user_relationsAdapter.decode(it) },
            cursor.getString(16)?.let { dbUserAdapter.user_extensionsAdapter.decode(it) },
            cursor.getString(17)?.let { dbUserAdapter.legacy_user_contact_fieldsAdapter.decode(it) },
        )
    }

    /**
     * Overwrites the profile columns of the row with this id, or inserts the row when none is stored.
     */
    public fun updateAllFields(
        email: String?,
        full_name: String?,
        picture_url: String?,
        first_name: String?,
        last_name: String?,
        cover_url: String?,
        job_title: String?,
        location: String?,
        directory_id: String?,
        customer_id: String?,
        is_followed: Boolean?,
        bim_tiles_config: List<*>?,
        profile_fields: List<*>?,
        webum_data: Item?,
        extensions: List<*>?,
        id: String,
    ) {
        // An upsert: a new user_id inserts the row, and an existing one has all fifteen listed
        // columns replaced by the incoming values, nulls included, so a null email clears a stored
        // email. user_profile_primary_field and legacy_user_contact_fields are not in the
        // statement, so a stored row keeps them.
        driver.execute(
            identifier = 1047892664,
            sql = """INSERT INTO dbUser (user_email, user_full_name, user_picture_url, user_firstname, user_lastname, user_cover_url, user_job_title, user_location, user_directory_id, user_customer_id, user_followed, user_contact_fields, user_profile_fields, user_relations, user_extensions, user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(user_id) DO UPDATE SET user_email = excluded.user_email, user_full_name = excluded.user_full_name, user_picture_url = excluded.user_picture_url, user_firstname = excluded.user_firstname, user_lastname = excluded.user_lastname, user_cover_url = excluded.user_cover_url, user_job_title = excluded.user_job_title, user_location = excluded.user_location, user_directory_id = excluded.user_directory_id, user_customer_id = excluded.user_customer_id, user_followed = excluded.user_followed, user_contact_fields = excluded.user_contact_fields, user_profile_fields = excluded.user_profile_fields, user_relations = excluded.user_relations, user_extensions = excluded.user_extensions""",
            parameters = 16,
        ) {
            // Positions 0 to 15 match the column list one to one, with id last because user_id is
            // the last column. parameters = 16 must equal the placeholder count.
            bindString(0, email)
            bindString(1, full_name)
            bindString(2, picture_url)
            bindString(3, first_name)
            bindString(4, last_name)
            bindString(5, cover_url)
            bindString(6, job_title)
            bindString(7, location)
            bindString(8, directory_id)
            bindString(9, customer_id)
            bindBoolean(10, is_followed)
            // bim_tiles_config is stored in user_contact_fields and webum_data in user_relations,
            // each through that column's adapter. A null argument binds SQL NULL instead of being
            // encoded.
            bindString(11, bim_tiles_config?.let { dbUserAdapter.user_contact_fieldsAdapter.encode(it) })
            bindString(12, profile_fields?.let { dbUserAdapter.user_profile_fieldsAdapter.encode(it) })
            bindString(13, webum_data?.let { dbUserAdapter.user_relationsAdapter.encode(it) })
            bindString(14, extensions?.let { dbUserAdapter.user_extensionsAdapter.encode(it) })
            bindString(15, id)
        }
        // Runs after the statement, so listeners on dbUser, such as a live selectById query,
        // re-read the table with the new row in place.
        notifyQueries(1047892664) { emit ->
            emit("dbUser")
        }
    }

    /**
     * Sets the followed flag of one user.
     */
    public fun updateFollowed(
        followed: Boolean?,
        id: String,
    ) {
        // A plain UPDATE: with no row for id, nothing is written and no row is added. A null
        // followed stores NULL rather than false.
        driver.execute(
            identifier = 223321426,
            sql = """UPDATE dbUser SET user_followed = ? WHERE user_id = ?""",
            parameters = 2,
        ) {
            bindBoolean(0, followed)
            bindString(1, id)
        }
        notifyQueries(223321426) { emit ->
            emit("dbUser")
        }
    }

    /**
     * Replaces the user's extensions only.
     */
    public fun updateExtensions(
        extensions: List<*>?,
        id: String,
    ) {
        // Only user_extensions changes. A null list stores NULL, and a missing user stays missing.
        driver.execute(
            identifier = 80650454,
            sql = """UPDATE dbUser SET user_extensions = ? WHERE user_id = ?""",
            parameters = 2,
        ) {
            bindString(0, extensions?.let { dbUserAdapter.user_extensionsAdapter.encode(it) })
            bindString(1, id)
        }
        notifyQueries(80650454) { emit ->
            emit("dbUser")
        }
    }

    /**
     * Replaces the user's legacy contact fields only.
     */
    public fun updateLegacyContactFields(
        bim_tiles_config: List<*>?,
        id: String,
    ) {
        // Encodes with the adapter that selectById applies at position 17. No row is added when id
        // is unknown.
        driver.execute(
            identifier = -732797138,
            sql = """UPDATE dbUser SET legacy_user_contact_fields = ? WHERE user_id = ?""",
            parameters = 2,
        ) {
            bindString(0, bim_tiles_config?.let { dbUserAdapter.legacy_user_contact_fieldsAdapter.encode(it) })
            bindString(1, id)
        }
        notifyQueries(-732797138) { emit ->
            emit("dbUser")
        }
    }

    /**
     * Writes the basic columns of a user that content names (its author, its mentions), adding the row when it is missing; the other columns of a stored row stay.
     */
    public fun updateBasicInfo(
        userId: String,
        userEmail: String?,
        userFirstname: String?,
        userFullName: String?,
        userPictureUrl: String?,
        userLastname: String?,
        userCoverUrl: String?,
    ) {
        // An upsert on user_id limited to six columns. A stored row keeps, for example, its job
        // title, followed flag and extensions, but a null here still overwrites the matching
        // column with NULL.
        driver.execute(
            identifier = 162599162,
            sql = """INSERT INTO dbUser (user_id, user_email, user_firstname, user_full_name, user_picture_url, user_lastname, user_cover_url) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(user_id) DO UPDATE SET user_email = excluded.user_email, user_firstname = excluded.user_firstname, user_full_name = excluded.user_full_name, user_picture_url = excluded.user_picture_url, user_lastname = excluded.user_lastname, user_cover_url = excluded.user_cover_url""",
            parameters = 7,
        ) {
            // Positions follow the INSERT column list, which differs from the parameter order:
            // userPictureUrl goes to 4, userLastname to 5 and userCoverUrl to 6.
            bindString(0, userId)
            bindString(1, userEmail)
            bindString(2, userFirstname)
            bindString(3, userFullName)
            bindString(4, userPictureUrl)
            bindString(5, userLastname)
            bindString(6, userCoverUrl)
        }
        notifyQueries(162599162) { emit ->
            emit("dbUser")
        }
    }

    /**
     * The same write for a space's content, which names a user's profile primary field instead of
     * the cover; the other columns of a stored row stay.
     */
    public fun updateBasicInfo(
        email: String?,
        first_name: String?,
        last_name: String?,
        full_name: String?,
        picture_urls: String?,
        profile_primary_field: List<*>?,
        user_id: String,
    ) {
        // The same upsert shape as the other overload, but it writes user_profile_primary_field
        // instead of user_cover_url, so the cover of a stored row stays.
        driver.execute(
            identifier = 162599163,
            sql = """INSERT INTO dbUser (user_id, user_email, user_firstname, user_full_name, user_picture_url, user_lastname, user_profile_primary_field) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(user_id) DO UPDATE SET user_email = excluded.user_email, user_firstname = excluded.user_firstname, user_full_name = excluded.user_full_name, user_picture_url = excluded.user_picture_url, user_lastname = excluded.user_lastname, user_profile_primary_field = excluded.user_profile_primary_field""",
            parameters = 7,
        ) {
            // user_id is the last parameter but is bound at 0 because it is the first column.
            // picture_urls goes into user_picture_url, and the primary field list is encoded only
            // when non-null.
            bindString(0, user_id)
            bindString(1, email)
            bindString(2, first_name)
            bindString(3, full_name)
            bindString(4, picture_urls)
            bindString(5, last_name)
            bindString(6, profile_primary_field?.let { dbUserAdapter.user_profile_primary_fieldAdapter.encode(it) })
        }
        notifyQueries(162599163) { emit ->
            emit("dbUser")
        }
    }

    public fun deleteAll() {
        // Empties the table with no parameters, then notifies dbUser so any live selectById query
        // now yields no row.
        driver.execute(1909402365, """DELETE FROM dbUser""", 0)
        notifyQueries(1909402365) { emit ->
            emit("dbUser")
        }
    }

    /**
     * A live query for one user_id. The id is fixed at construction, and the mapper passed by
     * selectById turns each row into a DbUser.
     */
    private inner class SelectByIdQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Runs on each execution, including each re-run after a notification, binding id into the
         * single placeholder.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-63605561, """SELECT * FROM dbUser WHERE user_id = ?""", mapper, 1) {
                bindString(0, id)
            }

        /**
         * Listening on the whole dbUser table means any write in this class notifies this query,
         * whatever row it touched.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("dbUser", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("dbUser", listener = listener)
        }

        override fun toString(): String = "User.sq:selectById"
    }
}
