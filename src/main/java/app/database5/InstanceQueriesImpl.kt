/*
 * Reads and writes the dbInstance table through a SqlDriver, exposing three reads as Query objects
 * and two writes. Each read pairs SQL with a cursor mapper that reads the three columns by
 * position. A Query registers in its listener list and runs again when a write notifies that list.
 * Each write executes its statement first and then notifies listener lists owned by other DAOs,
 * reached through database.
 */
package app.database5

import app.instance.DbInstance
import app.instance.InstanceQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class InstanceQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), InstanceQueries {
    /**
     * Listener list that the Query built by createSelectAll registers in; unlike the next two
     * lists, it is private.
     */
    private val selectAllListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Internal rather than private, so other DAOs in this package can add it to their
     * notifications; SelectByIdQuery registers here.
     */
    internal val selectByIdListeners: MutableList<Query<*>> = copyOnWriteList()

    internal val selectByIdsListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The cursor is read by position because of SELECT *, so columns 0 to 2 must stay id, name and
     * slug. Each !! throws if a column comes back null.
     */
    public fun <T : Any> createSelectAll(mapper: (
        instance_id: String,
        instance_name: String,
        instance_slug: String,
    ) -> T): Query<T> = Query(1_099_759_252, selectAllListeners, driver, "Instance.sq", "selectAll",
        """
        |SELECT *
        |FROM dbInstance
        |ORDER BY instance_name
        """.trimMargin()
    ) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!
        )
    }

    /**
     * Maps each row to a DbInstance.
     */
    public override fun selectAll(): Query<DbInstance> = createSelectAll { instance_id, instance_name,
            instance_slug ->
        DbInstance(
            instanceId = instance_id,
            instanceName = instance_name,
            instanceSlug = instance_slug
        )
    }

    /**
     * Needs the SelectByIdQuery subclass instead of the plain Query factory because the id must be
     * bound each time the query runs.
     */
    public fun <T : Any> createSelectById(instanceId: String, mapper: (
        instance_id: String,
        instance_name: String,
        instance_slug: String,
    ) -> T): Query<T> = SelectByIdQuery(instanceId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!
        )
    }

    public override fun selectById(instanceId: String): Query<DbInstance> = createSelectById(instanceId) {
        instance_id, instance_name, instance_slug ->
        DbInstance(
            instanceId = instance_id,
            instanceName = instance_name,
            instanceSlug = instance_slug
        )
    }

    /**
     * Works like createSelectById, but over a whole collection of ids.
     */
    public fun <T : Any> createSelectByIds(instanceIds: Collection<String>, mapper: (
        instance_id: String,
        instance_name: String,
        instance_slug: String,
    ) -> T): Query<T> = SelectByIdsQuery(instanceIds) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!
        )
    }

    public override fun selectByIds(instanceIds: Collection<String>): Query<DbInstance> =
            createSelectByIds(instanceIds) { instance_id, instance_name, instance_slug ->
        DbInstance(
            instanceId = instance_id,
            instanceName = instance_name,
            instanceSlug = instance_slug
        )
    }

    public override fun insertInstance(dbInstance: DbInstance): Unit {
        // INSERT OR REPLACE replaces any row the new values conflict with rather than failing. The
        // values bind by position, so dbInstance's column order must be id, name, slug.
        driver.execute(2_013_249_767, """INSERT OR REPLACE INTO dbInstance
        |VALUES (?, ?, ?)""".trimMargin(), 3) {
            bindString(1, dbInstance.instanceId)
            bindString(2, dbInstance.instanceName)
            bindString(3, dbInstance.instanceSlug)
        }
        // Refresh every query that reads the tables touched by this statement
        notifyQueries(2_013_249_767) {
            // Concatenates the listener lists of every query that reads dbInstance, so one write
            // refreshes them all, including the content view's and the post share's joins.
            database.mobileConfigDao.selectByIdListeners +
                    database.mobileConfigDao.selectByIdsListeners +
                    database.mobileConfigDao.selectAllListeners +
                    database.contentEntryDao.selectByIdQueries +
                    database.settingsDao.postShareListeners
        }
    }

    public override fun clear(): Unit {
        // Removes every row and binds no parameters; listeners are notified even when the table
        // was already empty.
        driver.execute(-1_837_941_883, """DELETE
        |FROM dbInstance""".trimMargin(), 0)
        notifyQueries(-1_837_941_883) {
            database.mobileConfigDao.selectByIdListeners +
                    database.mobileConfigDao.selectByIdsListeners +
                    database.mobileConfigDao.selectAllListeners +
                    database.contentEntryDao.selectByIdQueries +
                    database.settingsDao.postShareListeners
        }
    }

    private inner class SelectByIdQuery<out T : Any>(
        private val instanceId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(selectByIdListeners, mapper) {
        /**
         * Runs on the first execution and again on every refresh, binding the instanceId captured
         * when the query was built.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(-267_160_257,
                """SELECT *
        |FROM dbInstance
        |WHERE instance_id = ?""".trimMargin(), 1) {
            bindString(1, instanceId)
        }

        /**
         * Label used when the query is printed or logged.
         */
        public override fun toString(): String = "Instance.sq:selectById"
    }

    private inner class SelectByIdsQuery<out T : Any>(
        private val instanceIds: Collection<String>,
        mapper: (SqlCursor) -> T
    ) : Query<T>(selectByIdsListeners, mapper) {
        public override fun execute(): SqlCursor {
            // Builds one placeholder per id; three ids give three placeholders inside the IN
            // group.
            val placeholders = createArguments(instanceIds.size)
            // The identifier is null because the SQL text changes with the collection size, so no
            // single prepared statement can be reused under a fixed key.
            return driver.executeQuery(null, """|SELECT *
            |FROM dbInstance
            |WHERE instance_id IN $placeholders
            """.trimMargin(), instanceIds.size) {
                // SQL parameters are 1-based, so the id at list index 0 binds to parameter 1.
                instanceIds.forEachIndexed { index, instance_id ->
                        bindString(index + 1, instance_id)
                }
            }
        }

        /**
         * Label used when the query is printed or logged.
         */
        public override fun toString(): String = "Instance.sq:selectByIds"
    }
}
