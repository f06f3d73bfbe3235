/*
 * Reads and writes rows of the dbLearningCategory table through a SqlDriver and turns each cursor
 * row into a value chosen by the caller. Each read method comes in two forms: a generic one that
 * takes a six-argument mapper, and a shorthand that passes the DbLearningCategory constructor.
 * Every read builds a Query whose listeners are keyed on the table name. The two write methods
 * emit that same key through notifyQueries, so live queries run again after inserts, replacements
 * or deletes. Title and image values pass through the adapters in DbLearningCategory.Adapter on
 * both the read and write paths.
 */
package app.learning4

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.storage.model.DbOptionalLocalizedString
import storage.common.SerializedDbImage

/**
 * dbLearningCategoryAdapter converts the title and image between their model types and the stored
 * strings, and every read and write in this class goes through it.
 */
class LearningCategoryQueries(
    driver: SqlDriver,
    private val dbLearningCategoryAdapter: DbLearningCategory.Adapter,
) : TransacterImpl(driver) {
    /**
     * Column indexes 0 to 5 follow the table's column order because the SQL selects *. A null id,
     * code, title or position throws at the !! and never reaches the mapper, while a null image
     * skips the adapter and stays null. The SQL is fixed and has no parameters, so a constant
     * identifier lets the driver reuse one statement.
     */
    fun <T : Any> selectRootCategories(
        mapper: (
            category_id: String,
            category_code: String,
            category_parent_id: String?,
            category_title: DbOptionalLocalizedString,
            category_image: SerializedDbImage?,
            category_position: Long,
        ) -> T,
    ): Query<T> = Query(
        identifier = 2128312967,
        queryKeys = arrayOf("dbLearningCategory"),
        driver = driver,
        fileName = "LearningCategory.sq",
        label = "selectRootCategories",
        query =
            """
            |SELECT * FROM dbLearningCategory
            |    WHERE category_parent_id IS NULL
            |    ORDER BY dbLearningCategory.category_position ASC
            """
                .trimMargin(),
        mapper = { cursor ->
            mapper(
                cursor.getString(0)!!,
                cursor.getString(1)!!,
                cursor.getString(2),
                dbLearningCategoryAdapter.category_titleAdapter.decode(cursor.getString(3)!!),
                cursor.getString(4)?.let { dbLearningCategoryAdapter.category_imageAdapter.decode(it) },
                cursor.getLong(5)!!,
            )
        },
    )

    /**
     * Passing the constructor reference makes each row a DbLearningCategory whose fields come in
     * column order.
     */
    fun selectRootCategories(): Query<DbLearningCategory> =
        selectRootCategories(::DbLearningCategory)

    /**
     * Delegates to ChildCategoriesQuery, so a null category_parent_id gives the same rows as
     * selectRootCategories. For example, selectChildCategories(null) returns the root categories
     * sorted by position.
     */
    fun <T : Any> selectChildCategories(
        category_parent_id: String?,
        mapper: (
            category_id: String,
            category_code: String,
            category_parent_id: String?,
            category_title: DbOptionalLocalizedString,
            category_image: SerializedDbImage?,
            category_position: Long,
        ) -> T,
    ): Query<T> = ChildCategoriesQuery(category_parent_id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            dbLearningCategoryAdapter.category_titleAdapter.decode(cursor.getString(3)!!),
            cursor.getString(4)?.let { dbLearningCategoryAdapter.category_imageAdapter.decode(it) },
            cursor.getLong(5)!!,
        )
    }

    fun selectChildCategories(category_parent_id: String?): Query<DbLearningCategory> =
        selectChildCategories(category_parent_id, ::DbLearningCategory)

    /**
     * Uses the same root filter and order as selectRootCategories but caps the result at limit
     * rows. With root positions 0, 1 and 2 and a limit of 2, only the rows at positions 0 and 1
     * come back.
     */
    fun <T : Any> selectRootCategoriesWithLimit(
        limit: Long,
        mapper: (
            category_id: String,
            category_code: String,
            category_parent_id: String?,
            category_title: DbOptionalLocalizedString,
            category_image: SerializedDbImage?,
            category_position: Long,
        ) -> T,
    ): Query<T> = RootCategoriesWithLimitQuery(limit) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            dbLearningCategoryAdapter.category_titleAdapter.decode(cursor.getString(3)!!),
            cursor.getString(4)?.let { dbLearningCategoryAdapter.category_imageAdapter.decode(it) },
            cursor.getLong(5)!!,
        )
    }

    fun selectRootCategoriesWithLimit(limit: Long): Query<DbLearningCategory> =
        selectRootCategoriesWithLimit(limit, ::DbLearningCategory)

    /**
     * Matches title as a substring of the string that the title adapter stored, so the search sees
     * the encoded form and not the DbOptionalLocalizedString itself.
     */
    fun <T : Any> searchCategoriesByTitle(
        title: String,
        mapper: (
            category_id: String,
            category_code: String,
            category_parent_id: String?,
            category_title: DbOptionalLocalizedString,
            category_image: SerializedDbImage?,
            category_position: Long,
        ) -> T,
    ): Query<T> = CategoriesWithTitleQuery(title) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            dbLearningCategoryAdapter.category_titleAdapter.decode(cursor.getString(3)!!),
            cursor.getString(4)?.let { dbLearningCategoryAdapter.category_imageAdapter.decode(it) },
            cursor.getLong(5)!!,
        )
    }

    fun searchCategoriesByTitle(title: String): Query<DbLearningCategory> =
        searchCategoriesByTitle(title, ::DbLearningCategory)

    /**
     * Both statements run in one transaction, so a failure in either one rolls back the other and
     * readers never see a half-written row. Listeners are notified only after the block returns.
     */
    fun insertOrReplaceCategory(
        category_id: String,
        category_code: String,
        category_parent_id: String?,
        category_title: DbOptionalLocalizedString,
        category_image: SerializedDbImage?,
        category_position: Long,
    ) {
        // Updates the existing row first, then inserts or replaces it.
        transaction {
            // Copies the arguments into locals that the binder lambdas of both statements read.
            val _category_id = category_id
            val _category_code = category_code
            val _category_parent_id = category_parent_id
            val _category_title = category_title
            val _category_image = category_image
            val _category_position = category_position
            // The UPDATE sets category_id to the same value it matches on, so it rewrites the row
            // in place. When no row has that id, it changes nothing.
            driver.execute(
                identifier = 2038917331,
                sql =
                    """
                    |UPDATE dbLearningCategory
                    |    SET category_id = ?,
                    |        category_code = ?,
                    |        category_parent_id = ?,
                    |        category_title = ?,
                    |        category_image = ?,
                    |        category_position = ?
                    |
                    |    WHERE category_id = ?
                    """
                        .trimMargin(),
                parameters = 7,
            ) {
                bindString(0, _category_id)
                bindString(1, _category_code)
                bindString(2, _category_parent_id)
                bindString(
                    3,
                    dbLearningCategoryAdapter.category_titleAdapter.encode(_category_title),
                )
                bindString(
                    4,
                    _category_image?.let { dbLearningCategoryAdapter.category_imageAdapter.encode(it) },
                )
                bindLong(5, _category_position)

                // Index 6 fills the WHERE placeholder, which is why parameters is 7 while only six
                // columns are set.
                bindString(6, _category_id)
            }
            // INSERT OR REPLACE then writes the row whether or not the UPDATE found it. It inserts
            // a missing id, and on a uniqueness conflict SQLite deletes the clashing row before
            // inserting the new one.
            driver.execute(
                identifier = 2038917332,
                sql =
                    """
                    |INSERT OR REPLACE INTO dbLearningCategory(
                    |        category_id,
                    |        category_code,
                    |        category_parent_id,
                    |        category_title,
                    |        category_image,
                    |        category_position
                    |    )
                    |    VALUES (
                    |        ?,
                    |        ?,
                    |        ?,
                    |        ?,
                    |        ?,
                    |        ?
                    |    )
                    """
                        .trimMargin(),
                parameters = 6,
            ) {
                bindString(0, _category_id)
                bindString(1, _category_code)
                bindString(2, _category_parent_id)
                bindString(
                    3,
                    dbLearningCategoryAdapter.category_titleAdapter.encode(_category_title),
                )
                bindString(
                    4,
                    _category_image?.let { dbLearningCategoryAdapter.category_imageAdapter.encode(it) },
                )
                bindLong(5, _category_position)
            }
        }
        // Emitting the table key wakes every Query registered on dbLearningCategory, which
        // includes all four read methods in this class.
        notifyQueries(547372450) { emit ->
            emit("dbLearningCategory")
        }
    }

    /**
     * Removes every row with no transaction and no WHERE clause. Listeners are still notified when
     * the table was already empty.
     */
    fun deleteAllCategories() {
        driver.execute(
            identifier = -1757166519,
            sql = """DELETE FROM dbLearningCategory""",
            parameters = 0,
        )
        notifyQueries(-1757166519) { emit ->
            emit("dbLearningCategory")
        }
    }

    /**
     * Builds its SQL on each execute and picks IS or == from category_parent_id, so it passes a
     * null identifier and the driver does not cache a statement whose text varies. The parent is
     * fixed for the life of the query, so each re-run after a notification uses the same parent.
     */
    private inner class ChildCategoriesQuery<out T : Any>(
        public val category_parent_id: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registers on the same table key that insertOrReplaceCategory and deleteAllCategories
         * emit, so those writes make this query run again.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("dbLearningCategory", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("dbLearningCategory", listener = listener)
        }

        // A null parent needs "IS" because "==" never matches NULL.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = null,
                sql =
                    """
                    |SELECT * FROM dbLearningCategory
                    |    WHERE category_parent_id ${if (category_parent_id == null) "IS" else "==" } ?
                    |    ORDER BY dbLearningCategory.category_position ASC
                    """
                        .trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindString(0, category_parent_id)
                },
            )

        override fun toString(): String = "LearningCategory.sq:selectChildCategories"
    }

    /**
     * Binds the limit as a parameter on every execute, so one cached statement serves any limit.
     * In SQLite a negative limit returns all root rows and a limit of zero returns none.
     */
    private inner class RootCategoriesWithLimitQuery<out T : Any>(
        public val limit: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("dbLearningCategory", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("dbLearningCategory", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -2031041586,
                sql =
                    """
                    |SELECT * FROM dbLearningCategory
                    |    WHERE category_parent_id IS NULL
                    |    ORDER BY dbLearningCategory.category_position ASC
                    |    LIMIT ?
                    """
                        .trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindLong(0, limit)
                },
            )

        override fun toString(): String = "LearningCategory.sq:selectRootCategoriesWithLimit"
    }

    /**
     * Runs a substring LIKE search in which % and _ inside title act as wildcards. An empty title
     * matches every row whose stored title is non-null.
     */
    private inner class CategoriesWithTitleQuery<out T : Any>(
        public val title: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("dbLearningCategory", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("dbLearningCategory", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -2066168275,
                sql =
                    """
                    |SELECT * FROM dbLearningCategory
                    |    WHERE category_title LIKE '%' || ? || '%'
                    |    ORDER BY dbLearningCategory.category_position ASC
                    """
                        .trimMargin(),
                mapper = mapper,
                parameters = 1,
                binders = {
                    bindString(0, title)
                },
            )

        override fun toString(): String = "LearningCategory.sq:selectCategoriesWithTitle"
    }
}
