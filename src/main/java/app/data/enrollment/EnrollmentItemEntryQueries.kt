/*
 * Stores and reads enrollment item entries in the dbEnrollmentItemEntry table through a SQLDelight
 * driver, converting typed fields to and from column strings with the supplied adapter bundle.
 * Writes (insert and the three deletes) execute a statement and then notify listeners registered
 * under that table name, so any live Query from the two select methods re-runs. Each select builds
 * an inner Query object that registers with the driver under the same table name and, when
 * executed, runs a SELECT * bound to its two keys and hands the cursor to a row decoder. The
 * binder's indexes, the INSERT column list and the decoders' column positions must stay in the
 * same order for a row to round-trip.
 */
package app.data.enrollment

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.storage.journeys.DbJourneyResourceAdditionalData
import app.storage.journeys.DbJourneyResourceType
import app.storage.journeys.DbJourneyRichTextPreview as RichTextPreview
import app.storage.model.DbLocalizedString3
import app.storage.model.DbOptionalLocalizedString
import storage.common.DbSerializedUser
import app.time.Timestamp

/**
 * Extends TransacterImpl, which supplies the driver and notifyQueries used below. The adapter
 * bundle holds the encoders and decoders for each column that is not a plain String or Boolean,
 * and is shared by the insert binder and both row decoders.
 */
class EnrollmentItemEntryQueries(
    driver: SqlDriver,
    private val dbEnrollmentItemEntryAdapter: DbEnrollmentItemEntry.EnrollmentItemEntryAdapters
): TransacterImpl(driver) {

    /**
     * Removes every row; with no WHERE clause there are no parameters, so binders is null.
     * Listeners are notified afterwards even if the table was already empty.
     */
    fun deleteAll() {
        // The identifier is the key the driver uses to cache this prepared statement; the same
        // value is passed to notifyQueries below.
        driver.execute(
            identifier = 603928192,
            sql = """DELETE FROM dbEnrollmentItemEntry""",
            parameters = 0,
            binders = null
        )
        // Emits the table name that the select queries register under in addListener; without this
        // call, live queries would keep showing deleted rows.
        notifyQueries(603928192) { emit -> emit("dbEnrollmentItemEntry") }
    }

    /**
     * Removes the rows whose enrollment id and item id both match; a pair that matches nothing
     * deletes nothing but still triggers the notification.
     */
    fun deleteByEnrollmentAndItemId(enrollmentId: String, enrollmentItemId: String) {
        // trimMargin strips the leading | markers, so the driver receives plain multi-line SQL.
        driver.execute(
            identifier = -944749462,
            sql = """
            |DELETE FROM dbEnrollmentItemEntry
            |WHERE dbEnrollmentItemEntry.enrollment_item_enrollment_id = ?
            |AND dbEnrollmentItemEntry.enrollment_item_id = ?
            """.trimMargin(),
            parameters = 2,
        ) {
            // Binds enrollmentId to the first placeholder and enrollmentItemId to the second,
            // matching the WHERE clause order; swapping them would make the delete match the wrong
            // rows or none.
            bindDeleteByEnrollmentAndItem(enrollmentId, enrollmentItemId)
        }
        notifyQueries(-944749462) { emit -> emit("dbEnrollmentItemEntry") }
    }

    /**
     * Works like the enrollment-based delete but filters on the journey id column instead of the
     * enrollment id; the item id must still match.
     */
    fun deleteByJourneyAndItemId(journeyId: String, enrollmentItemId: String) {
        driver.execute(
            identifier = 1464846256,
            sql = """
            |DELETE FROM dbEnrollmentItemEntry
            |WHERE dbEnrollmentItemEntry.enrollment_item_journey_id = ?
            |AND dbEnrollmentItemEntry.enrollment_item_id = ?
            """.trimMargin(),
            parameters = 2,
        ) {
            // Index 0 is the journey id and index 1 the item id, in the order of the placeholders
            // above.
            bindDeleteByJourneyAndItem(journeyId, enrollmentItemId)
        }
        notifyQueries(1464846256) { emit -> emit("dbEnrollmentItemEntry") }
    }

    /**
     * Writes one entry. INSERT OR REPLACE means that if the row conflicts with an existing one on
     * a primary or unique key, SQLite deletes the old row and stores this one, so inserting again
     * with the same key acts as an update.
     */
    fun insert(dbEnrollmentItemEntry: DbEnrollmentItemEntry) {
        // The column list fixes the placeholder order that bindInsert follows, and the decoders
        // assume SELECT * returns the table's columns in this same order at positions 0 to 17. The
        // parameter count of 18 must equal the number of placeholders.
        driver.execute(
            identifier = 743727138,
            sql = """INSERT OR REPLACE INTO dbEnrollmentItemEntry (enrollment_item_id, enrollment_item_journey_id, enrollment_item_enrollment_id, enrollment_item_message_subject, enrollment_item_message, enrollment_item_sender_name, enrollment_item_resource_type, enrollment_item_resource_additional_data, enrollment_item_consultation_date, enrollment_item_scheduled_at, enrollment_item_rich_text, enrollment_item_is_acknowledged, enrollment_item_acknowledge_enabled, enrollment_item_journey_insance_slug, enrollment_item_journey_assigned_user, enrollment_item_journey_end_user, enrollment_item_journey_title, enrollment_item_journey_description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
            parameters = 18,
        ) {
            bindInsert(dbEnrollmentItemEntry)
        }
        // Notifying after the write lets an open selectByIdAndEnrollmentId or
        // selectByIdAndJourneyId query pick up the replaced values.
        notifyQueries(743727138) { emit -> emit("dbEnrollmentItemEntry") }
    }

    /**
     * Returns a Query for at most one entry, since the SQL uses LIMIT 1. It passes a mapper that
     * copies each decoded column into the DbEnrollmentItemEntry field of the same position.
     * Nothing runs until the caller executes the Query, for example with executeAsOneOrNull, which
     * yields null when no row matches both ids.
     */
    fun selectByIdAndEnrollmentId(enrollmentItemId: String, enrollmentId: String): Query<DbEnrollmentItemEntry> =
        selectByIdAndEnrollmentIdMapped(
            enrollmentItemId = enrollmentItemId,
            enrollmentId = enrollmentId,
        ) { entryId, entryJourneyId, entryEnrollmentId, messageSubject, message, senderName, resourceType,
            resourceAdditionalData, consultationDate, scheduledAt, richText, isAcknowledged, isAcknowledgeEnabled,
            journeyInstanceSlug, journeyAssignedUser, journeyEndUser, journeyTitle, journeyDescription ->
            DbEnrollmentItemEntry(
                enrollment_item_id = entryId,
                enrollment_item_journey_id = entryJourneyId,
                enrollment_item_enrollment_id = entryEnrollmentId,
                enrollment_item_message_subject = messageSubject,
                enrollment_item_message = message,
                enrollment_item_sender_name = senderName,
                enrollment_item_resource_type = resourceType,
                enrollment_item_resource_additional_data = resourceAdditionalData,
                enrollment_item_consultation_date = consultationDate,
                enrollment_item_scheduled_at = scheduledAt,
                enrollment_item_rich_text = richText,
                enrollment_item_is_acknowledged = isAcknowledged,
                enrollment_item_acknowledge_enabled = isAcknowledgeEnabled,
                enrollment_item_journey_insance_slug = journeyInstanceSlug,
                enrollment_item_journey_assigned_user = journeyAssignedUser,
                enrollment_item_journey_end_user = journeyEndUser,
                enrollment_item_journey_title = journeyTitle,
                enrollment_item_journey_description = journeyDescription,
            )
        }

    /**
     * Generic form of the enrollment lookup: the caller's mapper receives the 18 decoded columns
     * in table order and builds any non-null T. The ids are captured in the Query object, so the
     * same values are rebound each time the query re-executes after a table notification.
     */
    fun <T : Any> selectByIdAndEnrollmentIdMapped(
        enrollmentItemId: String,
        enrollmentId: String,
        mapper: (
            enrollmentItemId: String,
            journeyId: String,
            enrollmentId: String,
            messageSubject: DbOptionalLocalizedString?,
            message: DbOptionalLocalizedString?,
            senderName: DbOptionalLocalizedString?,
            resourceType: DbJourneyResourceType?,
            resourceAdditionalData: DbJourneyResourceAdditionalData?,
            consultationDate: Timestamp?,
            scheduledAt: Timestamp?,
            richText: RichTextPreview?,
            isAcknowledged: Boolean,
            isAcknowledgeEnabled: Boolean,
            journeyInstanceSlug: String,
            journeyAssignedUser: DbSerializedUser,
            journeyEndUser: DbSerializedUser,
            journeyTitle: DbLocalizedString3,
            journeyDescription: DbOptionalLocalizedString?,
        ) -> T,
    ): Query<T> = SelectByIdAndEnrollmentIdQuery(
        enrollmentItemId = enrollmentItemId,
        enrollmentId = enrollmentId,
    ) {
        // it is the cursor positioned on the current row; mapEnrollmentRow decodes it, and the
        // mapper's return value becomes that row's result.
        return@SelectByIdAndEnrollmentIdQuery mapEnrollmentRow(cursor = it, mapper = mapper)
    }


    /**
     * Same as the enrollment lookup but matched on item id and journey id; if several rows share
     * both values, LIMIT 1 makes the query return only one of them.
     */
    fun selectByIdAndJourneyId(enrollmentItemId: String, journeyId: String): Query<DbEnrollmentItemEntry> =
        selectByIdAndJourneyIdMapped(
            enrollmentItemId = enrollmentItemId,
            journeyId = journeyId,
        ) { entryId, entryJourneyId, entryEnrollmentId, messageSubject, message, senderName, resourceType,
            resourceAdditionalData, consultationDate, scheduledAt, richText, isAcknowledged, isAcknowledgeEnabled,
            journeyInstanceSlug, journeyAssignedUser, journeyEndUser, journeyTitle, journeyDescription ->
            DbEnrollmentItemEntry(
                enrollment_item_id = entryId,
                enrollment_item_journey_id = entryJourneyId,
                enrollment_item_enrollment_id = entryEnrollmentId,
                enrollment_item_message_subject = messageSubject,
                enrollment_item_message = message,
                enrollment_item_sender_name = senderName,
                enrollment_item_resource_type = resourceType,
                enrollment_item_resource_additional_data = resourceAdditionalData,
                enrollment_item_consultation_date = consultationDate,
                enrollment_item_scheduled_at = scheduledAt,
                enrollment_item_rich_text = richText,
                enrollment_item_is_acknowledged = isAcknowledged,
                enrollment_item_acknowledge_enabled = isAcknowledgeEnabled,
                enrollment_item_journey_insance_slug = journeyInstanceSlug,
                enrollment_item_journey_assigned_user = journeyAssignedUser,
                enrollment_item_journey_end_user = journeyEndUser,
                enrollment_item_journey_title = journeyTitle,
                enrollment_item_journey_description = journeyDescription,
            )
        }

    /**
     * Journey-keyed counterpart of selectByIdAndEnrollmentIdMapped with an identical mapper
     * signature, so one mapper function can be passed to either lookup.
     */
    fun <T : Any> selectByIdAndJourneyIdMapped(
        enrollmentItemId: String,
        journeyId: String,
        mapper: (
            enrollmentItemId: String,
            journeyId: String,
            enrollmentId: String,
            messageSubject: DbOptionalLocalizedString?,
            message: DbOptionalLocalizedString?,
            senderName: DbOptionalLocalizedString?,
            resourceType: DbJourneyResourceType?,
            resourceAdditionalData: DbJourneyResourceAdditionalData?,
            consultationDate: Timestamp?,
            scheduledAt: Timestamp?,
            richText: RichTextPreview?,
            isAcknowledged: Boolean,
            isAcknowledgeEnabled: Boolean,
            journeyInstanceSlug: String,
            journeyAssignedUser: DbSerializedUser,
            journeyEndUser: DbSerializedUser,
            journeyTitle: DbLocalizedString3,
            journeyDescription: DbOptionalLocalizedString?,
        ) -> T,
    ): Query<T> = SelectByIdAndJourneyIdQuery(
        enrollmentItemId = enrollmentItemId,
        journeyId = journeyId,
    ) {
        // mapJourneyRow reads the same column layout as mapEnrollmentRow, so a change to the
        // table's columns has to be made in both decoders.
        return@SelectByIdAndJourneyIdQuery mapJourneyRow(cursor = it, mapper = mapper)
    }

    /**
     * Parameter indexes are zero-based, one per placeholder in the order they appear in the SQL.
     */
    private fun SqlPreparedStatement.bindDeleteByEnrollmentAndItem(
        enrollmentId: String,
        enrollmentItemId: String,
    ) {
        bindString(index = 0, string = enrollmentId)
        bindString(index = 1, string = enrollmentItemId)
    }

    private fun SqlPreparedStatement.bindDeleteByJourneyAndItem(journeyId: String, enrollmentItemId: String) {
        bindString(index = 0, string = journeyId)
        bindString(index = 1, string = enrollmentItemId)
    }

    /**
     * Binds all 18 columns in the INSERT column order. Nullable fields go through ?.let, so a null
     * value skips its adapter and binds SQL NULL. For example, an entry with no message subject
     * binds NULL at index 3, and getString(3) later returns null, so the decoder passes null to
     * the mapper. Required fields (both users and the title) always pass through their adapter.
     */
    private fun SqlPreparedStatement.bindInsert(dbEnrollmentItemEntry: DbEnrollmentItemEntry) {
        bindString(index = 0, string = dbEnrollmentItemEntry.enrollment_item_id)
        bindString(index = 1, string = dbEnrollmentItemEntry.enrollment_item_journey_id)
        bindString(index = 2, string = dbEnrollmentItemEntry.enrollment_item_enrollment_id)
        bindString(
            index = 3,
            string = dbEnrollmentItemEntry.enrollment_item_message_subject?.let { dbEnrollmentItemEntryAdapter.enrollment_item_message_subjectAdapter.encode(it) }
        )
        bindString(
            index = 4,
            string = dbEnrollmentItemEntry.enrollment_item_message?.let { dbEnrollmentItemEntryAdapter.enrollment_item_messageAdapter.encode(it) }
        )
        bindString(
            index = 5,
            string = dbEnrollmentItemEntry.enrollment_item_sender_name?.let { dbEnrollmentItemEntryAdapter.enrollment_item_sender_nameAdapter.encode(it) }
        )
        bindString(
            index = 6,
            string = dbEnrollmentItemEntry.enrollment_item_resource_type?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_typeAdapter.encode(it) }
        )
        bindString(
            index = 7,
            string = dbEnrollmentItemEntry.enrollment_item_resource_additional_data?.let { dbEnrollmentItemEntryAdapter.enrollment_item_resource_additional_dataAdapter.encode(it) }
        )
        bindString(
            index = 8,
            string = dbEnrollmentItemEntry.enrollment_item_consultation_date?.let { dbEnrollmentItemEntryAdapter.enrollment_item_consultation_dateAdapter.encode(it) }
        )
        bindString(
            index = 9,
            string = dbEnrollmentItemEntry.enrollment_item_scheduled_at?.let { dbEnrollmentItemEntryAdapter.enrollment_item_scheduled_atAdapter.encode(it) }
        )
        bindString(
            index = 10,
            string = dbEnrollmentItemEntry.enrollment_item_rich_text?.let { dbEnrollmentItemEntryAdapter.enrollment_item_rich_textAdapter.encode(it) }
        )
        // Indexes 11 and 12 are the two flags; the decoders read them back with getBoolean and !!,
        // so a NULL in either column would throw a NullPointerException when the row is read.
        bindBoolean(index = 11, boolean = dbEnrollmentItemEntry.enrollment_item_is_acknowledged)
        bindBoolean(index = 12, boolean = dbEnrollmentItemEntry.enrollment_item_acknowledge_enabled)
        // The slug is stored as plain text with no adapter, like the three ids at indexes 0 to 2.
        bindString(index = 13, string = dbEnrollmentItemEntry.enrollment_item_journey_insance_slug)
        // Uses .let without ? because the user field is non-null; the encoded string stored here
        // is what the decoder at index 14 passes back to decode.
        bindString(
            index = 14,
            string = dbEnrollmentItemEntry.enrollment_item_journey_assigned_user.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_assigned_userAdapter.encode(it) }
        )
        bindString(
            index = 15,
            string = dbEnrollmentItemEntry.enrollment_item_journey_end_user.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_end_userAdapter.encode(it) }
        )
        bindString(
            index = 16,
            string = dbEnrollmentItemEntry.enrollment_item_journey_title.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_titleAdapter.encode(it) }
        )
        // The description is the only optional journey field: null binds NULL at index 17 and
        // decodes back to null.
        bindString(
            index = 17,
            string = dbEnrollmentItemEntry.enrollment_item_journey_description?.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_descriptionAdapter.encode(it) }
        )
    }

    // Decodes one result row and passes its columns to the mapper in table order.
    private fun <T : Any> mapEnrollmentRow(
        cursor: SqlCursor,
        mapper: (
            String, String, String,
            DbOptionalLocalizedString?, DbOptionalLocalizedString?, DbOptionalLocalizedString?,
            DbJourneyResourceType?, DbJourneyResourceAdditionalData?,
            Timestamp?, Timestamp?, RichTextPreview?,
            Boolean, Boolean, String,
            DbSerializedUser, DbSerializedUser, DbLocalizedString3, DbOptionalLocalizedString?,
        ) -> T,
    ): T = mapper(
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
        cursor.getString(14)!!.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_assigned_userAdapter.decode(it) },
        cursor.getString(15)!!.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_end_userAdapter.decode(it) },
        cursor.getString(16)!!.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_titleAdapter.decode(it) },
        cursor.getString(17)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_descriptionAdapter.decode(it) },
    )

    // Decodes one result row and passes its columns to the mapper in table order.
    private fun <T : Any> mapJourneyRow(
        cursor: SqlCursor,
        mapper: (
            String, String, String,
            DbOptionalLocalizedString?, DbOptionalLocalizedString?, DbOptionalLocalizedString?,
            DbJourneyResourceType?, DbJourneyResourceAdditionalData?,
            Timestamp?, Timestamp?, RichTextPreview?,
            Boolean, Boolean, String,
            DbSerializedUser, DbSerializedUser, DbLocalizedString3, DbOptionalLocalizedString?,
        ) -> T,
    ): T = mapper(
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
        cursor.getString(14)!!.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_assigned_userAdapter.decode(it) },
        cursor.getString(15)!!.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_end_userAdapter.decode(it) },
        cursor.getString(16)!!.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_titleAdapter.decode(it) },
        cursor.getString(17)?.let { dbEnrollmentItemEntryAdapter.enrollment_item_journey_descriptionAdapter.decode(it) },
    )

    /**
     * Live query for one entry by item id and enrollment id. It holds its bind arguments and the
     * row mapper, and the base Query class calls execute with a wrapping mapper whenever results
     * are requested.
     */
    private inner class SelectByIdAndEnrollmentIdQuery<out T : Any>(
        private val enrollmentItemId: String,
        private val enrollmentId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {

        // Registers under the table name that every write in this class emits, so any insert or
        // delete on the table marks these results stale, even when the changed row is a different
        // entry.
        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItemEntry", listener = listener)
        }

        // Removal is keyed by table name and listener, so the same listener object passed to
        // addListener must be given here.
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItemEntry", listener = listener)
        }

        // Runs SELECT * with LIMIT 1. The identifier lets the driver reuse a cached prepared
        // statement, and the binders rebind the item id at index 0 and the enrollment id at index
        // 1 on each run.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -698785678,
                sql = """
                |SELECT *
                |FROM dbEnrollmentItemEntry
                |WHERE dbEnrollmentItemEntry.enrollment_item_id = ?
                |AND dbEnrollmentItemEntry.enrollment_item_enrollment_id = ?
                |LIMIT 1
                """.trimMargin(),
                mapper = mapper,
                parameters = 2,
                binders = {
                    bindString(index = 0, string = enrollmentItemId)
                    bindString(index = 1, string = enrollmentId)
                }
            )

        // The label names the query in logs and debugging output.
        override fun toString(): String = "EnrollmentItemEntry.sq:selectByIdAndEnrollmentId"
    }

    /**
     * Journey-keyed counterpart of SelectByIdAndEnrollmentIdQuery; only its second bind argument
     * and its WHERE column differ.
     */
    private inner class SelectByIdAndJourneyIdQuery<out T : Any>(
        private val enrollmentItemId: String,
        private val journeyId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {

        override fun addListener(listener: Query.Listener) {
            driver.addListener("dbEnrollmentItemEntry", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("dbEnrollmentItemEntry", listener = listener)
        }

        /**
         * Binds the item id at index 0 and the journey id at index 1. The cursor's columns arrive
         * in table order, which mapJourneyRow relies on.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                identifier = -890017624,
                sql = """
                |SELECT *
                |FROM dbEnrollmentItemEntry
                |WHERE dbEnrollmentItemEntry.enrollment_item_id = ?
                |AND dbEnrollmentItemEntry.enrollment_item_journey_id = ?
                |LIMIT 1
                """.trimMargin(),
                mapper = mapper,
                parameters = 2,
                binders = {
                    bindString(index = 0, string = enrollmentItemId)
                    bindString(index = 1, string = journeyId)
                }
            )

        /**
         * Identifies this query by its statement name when printed.
         */
        override fun toString(): String = "EnrollmentItemEntry.sq:selectByIdAndJourneyId"
    }
}
