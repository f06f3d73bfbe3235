/*
 * Stores and reads space rows in the dbSpace table of a SQLDelight database, converting typed
 * Kotlin values to column values and back through the adapter set passed to the constructor. There
 * are two write paths. insertSpace runs an UPDATE and then an INSERT OR IGNORE inside one
 * transaction, so only sixteen columns are written and the rest of an existing row is kept.
 * replaceSpace writes all twenty-four columns of a DbSpace with INSERT OR REPLACE. Reads go
 * through SelectByIdQuery, which binds the id, maps the row by column position and listens on the
 * dbSpace table. Each write ends by emitting "dbSpace", which tells live selectById queries that
 * their results may have changed, and the companion helpers' bind indexes must match the
 * placeholder order of each SQL string.
 */
package app.space

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.garrivio.DbDisplayType
import app.garrivio.DbPostType as PostType
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceSubscriptions
import app.garrivio.DbSpacesService as Service
import app.storage.model.DbOptionalLocalizedString
import storage.common.DbBlockType
import storage.common.DbRenderingType as DbRenderingType2
import storage.common.PageSite
import storage.common.SpaceVisibility

/**
 * Query class for managing spaces in local database
 */
class SpaceQueries2(
        driver: SqlDriver,
        private val dbSpaceAdapter: DbSpace.DbSpaceAdapters,
) : TransacterImpl(driver) {

    /**
     * Upserts a space by id but writes only the columns it takes as parameters. Enabled services,
     * enabled post types, tags, the can-mark-relevant, can-pin and can-read flags, and the
     * secured-repository flag appear in neither statement, so an existing row keeps its stored
     * values for them. For example, if replaceSpace stored tags for id "s1" and insertSpace is
     * later called for "s1", the UPDATE rewrites the sixteen listed columns and the tags stay as
     * they were.
     */
    fun insertSpace(
            type: DbBlockType?,
            space_id: String,
            space_slug: DbOptionalLocalizedString,
            space_site: PageSite,
            space_title: DbOptionalLocalizedString,
            description: DbOptionalLocalizedString?,
            thumbnail: String?,
            thumbnailDisplayType: DbDisplayType?,
            members: List<String>?,
            space_my_membership: DbSpaceMembership,
            canContribute: Boolean?,
            canRequestMembership: Boolean?,
            canSubscribe: Boolean?,
            space_my_subscriptions: DbSpaceSubscriptions,
            space_visibility: SpaceVisibility,
            space_rendering_type: DbRenderingType2
    ) {
        // Runs both statements as one unit so they commit together; if the INSERT throws, the
        // transaction rolls back the UPDATE as well.
        transaction {
            runSpaceUpsert(
                    this@SpaceQueries2,
                    type,
                    space_id,
                    space_slug,
                    space_site,
                    space_title,
                    description,
                    thumbnail,
                    thumbnailDisplayType,
                    members,
                    space_my_membership,
                    canContribute,
                    canRequestMembership,
                    canSubscribe,
                    space_my_subscriptions,
                    space_visibility,
                    space_rendering_type,
            )
        }
        // This line is reached only after the transaction block returns, so if either statement
        // throws, no listener is told that the table changed. Emitting "dbSpace" reaches every
        // listener registered on that table, including each SelectByIdQuery.
        notifyQueries(-1950841634) { emit -> notifyDbSpaceTable(emit) }
    }

    /**
     * Writes a whole DbSpace in one statement, without an explicit transaction. In SQLite, INSERT
     * OR REPLACE deletes any row that conflicts on a unique key and inserts a new one, so every
     * column comes from the argument, including the columns insertSpace leaves alone. A null field
     * in dbSpace therefore overwrites any stored value with NULL.
     */
    fun replaceSpace(dbSpace: DbSpace) {
        // The identifier lets the driver tell this prepared statement apart from others. The
        // parameter count of 24 must equal both the number of placeholders and the highest index
        // bound in bindSpaceRecord plus one.
        driver.execute(
                identifier = 2081977123, 
                sql = "INSERT OR REPLACE INTO dbSpace (space_type, space_id, space_slug, space_site, space_title, space_description, space_enabled_services, space_enabled_post_types, space_tags, space_thumbnail, space_thumbnail_display_type, space_members, space_my_membership, space_can_contribute, space_can_request_membership, space_can_subscribe, space_can_mark_relevant, space_can_pin, space_can_read_description, space_can_read_posts, space_my_subscriptions, space_visibility, space_has_secured_repository, space_rendering_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                parameters = 24
        ) {
            bindSpaceRecord(dbSpace, this@SpaceQueries2, this)
        }
        // Sends the same table notification as insertSpace, so listeners on dbSpace see
        // replacements as well as upserts.
        notifyQueries(2081977123) { emit -> notifyDbSpaceTableAfter(emit) }
    }

    /**
     * Builds the default DbSpace for a row by passing createSelectById a lambda that copies each
     * positional value into the matching named constructor field. The result is a Query, so
     * nothing runs until it is executed, and it can be executed again after dbSpace changes.
     */
    fun selectById(
            spaceId: String
    ): Query<DbSpace> = createSelectById(spaceId) { type, space_id, space_slug, space_site, space_title, description,
            enabledServices, enabledPostTypes, tags, thumbnail, thumbnailDisplayType, members, space_my_membership,
            canContribute, canRequestMembership, canSubscribe, canMarkRelevant, canPin, canReadDescription,
            canReadPosts, space_my_subscriptions, space_visibility, hasSecuredRepository, space_rendering_type ->
        DbSpace(
                space_type = type,
                space_id = space_id,
                space_slug = space_slug,
                space_site = space_site,
                space_title = space_title,
                space_description = description,
                space_enabled_services = enabledServices,
                space_enabled_post_types = enabledPostTypes,
                space_tags = tags,
                space_thumbnail = thumbnail,
                space_thumbnail_display_type = thumbnailDisplayType,
                space_members = members,
                space_my_membership = space_my_membership,
                space_can_contribute = canContribute,
                space_can_request_membership = canRequestMembership,
                space_can_subscribe = canSubscribe,
                space_can_mark_relevant = canMarkRelevant,
                space_can_pin = canPin,
                space_can_read_description = canReadDescription,
                space_can_read_posts = canReadPosts,
                space_my_subscriptions = space_my_subscriptions,
                space_visibility = space_visibility,
                space_has_secured_repository = hasSecuredRepository,
                space_rendering_type = space_rendering_type,
        )
    }

    /**
     * Lets callers supply their own mapper over the 24 decoded column values, while the decoding
     * itself stays in mapSpaceCursor, so a caller only decides how to assemble the values; the
     * mapper must still produce a DbSpace.
     */
    fun createSelectById(
            spaceId: String,
            mapper: (
                    DbBlockType?,
                    String,
                    DbOptionalLocalizedString,
                    PageSite,
                    DbOptionalLocalizedString,
                    DbOptionalLocalizedString?,
                    List<Service>?,
                    List<PostType>?,
                    List<String>?,
                    String?,
                    DbDisplayType?,
                    List<String>?,
                    DbSpaceMembership,
                    Boolean?,
                    Boolean?,
                    Boolean?,
                    Boolean?,
                    Boolean?,
                    Boolean?,
                    Boolean?,
                    DbSpaceSubscriptions,
                    SpaceVisibility,
                    Boolean?,
                    DbRenderingType2,
            ) -> DbSpace
    ): Query<DbSpace> = SelectByIdQuery(spaceId) { cursor ->
        mapSpaceCursor(mapper, this@SpaceQueries2, cursor)
    }

    /**
     * Declared as an inner class so it can reach the driver of the enclosing SpaceQueries2. It
     * keeps spaceId as a property because bindSpaceId reads the id from the query when binding.
     */
    private inner class SelectByIdQuery<out T : Any>(
            val spaceId: String,
            mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        /**
         * Each execution prepares the SELECT with one parameter and hands the cursor to the given
         * mapper. Because the query uses SELECT *, column positions follow the table definition.
         * mapSpaceCursor reads them in the same order as the replaceSpace column list, so the
         * table definition must use that order too.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(
                -29943026,
                """SELECT * FROM dbSpace
WHERE dbSpace.space_id = ?""",
                mapper,
                1
        ) {
                    // Binds spaceId at index 0, the single placeholder in the WHERE clause.
                    bindSpaceId(this@SelectByIdQuery)
                }

        /**
         * Registers on the whole dbSpace table rather than on one id, so a write to any space
         * notifies this query, not only a write to the row it selects.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbSpace", listener = listener)
        }

        /**
         * Must use the same table name as addListener, or the listener would stay registered with
         * the driver.
         */
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbSpace", listener = listener)
        }

        /**
         * Returns a fixed label naming the query; the label does not include the bound id.
         */
        override fun toString(): String = "Space.sq:selectById"
    }

    /**
     * These helpers take the SpaceQueries2 instance as a parameter to reach its driver and
     * adapters, because companion members have no enclosing instance.
     */
    companion object {
        // Updates the row with the given id, then inserts it if it does not exist yet
        private fun runSpaceUpsert(
                queries: SpaceQueries2,
                type: DbBlockType?,
                space_id: String,
                space_slug: DbOptionalLocalizedString,
                space_site: PageSite,
                space_title: DbOptionalLocalizedString,
                description: DbOptionalLocalizedString?,
                thumbnail: String?,
                thumbnailDisplayType: DbDisplayType?,
                members: List<String>?,
                space_my_membership: DbSpaceMembership,
                canContribute: Boolean?,
                canRequestMembership: Boolean?,
                canSubscribe: Boolean?,
                space_my_subscriptions: DbSpaceSubscriptions,
                space_visibility: SpaceVisibility,
                space_rendering_type: DbRenderingType2
        ) {
            // The 17 parameters are the sixteen SET values plus the id in WHERE. When no row has
            // this space_id, the UPDATE changes nothing and the INSERT that follows creates the
            // row. Setting space_id to the same id the WHERE clause matches leaves the key
            // unchanged.
            queries.driver.execute(identifier = 2141901071, sql = """
    |UPDATE dbSpace
    |    SET space_type = ?,
    |        space_id = ?,
    |        space_slug = ?,
    |        space_site = ?,
    |        space_title = ?,
    |        space_description = ?,
    |        space_thumbnail = ?,
    |        space_thumbnail_display_type = ?,
    |        space_members = ?,
    |        space_my_membership = ?,
    |        space_can_contribute = ?,
    |        space_can_request_membership = ?,
    |        space_can_subscribe = ?,
    |        space_my_subscriptions = ?,
    |        space_visibility = ?,
    |        space_rendering_type = ?
    |
    |    WHERE space_id = ?
    """.trimMargin(), parameters = 17) {
                // The binding order must follow the placeholder order in the UPDATE text: indexes
                // 0 to 15 for SET and 16 for WHERE.
                bindUpdateArgs(
                        type,
                        space_id,
                        queries,
                        space_slug,
                        space_site,
                        space_title,
                        description,
                        thumbnail,
                        thumbnailDisplayType,
                        members,
                        space_my_membership,
                        canContribute,
                        canRequestMembership,
                        canSubscribe,
                        space_my_subscriptions,
                        space_visibility,
                        space_rendering_type
                )
            }
            // If the UPDATE already found the row, this INSERT conflicts and is skipped, provided
            // space_id carries a unique or primary key constraint; without one, SQLite would add a
            // second row with the same id. Using INSERT OR REPLACE here would instead delete the
            // row and lose the columns not listed.
            queries.driver.execute(identifier = 2141901072, sql = """
    |INSERT OR IGNORE INTO dbSpace(
    |        space_type,
    |        space_id,
    |        space_slug,
    |        space_site,
    |        space_title,
    |        space_description,
    |        space_thumbnail,
    |        space_thumbnail_display_type,
    |        space_members,
    |        space_my_membership,
    |        space_can_contribute,
    |        space_can_request_membership,
    |        space_can_subscribe,
    |        space_my_subscriptions,
    |        space_visibility,
    |        space_rendering_type
    |    )
    |    VALUES (
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?,
    |        ?
    |    )
    """.trimMargin(), parameters = 16) {
                // Binds sixteen values in the same set and order as the UPDATE's SET list, with no
                // trailing WHERE argument.
                bindInsertArgs(
                        type,
                        space_id,
                        queries,
                        space_slug,
                        space_site,
                        space_title,
                        description,
                        thumbnail,
                        thumbnailDisplayType,
                        members,
                        space_my_membership,
                        canContribute,
                        canRequestMembership,
                        canSubscribe,
                        space_my_subscriptions,
                        space_visibility,
                        space_rendering_type
                )
            }
        }

        /**
         * Encodes each value through its column adapter before binding, since these columns are
         * bound as strings or booleans.
         */
        private fun SqlPreparedStatement.bindUpdateArgs(
                type: DbBlockType?,
                space_id: String,
                queries: SpaceQueries2,
                space_slug: DbOptionalLocalizedString,
                space_site: PageSite,
                space_title: DbOptionalLocalizedString,
                description: DbOptionalLocalizedString?,
                thumbnail: String?,
                thumbnailDisplayType: DbDisplayType?,
                members: List<String>?,
                space_my_membership: DbSpaceMembership,
                canContribute: Boolean?,
                canRequestMembership: Boolean?,
                canSubscribe: Boolean?,
                space_my_subscriptions: DbSpaceSubscriptions,
                space_visibility: SpaceVisibility,
                space_rendering_type: DbRenderingType2
        ) {
            // A nullable input is encoded only when present; a null is bound as SQL NULL through
            // the nullable value parameter of bindString.
            bindString(0, type?.let { queries.dbSpaceAdapter.space_typeAdapter.encode(it) })
            bindString(1, space_id)
            bindString(2, queries.dbSpaceAdapter.space_slugAdapter.encode(space_slug))
            bindString(3, queries.dbSpaceAdapter.space_siteAdapter.encode(space_site))
            bindString(4, queries.dbSpaceAdapter.space_titleAdapter.encode(space_title))
            bindString(5, description?.let { queries.dbSpaceAdapter.space_descriptionAdapter.encode(it) })
            // The thumbnail is already a String, so it is bound without an adapter.
            bindString(6, thumbnail)
            bindString(7, thumbnailDisplayType?.let { queries.dbSpaceAdapter.space_thumbnail_display_typeAdapter.encode(it) })
            bindString(8, members?.let { queries.dbSpaceAdapter.space_membersAdapter.encode(it) })
            bindString(9, queries.dbSpaceAdapter.space_my_membershipAdapter.encode(space_my_membership))
            // The three capability flags stay nullable and are bound directly, with null becoming
            // SQL NULL.
            bindBoolean(10, canContribute)
            bindBoolean(11, canRequestMembership)
            bindBoolean(12, canSubscribe)
            bindString(13, queries.dbSpaceAdapter.space_my_subscriptionsAdapter.encode(space_my_subscriptions))
            bindString(14, queries.dbSpaceAdapter.space_visibilityAdapter.encode(space_visibility))
            bindString(15, queries.dbSpaceAdapter.space_rendering_typeAdapter.encode(space_rendering_type))
            // The id is bound a second time for the WHERE clause. Index 1 sets the column and
            // index 16 selects the row, and both receive the same value.
            bindString(16, space_id)
        }

        /**
         * Encodes indexes 0 to 15 the same way as bindUpdateArgs. The only difference is that it
         * does not bind index 16, because the INSERT has only 16 placeholders.
         */
        private fun SqlPreparedStatement.bindInsertArgs(
                type: DbBlockType?,
                space_id: String,
                queries: SpaceQueries2,
                space_slug: DbOptionalLocalizedString,
                space_site: PageSite,
                space_title: DbOptionalLocalizedString,
                description: DbOptionalLocalizedString?,
                thumbnail: String?,
                thumbnailDisplayType: DbDisplayType?,
                members: List<String>?,
                space_my_membership: DbSpaceMembership,
                canContribute: Boolean?,
                canRequestMembership: Boolean?,
                canSubscribe: Boolean?,
                space_my_subscriptions: DbSpaceSubscriptions,
                space_visibility: SpaceVisibility,
                space_rendering_type: DbRenderingType2
        ) {
            bindString(0, type?.let { queries.dbSpaceAdapter.space_typeAdapter.encode(it) })
            bindString(1, space_id)
            bindString(2, queries.dbSpaceAdapter.space_slugAdapter.encode(space_slug))
            bindString(3, queries.dbSpaceAdapter.space_siteAdapter.encode(space_site))
            bindString(4, queries.dbSpaceAdapter.space_titleAdapter.encode(space_title))
            bindString(5, description?.let { queries.dbSpaceAdapter.space_descriptionAdapter.encode(it) })
            bindString(6, thumbnail)
            bindString(7, thumbnailDisplayType?.let { queries.dbSpaceAdapter.space_thumbnail_display_typeAdapter.encode(it) })
            bindString(8, members?.let { queries.dbSpaceAdapter.space_membersAdapter.encode(it) })
            bindString(9, queries.dbSpaceAdapter.space_my_membershipAdapter.encode(space_my_membership))
            bindBoolean(10, canContribute)
            bindBoolean(11, canRequestMembership)
            bindBoolean(12, canSubscribe)
            bindString(13, queries.dbSpaceAdapter.space_my_subscriptionsAdapter.encode(space_my_subscriptions))
            bindString(14, queries.dbSpaceAdapter.space_visibilityAdapter.encode(space_visibility))
            bindString(15, queries.dbSpaceAdapter.space_rendering_typeAdapter.encode(space_rendering_type))
        }

        /**
         * Emits the single table name that insertSpace affects.
         */
        private fun notifyDbSpaceTable(emit: (String) -> Unit): Unit {
            emit("dbSpace")
        }

        /**
         * Behaves the same as notifyDbSpaceTable, since replaceSpace also affects only the dbSpace
         * table.
         */
        private fun notifyDbSpaceTableAfter(emit: (String) -> Unit): Unit {
            emit("dbSpace")
        }

        /**
         * Indexes follow the column list of the replaceSpace INSERT, which puts enabled services,
         * post types and tags at 6 to 8. Positions therefore differ from bindUpdateArgs:
         * space_can_contribute is at 13 here but at 10 there.
         */
        private fun bindSpaceRecord(
                space: DbSpace,
                queries: SpaceQueries2,
                statement: SqlPreparedStatement
        ) {
            statement.bindString(0, space.space_type?.let { queries.dbSpaceAdapter.space_typeAdapter.encode(it) })
            statement.bindString(1, space.space_id)
            statement.bindString(2, queries.dbSpaceAdapter.space_slugAdapter.encode(space.space_slug))
            statement.bindString(3, queries.dbSpaceAdapter.space_siteAdapter.encode(space.space_site))
            statement.bindString(4, queries.dbSpaceAdapter.space_titleAdapter.encode(space.space_title))
            statement.bindString(5, space.space_description?.let { queries.dbSpaceAdapter.space_descriptionAdapter.encode(it) })
            // These three list columns are written only on this path, since insertSpace never sets
            // them; a null list is stored as NULL.
            statement.bindString(6, space.space_enabled_services?.let { queries.dbSpaceAdapter.space_enabled_servicesAdapter.encode(it) })
            statement.bindString(7, space.space_enabled_post_types?.let { queries.dbSpaceAdapter.space_enabled_post_typesAdapter.encode(it) })
            statement.bindString(8, space.space_tags?.let { queries.dbSpaceAdapter.space_tagsAdapter.encode(it) })
            statement.bindString(9, space.space_thumbnail)
            statement.bindString(10, space.space_thumbnail_display_type?.let { queries.dbSpaceAdapter.space_thumbnail_display_typeAdapter.encode(it) })
            statement.bindString(11, space.space_members?.let { queries.dbSpaceAdapter.space_membersAdapter.encode(it) })
            statement.bindString(12, queries.dbSpaceAdapter.space_my_membershipAdapter.encode(space.space_my_membership))
            // Seven nullable flags take indexes 13 to 19. Subscriptions and visibility follow as
            // encoded strings, and the last flag comes at 22.
            statement.bindBoolean(13, space.space_can_contribute)
            statement.bindBoolean(14, space.space_can_request_membership)
            statement.bindBoolean(15, space.space_can_subscribe)
            statement.bindBoolean(16, space.space_can_mark_relevant)
            statement.bindBoolean(17, space.space_can_pin)
            statement.bindBoolean(18, space.space_can_read_description)
            statement.bindBoolean(19, space.space_can_read_posts)
            statement.bindString(20, queries.dbSpaceAdapter.space_my_subscriptionsAdapter.encode(space.space_my_subscriptions))
            statement.bindString(21, queries.dbSpaceAdapter.space_visibilityAdapter.encode(space.space_visibility))
            statement.bindBoolean(22, space.space_has_secured_repository)
            statement.bindString(23, queries.dbSpaceAdapter.space_rendering_typeAdapter.encode(space.space_rendering_type))
        }

        /**
         * Reads columns strictly by position 0 to 23 and decodes each through the same adapter
         * that wrote it. Columns that the write paths treat as required (id, slug, site, title,
         * membership, subscriptions, visibility, rendering type) are read with !!, so a NULL
         * stored in any of them throws a NullPointerException during mapping. Nullable columns go
         * through ?.let, so a NULL stays null and the adapter is not called.
         */
        private fun <T : Any> mapSpaceCursor(
                mapper: (
                        DbBlockType?,
                        String,
                        DbOptionalLocalizedString,
                        PageSite,
                        DbOptionalLocalizedString,
                        DbOptionalLocalizedString?,
                        List<Service>?,
                        List<PostType>?,
                        List<String>?,
                        String?,
                        DbDisplayType?,
                        List<String>?,
                        DbSpaceMembership,
                        Boolean?,
                        Boolean?,
                        Boolean?,
                        Boolean?,
                        Boolean?,
                        Boolean?,
                        Boolean?,
                        DbSpaceSubscriptions,
                        SpaceVisibility,
                        Boolean?,
                        DbRenderingType2,
                ) -> T,
                queries: SpaceQueries2,
                cursor: SqlCursor
        ): T = mapper.invoke(
                cursor.getString(0)?.let { queries.dbSpaceAdapter.space_typeAdapter.decode(it) },
                cursor.getString(1)!!,
                queries.dbSpaceAdapter.space_slugAdapter.decode(cursor.getString(2)!!),
                queries.dbSpaceAdapter.space_siteAdapter.decode(cursor.getString(3)!!),
                queries.dbSpaceAdapter.space_titleAdapter.decode(cursor.getString(4)!!),
                cursor.getString(5)?.let { queries.dbSpaceAdapter.space_descriptionAdapter.decode(it) },
                cursor.getString(6)?.let { queries.dbSpaceAdapter.space_enabled_servicesAdapter.decode(it) },
                cursor.getString(7)?.let { queries.dbSpaceAdapter.space_enabled_post_typesAdapter.decode(it) },
                cursor.getString(8)?.let { queries.dbSpaceAdapter.space_tagsAdapter.decode(it) },
                cursor.getString(9),
                cursor.getString(10)?.let { queries.dbSpaceAdapter.space_thumbnail_display_typeAdapter.decode(it) },
                cursor.getString(11)?.let { queries.dbSpaceAdapter.space_membersAdapter.decode(it) },
                queries.dbSpaceAdapter.space_my_membershipAdapter.decode(cursor.getString(12)!!),
                cursor.getBoolean(13),
                cursor.getBoolean(14),
                cursor.getBoolean(15),
                cursor.getBoolean(16),
                cursor.getBoolean(17),
                cursor.getBoolean(18),
                cursor.getBoolean(19),
                queries.dbSpaceAdapter.space_my_subscriptionsAdapter.decode(cursor.getString(20)!!),
                queries.dbSpaceAdapter.space_visibilityAdapter.decode(cursor.getString(21)!!),
                cursor.getBoolean(22),
                queries.dbSpaceAdapter.space_rendering_typeAdapter.decode(cursor.getString(23)!!)
        )

        /**
         * Written as an extension so it can run as the binder lambda inside execute, where this is
         * the prepared statement.
         */
        private fun SqlPreparedStatement.bindSpaceId(query: SelectByIdQuery<*>): Unit {
            bindString(0, query.spaceId)
        }
    }
}
