/*
 * Reads and writes enrollment item rows through a SQLDelight driver. It offers list queries that
 * join dbEnrollmentItem to dbEnrollmentItemEntry, count queries over dbEnrollmentItem alone, and
 * deletes. Each public select builds a private inner Query subclass. That subclass holds the bind
 * arguments, runs fixed SQL whenever it is executed, and turns each cursor row into a value
 * through a mapper; the typed overloads pass a mapper that builds DbEnrollmentItemEntry. Journey
 * types are always encoded with the same item adapter, whether stored or filtered on. Each write
 * ends by notifying listeners registered on dbEnrollmentItem, so live queries re-run.
 */
package app.data.enrollment

import app.storage.journeys.DbJourneyResourceAdditionalData
import app.storage.journeys.DbJourneyResourceType
import app.storage.journeys.DbJourneyType as JourneyType
import app.storage.journeys.DbJourneyRichTextPreview as RichTextPreview
import app.storage.model.DbLocalizedString
import app.storage.model.DbOptionalLocalizedString
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.time.Timestamp
import storage.common.DbSerializedUser

/**
 * Extends TransacterImpl, which supplies the driver property used by every inner query and the
 * notifyQueries call used by every write. The item adapter encodes journey types for binding. The
 * entry adapter decodes the stored text of the joined entry columns back into typed values such as
 * timestamps, users and localized strings.
 */
class EnrollmentItemQueries(
    driver: SqlDriver,
    private val dbEnrollmentItemAdapter: DbEnrollmentItem.EnrollmentItemAdapters,
    private val dbEnrollmentItemEntryAdapter: DbEnrollmentItemEntry.EnrollmentItemEntryAdapters
) : TransacterImpl(driver) {

    /**
     * Typed form of the generic select further down. It passes a mapper that copies each of the 18
     * decoded columns into DbEnrollmentItemEntry, renaming the short names such as
     * message_subject, acknowledged and journey_description to their enrollment_item_ field names.
     * The result is a Query object, so no SQL runs until a caller executes it or subscribes to it.
     */
    fun selectAllByEnrollmentIdAndJourneyType(enrollmentId: String, journeyType: JourneyType): Query<DbEnrollmentItemEntry> =
        selectAllByEnrollmentIdAndJourneyType(enrollmentId, journeyType) { enrollment_item_id,
            enrollment_item_journey_id,
            enrollment_item_enrollment_id,
            message_subject,
            message,
            sender_name,
            resource_type,
            resource_additional_data,
            consultation_date,
            scheduled_at,
            rich_text,
            acknowledged,
            acknowledge_enabled,
            enrollment_item_journey_insance_slug,
            enrollment_item_journey_assigned_user,
            enrollment_item_journey_end_user,
            enrollment_item_journey_title,
            journey_description ->
            DbEnrollmentItemEntry(
                enrollment_item_id = enrollment_item_id,
                enrollment_item_journey_id = enrollment_item_journey_id,
                enrollment_item_enrollment_id = enrollment_item_enrollment_id,
                enrollment_item_message_subject = message_subject,
                enrollment_item_message = message,
                enrollment_item_sender_name = sender_name,
                enrollment_item_resource_type = resource_type,
                enrollment_item_resource_additional_data = resource_additional_data,
                enrollment_item_consultation_date = consultation_date,
                enrollment_item_scheduled_at = scheduled_at,
                enrollment_item_rich_text = rich_text,
                enrollment_item_is_acknowledged = acknowledged,
                enrollment_item_acknowledge_enabled = acknowledge_enabled,
                enrollment_item_journey_insance_slug = enrollment_item_journey_insance_slug,
                enrollment_item_journey_assigned_user = enrollment_item_journey_assigned_user,
                enrollment_item_journey_end_user = enrollment_item_journey_end_user,
                enrollment_item_journey_title = enrollment_item_journey_title,
                enrollment_item_journey_description = journey_description
            )
        }

    /**
     * Same mapping as selectAllByEnrollmentIdAndJourneyType, but rows are picked by journey id and
     * type. Each of the three typed selects repeats this mapping, so a change to
     * DbEnrollmentItemEntry's constructor has to be made in all of them.
     */
    fun selectAllByJourneyIdAndJourneyType(journeyId: String, journeyType: JourneyType): Query<DbEnrollmentItemEntry> =
        selectAllByJourneyIdAndJourneyType(journeyId, journeyType) { enrollment_item_id,
                                                                              enrollment_item_journey_id,
                                                                              enrollment_item_enrollment_id,
                                                                              message_subject,
                                                                              message,
                                                                              sender_name,
                                                                              resource_type,
                                                                              resource_additional_data,
                                                                              consultation_date,
                                                                              scheduled_at,
                                                                              rich_text,
                                                                              acknowledged,
                                                                              acknowledge_enabled,
                                                                              enrollment_item_journey_insance_slug,
                                                                              enrollment_item_journey_assigned_user,
                                                                              enrollment_item_journey_end_user,
                                                                              enrollment_item_journey_title,
                                                                              journey_description ->
            DbEnrollmentItemEntry(
                enrollment_item_id = enrollment_item_id,
                enrollment_item_journey_id = enrollment_item_journey_id,
                enrollment_item_enrollment_id = enrollment_item_enrollment_id,
                enrollment_item_message_subject = message_subject,
                enrollment_item_message = message,
                enrollment_item_sender_name = sender_name,
                enrollment_item_resource_type = resource_type,
                enrollment_item_resource_additional_data = resource_additional_data,
                enrollment_item_consultation_date = consultation_date,
                enrollment_item_scheduled_at = scheduled_at,
                enrollment_item_rich_text = rich_text,
                enrollment_item_is_acknowledged = acknowledged,
                enrollment_item_acknowledge_enabled = acknowledge_enabled,
                enrollment_item_journey_insance_slug = enrollment_item_journey_insance_slug,
                enrollment_item_journey_assigned_user = enrollment_item_journey_assigned_user,
                enrollment_item_journey_end_user = enrollment_item_journey_end_user,
                enrollment_item_journey_title = enrollment_item_journey_title,
                enrollment_item_journey_description = journey_description
            )
        }

    /**
     * Lists the entries of every item with the given journey type, across all enrollments and
     * journeys. It uses the same DbEnrollmentItemEntry mapping as the two typed selects above.
     */
    fun selectAllByJourneyType(journeyType: JourneyType): Query<DbEnrollmentItemEntry> =
        selectAllByJourneyType(journeyType) { enrollment_item_id,
                                                    enrollment_item_journey_id,
                                                    enrollment_item_enrollment_id,
                                                    message_subject,
                                                    message,
                                                    sender_name,
                                                    resource_type,
                                                    resource_additional_data,
                                                    consultation_date,
                                                    scheduled_at,
                                                    rich_text,
                                                    acknowledged,
                                                    acknowledge_enabled,
                                                    enrollment_item_journey_insance_slug,
                                                    enrollment_item_journey_assigned_user,
                                                    enrollment_item_journey_end_user,
                                                    enrollment_item_journey_title,
                                                    journey_description ->
            DbEnrollmentItemEntry(
                enrollment_item_id = enrollment_item_id,
                enrollment_item_journey_id = enrollment_item_journey_id,
                enrollment_item_enrollment_id = enrollment_item_enrollment_id,
                enrollment_item_message_subject = message_subject,
                enrollment_item_message = message,
                enrollment_item_sender_name = sender_name,
                enrollment_item_resource_type = resource_type,
                enrollment_item_resource_additional_data = resource_additional_data,
                enrollment_item_consultation_date = consultation_date,
                enrollment_item_scheduled_at = scheduled_at,
                enrollment_item_rich_text = rich_text,
                enrollment_item_is_acknowledged = acknowledged,
                enrollment_item_acknowledge_enabled = acknowledge_enabled,
                enrollment_item_journey_insance_slug = enrollment_item_journey_insance_slug,
                enrollment_item_journey_assigned_user = enrollment_item_journey_assigned_user,
                enrollment_item_journey_end_user = enrollment_item_journey_end_user,
                enrollment_item_journey_title = enrollment_item_journey_title,
                enrollment_item_journey_description = journey_description
            )
        }

    /**
     * COUNT(*) yields exactly one row even when nothing matches, so column 0 is never null and the
     * !! holds. An enrollment with three stored items gives 3, and an unknown id gives 0. Unlike
     * the list selects, this count has no journey type filter and does not join
     * dbEnrollmentItemEntry. It therefore counts items of every type, including items that have no
     * matching entry.
     */
    fun countByEnrollmentId(enrollmentId: String): Query<Long> = CountByEnrollmentQuery(enrollmentId) { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Counts item rows for the journey id regardless of journey type, so rows stored under two
     * types with the same journey id are both counted. The single-row COUNT(*) result is read the
     * same way as in countByEnrollmentId.
     */
    fun countByJourneyId(journeyId: String): Query<Long> = CountByJourneyIdQuery(journeyId) { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Counts item rows whose stored type equals the adapter encoding of journeyType, and gives 0
     * when there are none. The number can differ from the size of the selectAllByJourneyType list.
     * That query drops items with no joined entry and yields one row per matching entry, while
     * this count sees item rows only.
     */
    fun countByJourneyType(journeyType: JourneyType): Query<Long> = CountByJourneyTypeQuery(journeyType) { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Reads each row of SELECT dbEnrollmentItemEntry.* by position, so indexes 0 to 17 must follow
     * the column order of the dbEnrollmentItemEntry table; adding or reordering a column there
     * shifts every index here. Nullable columns go through ?.let, so SQL NULL stays null and the
     * adapter is not called. The id, flag, slug, user and title columns use !! and throw
     * NullPointerException on NULL. For example, NULL in column 3 gives message_subject null, but
     * NULL in column 14 fails the read of that row.
     */
    fun <T : Any> selectAllByEnrollmentIdAndJourneyType(
        enrollmentId: String,
        journeyType: JourneyType,
        mapper: (
            enrollment_item_id: String,
            enrollment_item_journey_id: String,
            enrollment_item_enrollment_id: String,
            message_subject: DbOptionalLocalizedString?,
            message: DbOptionalLocalizedString?,
            sender_name: DbOptionalLocalizedString?,
            resource_type: DbJourneyResourceType?,
            resource_additional_data: DbJourneyResourceAdditionalData?,
            consultation_date: Timestamp?,
            scheduled_at: Timestamp?,
            rich_text: RichTextPreview?,
            acknowledged: Boolean,
            acknowledge_enabled: Boolean,
            enrollment_item_journey_insance_slug: String,
            enrollment_item_journey_assigned_user: DbSerializedUser,
            enrollment_item_journey_end_user: DbSerializedUser,
            enrollment_item_journey_title: DbLocalizedString,
            journey_description: DbOptionalLocalizedString?,
        ) -> T
    ): Query<T> = SelectAllByEnrollmentIdAndJourneyTypeQuery(enrollmentId, journeyType) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_message_subjectAdapter.decode(it) },
            cursor.getString(4)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_messageAdapter.decode(it) },
            cursor.getString(5)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_sender_nameAdapter.decode(it) },
            cursor.getString(6)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_typeAdapter.decode(it) },
            cursor.getString(7)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_additional_dataAdapter.decode(it) },
            cursor.getString(8)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_consultation_dateAdapter.decode(it) },
            cursor.getString(9)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_scheduled_atAdapter.decode(it) },
            cursor.getString(10)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_rich_textAdapter.decode(it) },
            cursor.getBoolean(11)!!,
            cursor.getBoolean(12)!!,
            cursor.getString(13)!!,
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_assigned_userAdapter.decode(cursor.getString(14)!!),
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_end_userAdapter.decode(cursor.getString(15)!!),
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_titleAdapter.decode(cursor.getString(16)!!),
            cursor.getString(17)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_descriptionAdapter.decode(it) }
        )
    }

    /**
     * Same column-by-index decoding as selectAllByEnrollmentIdAndJourneyType; only the inner query
     * and its bind arguments differ. A column change in the entry table has to be copied into all
     * three generic selects.
     */
    fun <T : Any> selectAllByJourneyIdAndJourneyType(
        journeyId: String,
        journeyType: JourneyType,
        mapper: (
            enrollment_item_id: String,
            enrollment_item_journey_id: String,
            enrollment_item_enrollment_id: String,
            message_subject: DbOptionalLocalizedString?,
            message: DbOptionalLocalizedString?,
            sender_name: DbOptionalLocalizedString?,
            resource_type: DbJourneyResourceType?,
            resource_additional_data: DbJourneyResourceAdditionalData?,
            consultation_date: Timestamp?,
            scheduled_at: Timestamp?,
            rich_text: RichTextPreview?,
            acknowledged: Boolean,
            acknowledge_enabled: Boolean,
            enrollment_item_journey_insance_slug: String,
            enrollment_item_journey_assigned_user: DbSerializedUser,
            enrollment_item_journey_end_user: DbSerializedUser,
            enrollment_item_journey_title: DbLocalizedString,
            journey_description: DbOptionalLocalizedString?,
        ) -> T
    ): Query<T> = SelectAllByJourneyIdAndJourneyTypeQuery(journeyId, journeyType) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_message_subjectAdapter.decode(it) },
            cursor.getString(4)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_messageAdapter.decode(it) },
            cursor.getString(5)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_sender_nameAdapter.decode(it) },
            cursor.getString(6)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_typeAdapter.decode(it) },
            cursor.getString(7)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_additional_dataAdapter.decode(it) },
            cursor.getString(8)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_consultation_dateAdapter.decode(it) },
            cursor.getString(9)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_scheduled_atAdapter.decode(it) },
            cursor.getString(10)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_rich_textAdapter.decode(it) },
            cursor.getBoolean(11)!!,
            cursor.getBoolean(12)!!,
            cursor.getString(13)!!,
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_assigned_userAdapter.decode(cursor.getString(14)!!),
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_end_userAdapter.decode(cursor.getString(15)!!),
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_titleAdapter.decode(cursor.getString(16)!!),
            cursor.getString(17)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_descriptionAdapter.decode(it) }
        )
    }

    /**
     * Generic select filtered by journey type alone. The mapper receives the columns in the entry
     * table's order, decoded exactly as in the other two generic selects.
     */
    fun <T : Any> selectAllByJourneyType(
        journeyType: JourneyType,
        mapper: (
            enrollment_item_id: String,
            enrollment_item_journey_id: String,
            enrollment_item_enrollment_id: String,
            message_subject: DbOptionalLocalizedString?,
            message: DbOptionalLocalizedString?,
            sender_name: DbOptionalLocalizedString?,
            resource_type: DbJourneyResourceType?,
            resource_additional_data: DbJourneyResourceAdditionalData?,
            consultation_date: Timestamp?,
            scheduled_at: Timestamp?,
            rich_text: RichTextPreview?,
            acknowledged: Boolean,
            acknowledge_enabled: Boolean,
            enrollment_item_journey_insance_slug: String,
            enrollment_item_journey_assigned_user: DbSerializedUser,
            enrollment_item_journey_end_user: DbSerializedUser,
            enrollment_item_journey_title: DbLocalizedString,
            journey_description: DbOptionalLocalizedString?,
        ) -> T
    ): Query<T> = SelectAllByJourneyTypeQuery(journeyType) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_message_subjectAdapter.decode(it) },
            cursor.getString(4)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_messageAdapter.decode(it) },
            cursor.getString(5)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_sender_nameAdapter.decode(it) },
            cursor.getString(6)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_typeAdapter.decode(it) },
            cursor.getString(7)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_additional_dataAdapter.decode(it) },
            cursor.getString(8)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_consultation_dateAdapter.decode(it) },
            cursor.getString(9)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_scheduled_atAdapter.decode(it) },
            cursor.getString(10)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_rich_textAdapter.decode(it) },
            cursor.getBoolean(11)!!,
            cursor.getBoolean(12)!!,
            cursor.getString(13)!!,
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_assigned_userAdapter.decode(cursor.getString(14)!!),
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_end_userAdapter.decode(cursor.getString(15)!!),
            dbEnrollmentItemEntryAdapter.enrollment_item_journey_titleAdapter.decode(cursor.getString(16)!!),
            cursor.getString(17)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_descriptionAdapter.decode(it) }
        )
    }

    /**
     * Stores one item row. INSERT OR REPLACE makes SQLite delete any existing row that would
     * violate a unique or primary key constraint and then insert this one. A colliding write
     * therefore overwrites the old row instead of raising an error.
     */
    fun insertEnrollmentItem(dbEnrollmentItem: DbEnrollmentItem) {
        // The integer identifier is handed to the driver to key its prepared statement and is
        // reused in notifyQueries below; each statement in this class has its own. The trailing 5
        // is the number of bound parameters and must equal the count of ? placeholders.
        driver.execute(-498152412, """
          |INSERT OR REPLACE INTO dbEnrollmentItem (enrollment_item_journey_type, enrollment_item_id, enrollment_item_journey_id, enrollment_item_enrollment_id, position) VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
            // Bind indexes are zero-based and follow the column list in the INSERT. The journey
            // type is stored as the item adapter's encoding, the same encoding every filter in
            // this class binds, so rows written here match those queries.
            bindString(0, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(dbEnrollmentItem.enrollment_item_journey_type))
            bindString(1, dbEnrollmentItem.enrollment_item_id)
            bindString(2, dbEnrollmentItem.enrollment_item_journey_id)
            bindString(3, dbEnrollmentItem.enrollment_item_enrollment_id)
            // position is the key the list queries sort by in ascending order, so it decides where
            // this item appears among the selected rows.
            bindLong(4, dbEnrollmentItem.position)
        }
        // Notifies listeners of dbEnrollmentItem after the write. All six inner queries register
        // on that table, so each of them is told to refresh; without this call, observed queries
        // would keep returning their earlier results.
        notifyQueries(-498152412) { emit ->
            emit("dbEnrollmentItem")
        }
    }

    /**
     * Removes every item of one journey id under one journey type. The parameters come type first,
     * then id, the reverse of the select methods. The statement deletes only from
     * dbEnrollmentItem. Entries that belonged to the removed items no longer show up in the joined
     * selects, because the inner join needs an item row.
     */
    fun deleteByJourneyIdAndJourneyType(journeyType: JourneyType, journeyId: String) {
        driver.execute(-1721532508, """
          |DELETE FROM dbEnrollmentItem
          |WHERE dbEnrollmentItem.enrollment_item_journey_type = ?
          |AND dbEnrollmentItem.enrollment_item_journey_id = ?
        """.trimMargin(), 2) {
            // Encoded with the same adapter used at insert, so the comparison matches stored
            // values. A type or id with no stored rows deletes nothing, and listeners are still
            // notified.
            bindString(0, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(journeyType))
            bindString(1, journeyId)
        }
        notifyQueries(-1721532508) { emit ->
            emit("dbEnrollmentItem")
        }
    }

    /**
     * Removes all items of one enrollment under one journey type and leaves that enrollment's
     * items of other types in place. Like the other deletes, it takes the type first.
     */
    fun deleteByEnrollmentIdAndJourneyType(journeyType: JourneyType, enrollmentId: String) {
        driver.execute(1012668406, """
          |DELETE FROM dbEnrollmentItem
          |WHERE dbEnrollmentItem.enrollment_item_journey_type = ?
          |AND dbEnrollmentItem.enrollment_item_enrollment_id = ?
        """.trimMargin(), 2) {
            // Indexes follow the WHERE clause: the encoded type at 0, the enrollment id at 1.
            bindString(0, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(journeyType))
            bindString(1, enrollmentId)
        }
        notifyQueries(1012668406) { emit ->
            emit("dbEnrollmentItem")
        }
    }

    /**
     * Clears every item of the given type across all enrollments and journeys. Other types are
     * left untouched.
     */
    fun deleteByJourneyType(journeyType: JourneyType) {
        driver.execute(1417972384, """
          |DELETE FROM dbEnrollmentItem
          |WHERE dbEnrollmentItem.enrollment_item_journey_type = ?
        """.trimMargin(), 1) {
            bindString(0, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(journeyType))
        }
        notifyQueries(1417972384) { emit ->
            emit("dbEnrollmentItem")
        }
    }

    /**
     * Has no placeholders, so the parameter count passed to execute is 0 and no binder block is
     * given. It empties dbEnrollmentItem and then notifies its listeners once.
     */
    fun deleteAll() {
        driver.execute(1256604222, """DELETE FROM dbEnrollmentItem""", 0)
        notifyQueries(1256604222) { emit ->
            emit("dbEnrollmentItem")
        }
    }

    /**
     * Query object behind selectAllByJourneyType. It keeps the journey type so every re-execution
     * binds the same value, and the Query base applies the row mapper given at construction.
     */
    private inner class SelectAllByJourneyTypeQuery<out T : Any>(
        val journeyType: JourneyType,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        /**
         * Registers on both joined tables, so a change announced for either table name re-runs
         * this query.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItemEntry", "dbEnrollmentItem", listener = listener)
        }

        /**
         * Must name the same two tables as addListener, or the listener stays registered with the
         * driver.
         */
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItemEntry", "dbEnrollmentItem", listener = listener)
        }

        /**
         * Returns only the entry columns of matched pairs, joined on item id and journey id. Items
         * with no matching entry are left out, and an item that matches several entries gives one
         * row for each. Rows come back by ascending position; rows with equal position have no
         * defined order between them.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -100661939,
                sql = """
                    |SELECT dbEnrollmentItemEntry.*
                    |FROM dbEnrollmentItem
                    |INNER JOIN dbEnrollmentItemEntry
                    |    ON dbEnrollmentItem.enrollment_item_id = dbEnrollmentItemEntry.enrollment_item_id
                    |    AND dbEnrollmentItem.enrollment_item_journey_id = dbEnrollmentItemEntry.enrollment_item_journey_id
                    |
                    |WHERE dbEnrollmentItem.enrollment_item_journey_type = ?
                    |ORDER BY position ASC
                  """.trimMargin(),
                mapper = mapper,
                parameters = 1
            ) {
                // Single parameter at index 0, matching parameters = 1 and the one ? in the WHERE
                // clause.
                bindString(0, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(journeyType))
            }

        override fun toString(): String = "EnrollmentItem.sq:selectAll"
    }

    /**
     * Backs selectAllByEnrollmentIdAndJourneyType and holds both filter values so each
     * re-execution binds them again.
     */
    private inner class SelectAllByEnrollmentIdAndJourneyTypeQuery<out T : Any>(
        val enrollmentId: String,
        val journeyType: JourneyType,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        /**
         * Listens to both joined tables, so a change announced for either table name re-runs this
         * query.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItemEntry", "dbEnrollmentItem", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItemEntry", "dbEnrollmentItem", listener = listener)
        }

        /**
         * This join matches items to entries on item id and journey id, as the other two list
         * queries do, so an entry row pairs only with the item of its own journey.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = 1507680134,
                sql = """
                    |SELECT dbEnrollmentItemEntry.*
                    |FROM dbEnrollmentItem
                    |INNER JOIN dbEnrollmentItemEntry
                    |    ON dbEnrollmentItem.enrollment_item_id = dbEnrollmentItemEntry.enrollment_item_id
                    |    AND dbEnrollmentItem.enrollment_item_journey_id = dbEnrollmentItemEntry.enrollment_item_journey_id
                    |
                    |WHERE dbEnrollmentItem.enrollment_item_enrollment_id = ?
                    |AND dbEnrollmentItem.enrollment_item_journey_type = ?
                    |ORDER BY position ASC
                  """.trimMargin(),
                mapper = mapper,
                parameters = 2
            ) {
                // Bind order follows the WHERE clause: enrollment id at index 0, then the encoded
                // journey type at index 1. Swapping them would compare each value against the
                // wrong column.
                bindString(0, enrollmentId)
                bindString(1, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(journeyType))
            }

        override fun toString(): String = "EnrollmentItem.sq:selectAllByEnrollmentIdAndJourneyType"
    }

    /**
     * Backs selectAllByJourneyIdAndJourneyType. Its SQL differs from the enrollment variant only
     * in filtering on the item's journey id.
     */
    private inner class SelectAllByJourneyIdAndJourneyTypeQuery<out T : Any>(
        val journeyId: String,
        val journeyType: JourneyType,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItemEntry", "dbEnrollmentItem", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItemEntry", "dbEnrollmentItem", listener = listener)
        }

        /**
         * The join already requires equal journey ids, so filtering on the item's journey id also
         * fixes the entry's journey id.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -1401955462,
                sql = """
                    |SELECT dbEnrollmentItemEntry.*
                    |FROM dbEnrollmentItem
                    |INNER JOIN dbEnrollmentItemEntry
                    |    ON dbEnrollmentItem.enrollment_item_id = dbEnrollmentItemEntry.enrollment_item_id
                    |    AND dbEnrollmentItem.enrollment_item_journey_id = dbEnrollmentItemEntry.enrollment_item_journey_id
                    |
                    |WHERE dbEnrollmentItem.enrollment_item_journey_id = ?
                    |AND dbEnrollmentItem.enrollment_item_journey_type = ?
                    |ORDER BY position ASC
                  """.trimMargin(),
                mapper = mapper,
                parameters = 2
            ) {
                // Journey id first, then the encoded type, matching the order of the two ? in the
                // WHERE clause.
                bindString(0, journeyId)
                bindString(1, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(journeyType))
            }

        override fun toString(): String = "EnrollmentItem.sq:selectAllByJourneyIdAndJourneyType"
    }

    /**
     * Backs countByEnrollmentId; the mapper passed in reads column 0 as a Long.
     */
    private inner class CountByEnrollmentQuery<out T : Any>(
        val enrollmentId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        /**
         * Registers only on dbEnrollmentItem, since the COUNT reads no other table. Changes
         * announced only for dbEnrollmentItemEntry do not re-run it.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItem", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItem", listener = listener)
        }

        /**
         * COUNT(*) without GROUP BY returns a single row, so no ORDER BY or limit is needed.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = 1280628845,
                sql = """
                    |SELECT COUNT(*)
                    |FROM dbEnrollmentItem
                    |WHERE dbEnrollmentItem.enrollment_item_enrollment_id = ?
                  """.trimMargin(),
                mapper = mapper,
                parameters = 1
            ) {
                bindString(0, enrollmentId)
            }

        override fun toString(): String = "EnrollmentItem.sq:countByEnrollmentId"
    }

    /**
     * Backs countByJourneyId. It uses the same single-table listener pattern as the enrollment
     * count.
     */
    private inner class CountByJourneyIdQuery<out T : Any>(
        val journeyId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItem", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItem", listener = listener)
        }

        /**
         * Filters on journey id alone, so items of every journey type with that id are counted.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -2110494067,
                sql = """
                    |SELECT COUNT(*)
                    |FROM dbEnrollmentItem
                    |WHERE dbEnrollmentItem.enrollment_item_journey_id = ?
                  """.trimMargin(),
                mapper = mapper,
                parameters = 1
            ) {
                bindString(0, journeyId)
            }

        override fun toString(): String = "EnrollmentItem.sq:countByJourneyId"
    }

    /**
     * Backs countByJourneyType and registers only on dbEnrollmentItem, like the other counts.
     */
    private inner class CountByJourneyTypeQuery<out T : Any>(
        val journeyType: JourneyType,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {

        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItem", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItem", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -959883220,
                sql = """
                    |SELECT COUNT(*)
                    |FROM dbEnrollmentItem
                    |WHERE dbEnrollmentItem.enrollment_item_journey_type = ?
                  """.trimMargin(),
                mapper = mapper,
                parameters = 1
            ) {
                // Binds the adapter encoding of the type, so the count agrees with the values
                // insertEnrollmentItem stored for that type.
                bindString(0, dbEnrollmentItemAdapter.enrollment_item_journey_typeAdapter.encode(journeyType))
            }

        override fun toString(): String = "EnrollmentItem.sq:countByJourneyType"
    }
}
