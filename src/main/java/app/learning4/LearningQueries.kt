/*
 * Reads and writes learning rows in the dbLearning table through a SqlDriver, converting each
 * typed value to and from its stored string form with the column adapters in DbLearningAdapters.
 * Every write method runs an UPDATE keyed by learning_id and then an INSERT OR IGNORE inside one
 * transaction, then notifies listeners of dbLearning once the transaction block returns. The read
 * methods return SQLDelight Query objects whose cursors are decoded by column position, either
 * into DbLearning or into a caller-supplied mapper. Each query listens on dbLearning plus the
 * tables it joins, so every write here makes all of them re-run. Two inner Query subclasses hold
 * the bound parameter for the parameterised reads, and the companion holds the shared write SQL.
 */
package app.learning4

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import storage.common.DbBlockType
import storage.common.DbLearningType
import storage.common.SerializedDbImage
import app.storage.model.DbOptionalLocalizedString
import app.learning4.DbLearning.DbLearningAdapters
import app.time.Timestamp

// ─────────────────────────────────────────────
//  Queries class
// ─────────────────────────────────────────────

class LearningQueries(
    driver: SqlDriver,
    private val dbLearningAdapter: DbLearningAdapters,
) : TransacterImpl(driver) {

    // ── Write methods ──────────────────────────────────────────────────────────

    fun insert(
        learningBlockType: DbBlockType?,
        learningId: String,
        learningTitle: DbOptionalLocalizedString,
        learningMainCategoryTitle: DbOptionalLocalizedString?,
        learningImage: SerializedDbImage?,
        learningType: DbLearningType,
        learningUrl: DbOptionalLocalizedString?,
        learningProgress: Long?,
    ) {
        // Updates an existing row first; the insert is ignored when the row already exists.
        transaction {
            // Index 1 and index 8 both bind learningId: the first sets learning_id to the value it
            // already has, and the second picks the row, so the key never changes.
            // learning_is_recommended and learning_due_date are not in this statement, so an
            // existing row keeps its stored values for them, which a REPLACE-style upsert would
            // reset.
            driver.execute(-918001652, UPDATE_PLAIN_SQL, 9) {
                // learningBlockType is stored in learning_type through learning_typeAdapter, while
                // learningType goes to learning_object_type at index 5. A null block type binds
                // SQL NULL, and the read mappers decode the same pairing back.
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                // A null progress binds NULL, and the readers return it as a null Long through
                // getLong(7).
                bindLong(7, learningProgress)
                bindString(8, learningId)
            }
            // Binds the same first eight values as the UPDATE. A new row created here gets no
            // learning_is_recommended or learning_due_date from this call and takes whatever the
            // schema gives those columns.
            driver.execute(-918001651, INSERT_LEARNING_SQL, 8) {
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                bindLong(7, learningProgress)
            }
        }
        // This runs after the transaction block returns, so listeners hear only after both
        // statements have completed. If either statement throws, the exception leaves before this
        // line and no notification is sent.
        notifyQueries(-1730562277) { emit -> emit("dbLearning") }
    }

    /**
     * Uses the same update-then-insert pattern as insert, but both statements also write
     * learning_is_recommended and learning_due_date. An existing row therefore has those two
     * columns overwritten too, and a null due date replaces a stored one.
     */
    fun insertRecommended(
        learningBlockType: DbBlockType?,
        learningId: String,
        learningTitle: DbOptionalLocalizedString,
        learningMainCategoryTitle: DbOptionalLocalizedString?,
        learningImage: SerializedDbImage?,
        learningType: DbLearningType,
        learningUrl: DbOptionalLocalizedString?,
        learningProgress: Long?,
        learningIsRecommended: Boolean,
        learningDueDate: Timestamp?,
    ) {
        // Both statements share one transaction, so an exception in the INSERT rolls back the
        // UPDATE as well.
        transaction {
            // UPDATE_RECOMMENDED_SPACED_SQL sets the same columns in the same order as
            // UPDATE_RECOMMENDED_SQL, so the 11 bindings line up identically, with learningId at
            // index 1 for the SET and at index 10 for the WHERE.
            driver.execute(-305163244, UPDATE_RECOMMENDED_SPACED_SQL, 11) {
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                bindLong(7, learningProgress)
                // Reads decode this column with getBoolean(8)!!. Rows created by insert or
                // updateWithoutRecommendation, which omit the column, therefore depend on the
                // schema giving it a non-null value.
                bindBoolean(8, learningIsRecommended)
                // The due date goes through learning_due_dateAdapter to a string. Null binds NULL
                // and clears any stored due date on an existing row.
                bindString(9, learningDueDate?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
                bindString(10, learningId)
            }
            // Binds the ten UPDATE values without the WHERE key. It does nothing when the UPDATE
            // already found the row.
            driver.execute(-305163243, INSERT_RECOMMENDED_SQL, 10) {
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                bindLong(7, learningProgress)
                bindBoolean(8, learningIsRecommended)
                bindString(9, learningDueDate?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
            }
        }
        notifyQueries(-1345567453) { emit -> emit("dbLearning") }
    }

    /**
     * Writes the same ten columns as insertRecommended, using UPDATE_RECOMMENDED_SQL. An existing
     * row has its recommendation flag and due date replaced, and a missing row is created rather
     * than skipped.
     */
    fun updateWithRecommendation(
        learningBlockType: DbBlockType?,
        learningId: String,
        learningTitle: DbOptionalLocalizedString,
        learningMainCategoryTitle: DbOptionalLocalizedString?,
        learningImage: SerializedDbImage?,
        learningType: DbLearningType,
        learningUrl: DbOptionalLocalizedString?,
        learningProgress: Long?,
        learningIsRecommended: Boolean,
        learningDueDate: Timestamp?,
    ) {
        transaction {
            // Eleven parameters: the ten SET values, then learningId again for the WHERE clause at
            // index 10.
            driver.execute(-787369292, UPDATE_RECOMMENDED_SQL, 11) {
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                bindLong(7, learningProgress)
                bindBoolean(8, learningIsRecommended)
                bindString(9, learningDueDate?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
                bindString(10, learningId)
            }
            // When the learning_id is absent, the UPDATE touched nothing and this insert adds the
            // row with all ten values.
            driver.execute(-787369291, INSERT_RECOMMENDED_SQL, 10) {
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                bindLong(7, learningProgress)
                bindBoolean(8, learningIsRecommended)
                bindString(9, learningDueDate?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
            }
        }
        // Emits dbLearning only after the transaction has returned, as the other write methods do.
        notifyQueries(-867857469) { emit -> emit("dbLearning") }
    }

    /**
     * Writes every column except learning_is_recommended, so an existing row keeps its stored
     * flag. A new row inserted through INSERT_WITH_DUE_DATE_SQL takes the schema's value for that
     * column. The due date is always written, so a null learningDueDate clears it.
     */
    fun updateWithoutRecommendation(
        learningBlockType: DbBlockType?,
        learningId: String,
        learningTitle: DbOptionalLocalizedString,
        learningMainCategoryTitle: DbOptionalLocalizedString?,
        learningImage: SerializedDbImage?,
        learningType: DbLearningType,
        learningUrl: DbOptionalLocalizedString?,
        learningProgress: Long?,
        learningDueDate: Timestamp?,
    ) {
        transaction {
            // Ten bindings: index 8 is the due date and index 9 is the WHERE key, matching
            // UPDATE_LEARNING_SQL, where learning_due_date is the last SET column.
            driver.execute(-1755326525, UPDATE_LEARNING_SQL, 10) {
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                bindLong(7, learningProgress)
                bindString(8, learningDueDate?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
                bindString(9, learningId)
            }
            // Nine values: the eight shared columns plus the due date, with no recommendation flag
            // bound.
            driver.execute(-1755326524, INSERT_WITH_DUE_DATE_SQL, 9) {
                bindString(0, learningBlockType?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
                bindString(1, learningId)
                bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learningTitle))
                bindString(3, learningMainCategoryTitle?.let { dbLearningAdapter.learning_main_category_titleAdapter.encode(it) })
                bindString(4, learningImage?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
                bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learningType))
                bindString(6, learningUrl?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
                bindLong(7, learningProgress)
                bindString(8, learningDueDate?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
            }
        }
        // Notifies dbLearning after the transaction, which is enough for every query below since
        // each one listens on that table.
        notifyQueries(-1566070638) { emit -> emit("dbLearning") }
    }

    // ── Read methods ───────────────────────────────────────────────────────────

    fun selectByCategoryId(learningCategoryId: String): Query<DbLearning> =
        selectByCategoryId(learningCategoryId) { learningType, learningId, learningTitle,
            learningMainCategoryTitle, learningImage, learningObjectType, learningUrl,
            learningProgress, learningIsRecommended, learningDueDate ->
            DbLearning(
                learningType, learningId, learningTitle, learningMainCategoryTitle,
                learningImage, learningObjectType, learningUrl, learningProgress,
                learningIsRecommended, learningDueDate,
            )
        }

    /**
     * Builds a CategoryLearningQuery that only stores the category id, and no SQL runs until the
     * Query is executed or subscribed. The lambda decodes by position, relying on dbLearning.*
     * returning columns in the order the inserts name them (learning_type first, learning_due_date
     * tenth), so adding or reordering table columns shifts every index. Columns 1, 2, 5 and 8 are
     * read with !!, so a NULL there throws NullPointerException during mapping. The one-argument
     * overload passes a lambda that builds DbLearning.
     */
    fun <T : Any> selectByCategoryId(
        learningCategoryId: String,
        mapper: (
            learningType: DbBlockType?,
            learningId: String,
            learningTitle: DbOptionalLocalizedString,
            learningMainCategoryTitle: DbOptionalLocalizedString?,
            learningImage: SerializedDbImage?,
            learningObjectType: DbLearningType,
            learningUrl: DbOptionalLocalizedString?,
            learningProgress: Long?,
            learningIsRecommended: Boolean,
            learningDueDate: Timestamp?,
        ) -> T,
    ): Query<T> = CategoryLearningQuery(learningCategoryId) { cursor ->
        mapper(
            cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
            cursor.getString(1)!!,
            dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
            cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
            cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
            dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
            cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
            cursor.getLong(7),
            cursor.getBoolean(8)!!,
            cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) },
        )
    }

    /**
     * Passes a lambda that builds DbLearning from the ten decoded values in cursor order.
     */
    fun selectCurrent(): Query<DbLearning> = selectCurrent { learningType, learningId, learningTitle,
        learningMainCategoryTitle, learningImage, learningObjectType, learningUrl,
        learningProgress, learningIsRecommeneded, learningDueDate ->
        DbLearning(
            learningType, learningId, learningTitle, learningMainCategoryTitle,
            learningImage, learningObjectType, learningUrl, learningProgress,
            learningIsRecommeneded, learningDueDate,
        )
    }

    /**
     * Uses SQLDelight's plain Query factory because there are no parameters. It registers for
     * dbLearning and dbCurrentLearning, so writes to either table re-run it. The INNER JOIN drops
     * learnings absent from dbCurrentLearning, and with no GROUP BY an id listed twice there
     * appears twice, each copy placed by its own learning_position. Decoding matches
     * selectByCategoryId column for column.
     */
    fun <T : Any> selectCurrent(
        mapper: (
            learningType: DbBlockType?,
            learningId: String,
            learningTitle: DbOptionalLocalizedString,
            learningMainCategoryTitle: DbOptionalLocalizedString?,
            learningImage: SerializedDbImage?,
            learningObjectType: DbLearningType,
            learningUrl: DbOptionalLocalizedString?,
            learningProgress: Long?,
            learningIsRecommeneded: Boolean,
            learningDueDate: Timestamp?,
        ) -> T,
    ): Query<T> = Query(1973954574, arrayOf("dbLearning", "dbCurrentLearning"), driver, "Learning.sq", "selectCurrent", """
        |SELECT dbLearning.*
        |FROM dbLearning
        |INNER JOIN dbCurrentLearning
        |    ON dbLearning.learning_id == dbCurrentLearning.learning_id
        |ORDER BY dbCurrentLearning.learning_position ASC
        """.trimMargin()) { cursor ->
        mapper(
            cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
            cursor.getString(1)!!,
            dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
            cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
            cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
            dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
            cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
            cursor.getLong(7),
            cursor.getBoolean(8)!!,
            cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) },
        )
    }

    /**
     * Wraps the generic overload with the DbLearning constructor, like the other reads.
     */
    fun selectLearningByTitle(title: String): Query<DbLearning> =
        selectLearningByTitle(title) { learningType, learningId, learningTitle,
            learningMainCategoryTitle, learningImage, learningObjectType, learningUrl,
            learningProgress, learningIsRecommended, learningDueDate ->
            DbLearning(
                learningType, learningId, learningTitle, learningMainCategoryTitle,
                learningImage, learningObjectType, learningUrl, learningProgress,
                learningIsRecommended, learningDueDate,
            )
        }

    /**
     * The title is inserted unescaped into a LIKE pattern with '%' on both sides, so it matches
     * anywhere in the stored learning_title text, which is the encoded output of
     * learning_titleAdapter. An empty title yields '%%' and matches every non-null title, and '%'
     * or '_' inside the title act as wildcards.
     */
    fun <T : Any> selectLearningByTitle(
        title: String,
        mapper: (
            learningType: DbBlockType?,
            learningId: String,
            learningTitle: DbOptionalLocalizedString,
            learningMainCategoryTitle: DbOptionalLocalizedString?,
            learningImage: SerializedDbImage?,
            learningObjectType: DbLearningType,
            learningUrl: DbOptionalLocalizedString?,
            learningProgress: Long?,
            learningIsRecommended: Boolean,
            learningDueDate: Timestamp?,
        ) -> T,
    ): Query<T> = TitleLearningQuery(title) { cursor ->
        mapper(
            cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
            cursor.getString(1)!!,
            dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
            cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
            cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
            dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
            cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
            cursor.getLong(7),
            cursor.getBoolean(8)!!,
            cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) },
        )
    }

    /**
     * Wraps the generic overload with the DbLearning constructor.
     */
    fun selectMandatory(): Query<DbLearning> = selectMandatory { learningType, learningId, learningTitle,
        learningMainCategoryTitle, learningImage, learningObjectType, learningUrl,
        learningProgress, learningIsRecommended, learningDueDate ->
        DbLearning(
            learningType, learningId, learningTitle, learningMainCategoryTitle,
            learningImage, learningObjectType, learningUrl, learningProgress,
            learningIsRecommended, learningDueDate,
        )
    }

    /**
     * The INNER JOIN keeps only learnings listed in dbMandatoryLearning, and GROUP BY learning_id
     * collapses an id listed several times into one row, unlike selectCurrent. With such
     * duplicates, SQLite takes the learning_position used by ORDER BY from one row of the group.
     * Example: A at positions 1 and 5 and B at position 3 give two rows, with A placed before or
     * after B depending on that choice.
     */
    fun <T : Any> selectMandatory(
        mapper: (
            learningType: DbBlockType?,
            learningId: String,
            learningTitle: DbOptionalLocalizedString,
            learningMainCategoryTitle: DbOptionalLocalizedString?,
            learningImage: SerializedDbImage?,
            learningObjectType: DbLearningType,
            learningUrl: DbOptionalLocalizedString?,
            learningProgress: Long?,
            learningIsRecommended: Boolean,
            learningDueDate: Timestamp?,
        ) -> T,
    ): Query<T> = Query(1839252270, arrayOf("dbLearning", "dbMandatoryLearning"), driver, "Learning.sq", "selectMandatory", """
        |SELECT dbLearning.*
        |FROM dbLearning
        |INNER JOIN dbMandatoryLearning
        |    ON dbLearning.learning_id == dbMandatoryLearning.learning_id
        |GROUP BY dbLearning.learning_id
        |ORDER BY dbMandatoryLearning.learning_position ASC
        """.trimMargin()) { cursor ->
        mapper(
            cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
            cursor.getString(1)!!,
            dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
            cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
            cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
            dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
            cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
            cursor.getLong(7),
            cursor.getBoolean(8)!!,
            cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) },
        )
    }

    /**
     * Clears dbLearning in one statement without a transaction. dbCurrentLearning,
     * dbMandatoryLearning and dbLearningCategoryIdentifier are untouched, so afterwards the
     * inner-join queries return nothing until learnings are written again.
     */
    fun deleteAll() {
        driver.execute(-1308445785, "DELETE FROM dbLearning", 0)
        // Emitting only dbLearning reaches every query here, because each one listens on that
        // table.
        notifyQueries(-1308445785) { emit -> emit("dbLearning") }
    }

    /**
     * Removes the learnings that neither the current nor the mandatory list holds (the catalogue's), so a catalogue
     * sync keeps the learnings that those lists show.
     */
    fun pruneRecommendations() {
        // Under SQL rules for NOT IN, if either list holds a row whose learning_id is NULL, the
        // test is NULL for every learning and nothing is deleted. Category links do not keep a
        // learning, so selectByCategoryId results can shrink after a prune. Example: current holds
        // A, mandatory holds B, and dbLearning holds A, B and C, so only C is removed.
        driver.execute(-1308445786, """
            |DELETE FROM dbLearning
            |WHERE learning_id NOT IN (SELECT learning_id FROM dbCurrentLearning)
            |    AND learning_id NOT IN (SELECT learning_id FROM dbMandatoryLearning)
            """.trimMargin(), 0)
        // Only dbLearning changes here, so only that table is emitted.
        notifyQueries(-1308445786) { emit -> emit("dbLearning") }
    }

    // ── Private query subclasses ───────────────────────────────────────────────

    private inner class CategoryLearningQuery<out T : Any>(
        private val learningCategoryId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * addListener and removeListener name the same two tables, so a removed listener stops
         * receiving changes from both dbLearning and dbLearningCategoryIdentifier.
         */
        override fun addListener(listener: Query.Listener) =
            driver.addListener("dbLearning", "dbLearningCategoryIdentifier", listener = listener)
        override fun removeListener(listener: Query.Listener) =
            driver.removeListener("dbLearning", "dbLearningCategoryIdentifier", listener = listener)
        /**
         * Runs on each execution, binding the stored category id as the single parameter. Rows are
         * sorted by the encoded learning_title string, so the order follows the adapter's stored
         * form rather than any decoded text.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                -248835845, """
                |SELECT dbLearning.* FROM dbLearning
                |INNER JOIN dbLearningCategoryIdentifier ON dbLearning.learning_id == dbLearningCategoryIdentifier.learning_id
                |WHERE dbLearningCategoryIdentifier.learning_category_id == ?
                |ORDER BY dbLearning.learning_title ASC
                """.trimMargin(), mapper, 1,
            ) { bindString(0, learningCategoryId) }
        /**
         * Labels the query with the same file-and-name form passed to the plain Query objects of
         * selectCurrent and selectMandatory.
         */
        override fun toString() = "Learning.sq:selectByCategoryId"
    }

    /**
     * Holds the search text and binds it again on every execution, like CategoryLearningQuery.
     */
    private inner class TitleLearningQuery<out T : Any>(
        private val title: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listens on dbCurrentLearning and dbMandatoryLearning as well as dbLearning because those
         * tables are joined, so changes to either list re-run the search even though the LEFT
         * JOINs filter nothing.
         */
        override fun addListener(listener: Query.Listener) =
            driver.addListener(
                "dbLearning", "dbCurrentLearning", "dbMandatoryLearning",
                listener = listener,
            )
        override fun removeListener(listener: Query.Listener) =
            driver.removeListener(
                "dbLearning", "dbCurrentLearning", "dbMandatoryLearning",
                listener = listener,
            )
        /**
         * The LEFT JOINs keep every learning whether or not it is listed, but they can multiply
         * rows: a learning listed once in current and twice in mandatory comes back twice. Only
         * dbLearning.* is selected, so the joins add no columns and the mapper indexes stay valid.
         * There is no ORDER BY, so the row order is whatever SQLite returns.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                -1910157096, """
                    |SELECT dbLearning.*
                    |FROM dbLearning
                    |LEFT JOIN dbCurrentLearning
                    |    ON dbCurrentLearning.learning_id = dbLearning.learning_id
                    |LEFT JOIN dbMandatoryLearning
                    |    ON dbMandatoryLearning.learning_id = dbLearning.learning_id
                    |WHERE  learning_title LIKE '%' || ? || '%'""".trimMargin(), mapper, 1,
            ) { bindString(0, title) }
        override fun toString() = "Learning.sq:selectLearningByTitle"
    }

    /**
     * Holds the write statements used by the four write methods. trimMargin strips each line up to
     * and including its leading '|', and each statement's placeholder count must equal the count
     * passed to driver.execute.
     */
    companion object {
        /**
         * Eight placeholders, bound by insert after UPDATE_PLAIN_SQL.
         */
        private val INSERT_LEARNING_SQL = """
            |INSERT OR IGNORE INTO dbLearning(
            |       learning_type,
            |       learning_id,
            |       learning_title,
            |       learning_main_category_title,
            |       learning_image,
            |       learning_object_type,
            |       learning_url,
            |       learning_progress
            |    )
            |    VALUES (
            |        ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?
            |    )""".trimMargin()

        /**
         * Nine placeholders, the shared eight plus learning_due_date, bound by
         * updateWithoutRecommendation.
         */
        private val INSERT_WITH_DUE_DATE_SQL = """
            |INSERT OR IGNORE INTO dbLearning(
            |       learning_type,
            |       learning_id,
            |       learning_title,
            |       learning_main_category_title,
            |       learning_image,
            |       learning_object_type,
            |       learning_url,
            |       learning_progress,
            |       learning_due_date
            |    )
            |    VALUES (
            |        ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?,
            |       ?
            |    )""".trimMargin()

        /**
         * Ten placeholders, including learning_is_recommended and learning_due_date, used by both
         * insertRecommended and updateWithRecommendation.
         */
        private val INSERT_RECOMMENDED_SQL = """
                |INSERT OR IGNORE INTO dbLearning(
                |       learning_type,
                |       learning_id,
                |       learning_title,
                |       learning_main_category_title,
                |       learning_image,
                |       learning_object_type,
                |       learning_url,
                |       learning_progress,
                |       learning_is_recommended,
                |       learning_due_date
                |    )
                |    VALUES (
                |       ?,
                |       ?,
                |       ?,
                |       ?,
                |       ?,
                |       ?,
                |       ?,
                |       ?,
                |       ?,
                |       ?
                |    )""".trimMargin()

        /**
         * Nine placeholders, eight SET values then the WHERE key, used by insert.
         */
        private val UPDATE_PLAIN_SQL = """
            |UPDATE dbLearning
            |    SET learning_type = ?,
            |        learning_id = ?,
            |        learning_title = ?,
            |        learning_main_category_title = ?,
            |        learning_image = ?,
            |        learning_object_type = ?,
            |        learning_url = ?,
            |        learning_progress = ?
            |
            |    WHERE learning_id = ?""".trimMargin()

        /**
         * Eleven placeholders, with the WHERE key last, used by updateWithRecommendation.
         */
        private val UPDATE_RECOMMENDED_SQL = """
            |UPDATE dbLearning
            |    SET learning_type = ?,
            |        learning_id = ?,
            |        learning_title = ?,
            |        learning_main_category_title = ?,
            |        learning_image = ?,
            |        learning_object_type = ?,
            |        learning_url = ?,
            |        learning_progress = ?,
            |        learning_is_recommended = ?,
            |        learning_due_date = ?
            |
            |    WHERE learning_id = ?""".trimMargin()

        /**
         * Same SET list and placeholder count as UPDATE_RECOMMENDED_SQL; only the blank lines
         * differ, and SQLite ignores them.
         */
        private val UPDATE_RECOMMENDED_SPACED_SQL = """
            |UPDATE dbLearning
            |    SET learning_type = ?,
            |        learning_id = ?,
            |        learning_title = ?,
            |        learning_main_category_title = ?,
            |        learning_image = ?,
            |        learning_object_type = ?,
            |        learning_url = ?,
            |        learning_progress = ?,
            |        learning_is_recommended = ?,
            |        learning_due_date = ?
            |
            |
            |    WHERE learning_id = ?""".trimMargin()

        /**
         * Ten placeholders; the SET list leaves out learning_is_recommended, which is how
         * updateWithoutRecommendation keeps the stored flag.
         */
        private val UPDATE_LEARNING_SQL = """
            |UPDATE dbLearning
            |    SET learning_type = ?,
            |        learning_id = ?,
            |        learning_title = ?,
            |        learning_main_category_title = ?,
            |        learning_image = ?,
            |        learning_object_type = ?,
            |        learning_url = ?,
            |        learning_progress = ?,
            |        learning_due_date = ?
            |
            |    WHERE learning_id = ?""".trimMargin()
    }
}
