/*
 * Wraps a SQLDelight-generated Database behind the ItemRepository interface and reads and writes
 * four query groups: enrollments, enrollment entries, enrollment items and item entries. Each
 * public write runs a private helper inside database.transaction. Methods that append rows first
 * read a row count outside the transaction and pass it to a mapper as the position. Reads are
 * query flows that re-emit when the query is notified of changes, map rows to domain types and run
 * on Dispatchers.IO. Apart from the database, an in-memory MutableStateFlow of JourneyPreview
 * lists is filled by executeBatch, emptied by refresh and exposed by observeStatus.
 */
package app.enrollment

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.database6.Database
import app.journey.Enrollment
import app.journey.EnrollmentItem
import app.journey.EnrollmentSelector
import app.journey.EnrollmentSource
import app.journey.JourneyPreview
import app.mapper2.toDbEnrollments
import app.mapper2.toDbEntry
import app.mapper2.toEnrollment
import app.mapper2.toEnrollmentItem
import app.mapper2.toRecord
import app.mapper2.toRecords
import app.storage.journeys.DbJourneyType as JourneyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Holds no database rows of its own; every read and write goes straight to the injected Database.
 */
class EnrollmentRepository(
    private val database: Database
) : ItemRepository {
    // In-memory state, not backed by the database
    private val enrolledState = MutableStateFlow<List<JourneyPreview>>(emptyList())

    /**
     * Emits the item entry matching enrollmentItemId within the chosen enrollment or journey, or
     * null when no row matches, and emits again whenever the query is notified of a change.
     */
    override fun observeItem(
        enrollmentIdentifier: EnrollmentSelector,
        enrollmentItemId: String
    ): Flow<EnrollmentItem?> {
        val query =
            when (enrollmentIdentifier) {
                is EnrollmentSelector.ById -> {
                    database.enrollmentItemEntryQueries.selectByIdAndEnrollmentId(
                        enrollmentItemId = enrollmentItemId,
                        enrollmentId = enrollmentIdentifier.id.value
                    )
                }

                is EnrollmentSelector.ByJourney -> {
                    database.enrollmentItemEntryQueries.selectByIdAndJourneyId(
                        enrollmentItemId = enrollmentItemId,
                        journeyId = enrollmentIdentifier.id.value
                    )
                }
            }

        // Both the query mapping and the domain conversion run on Dispatchers.IO,
        // keeping database reads off the collector's thread.
        return query
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .map { record ->
                record?.let { it.toEnrollmentItem() }
            }.flowOn(Dispatchers.IO)
    }

    /**
     * Deletes every row of the enrollment table only; entries, items and item entries are left in
     * place, unlike clearAll.
     */
    override fun cancelAll() =
        database.transaction {
            clearEnrollmentTable()
        }

    /**
     * Affects only the in-memory preview list, so collectors of observeStatus receive an empty
     * list; nothing in the database changes.
     */
    override fun refresh() {
        enrolledState.value = emptyList()
    }

    override fun updateItems(enrollmentList: List<Enrollment>) {
        // The number of stored enrollments is read before the transaction opens, so new entries are
        // numbered after the existing ones; a write between this read and the transaction can yield
        // duplicate positions.
        val resetCounter =
            database
                .enrollmentQueries
                .countEnrollments()
                .executeAsOne()
        // All records from one call are written in a single transaction, so an exception from any
        // insert rolls back the whole batch.
        return database
            .transaction {
                insertEnrollmentRecords(enrollmentList, resetCounter)
            }
    }

    /**
     * Deletes the enrollment entry rows for the selector's enrollment id or journey id through
     * updateEnrollmentRecord.
     */
    override fun clearItem(enrollmentIdentifier: EnrollmentSelector) =
        database.transaction {
            updateEnrollmentRecord(enrollmentIdentifier)
        }

    /**
     * Deletes every item row whose journey type is ASSIGNED, which are the rows observeAll emits
     * and deleteItems adds to.
     */
    override fun reset() = database.transaction { setAssignedStatus() }

    /**
     * Deletes the MINE item rows of the enrollment (ById) or of the journey (ByJourney).
     */
    override fun selectItem(enrollmentIdentifier: EnrollmentSelector) =
        database.transaction {
            updateMineStatus(enrollmentIdentifier)
        }

    /**
     * Inserts one entry row per enrollment, converted with toDbEntry, in one transaction; an empty
     * list opens a transaction that writes nothing.
     */
    override fun removeItems(enrollmentList: List<Enrollment>) =
        database.transaction {
            insertRecords(enrollmentList)
        }

    /**
     * Deletes the entry row of the item with the given id in the selected enrollment or journey.
     */
    override fun renameItem(
        enrollmentIdentifier: EnrollmentSelector,
        enrollmentItemId: String
    ) = database.transaction {
        updateEnrollmentItemText(enrollmentIdentifier, enrollmentItemId)
    }

    /**
     * Inserts one item entry row per item, converted with toRecord; these are the rows observeItem
     * reads and renameItem deletes.
     */
    override fun replaceItems(enrollmentList: List<EnrollmentItem>) =
        database.transaction {
            insertItems(enrollmentList)
        }

    override fun addItemsTo(
        enrollmentIdentifier: EnrollmentSelector,
        enrollmentList: List<EnrollmentItem>
    ) {
        // The count query follows the selector: items of that enrollment id or items of that
        // journey id. It is read before the transaction and becomes the position passed to
        // toRecords for the new MINE rows; for example, with 2 counted rows and three new items,
        // toRecords receives position 2.
        val nextIndex =
            when (enrollmentIdentifier) {
                is EnrollmentSelector.ById ->
                    database
                        .enrollmentItemQueries
                        .countByEnrollmentId(enrollmentIdentifier.id.value)
                        .executeAsOne()

                is EnrollmentSelector.ByJourney ->
                    database
                        .enrollmentItemQueries
                        .countByJourneyId(enrollmentIdentifier.id.value)
                        .executeAsOne()
            }
        return database
            .transaction {
                replaceMineItems(enrollmentList, nextIndex)
            }
    }

    /**
     * Exposes the in-memory list read-only; as a StateFlow it gives each new collector the current
     * value at once and skips a value equal to the previous one.
     */
    override fun observeStatus(): Flow<List<JourneyPreview>> = enrolledState.asStateFlow()

    override suspend fun executeBatch(items: List<JourneyPreview>) {
        // On a StateFlow, firstOrNull returns the current value immediately, so the batch is
        // appended after what is already held; for example, two held previews plus three passed in
        // give a list of five in that order.
        enrolledState.value = (enrolledState.firstOrNull() ?: emptyList()) + items
    }

    /**
     * Counts the stored ASSIGNED items and then, in one transaction, inserts the given items as
     * ASSIGNED rows, using that count as their position; no rows are deleted here.
     */
    override fun deleteItems(enrollmentList: List<EnrollmentItem>) {
        val resetCounter =
            database
                .enrollmentItemQueries
                .countByJourneyType(JourneyType.ASSIGNED)
                .executeAsOne()
        return database
            .transaction {
                replaceAssignedItems(enrollmentList, resetCounter)
            }
    }

    /**
     * Emits the full list of ASSIGNED items mapped with toEnrollmentItem, and a new list on each
     * change notification; when none are stored it emits an empty list.
     */
    override fun observeAll(): Flow<List<EnrollmentItem>> =
        database
            .enrollmentItemQueries
            .selectAllByJourneyType(JourneyType.ASSIGNED)
            .asFlow()
            .mapToList(Dispatchers.IO)
            .map { records ->
                records.map { it.toEnrollmentItem() }
            }.flowOn(Dispatchers.IO)

    /**
     * Emits the enrollment entry for the selected enrollment or journey as an Enrollment, or null
     * when none is stored.
     */
    override fun observeChildren(enrollmentIdentifier: EnrollmentSelector): Flow<Enrollment?> {
        val query =
            when (enrollmentIdentifier) {
                is EnrollmentSelector.ById -> {
                    database.enrollmentEntryQueries.selectByEnrollmentId(
                        enrollmentId = enrollmentIdentifier.id.value
                    )
                }

                is EnrollmentSelector.ByJourney -> {
                    database.enrollmentEntryQueries.selectByJourneyId(
                        journeyId = enrollmentIdentifier.id.value
                    )
                }
            }

        return query
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .map { record ->
                record?.let { it.toEnrollment() }
            }.flowOn(Dispatchers.IO)
    }

    /**
     * Limited to MINE rows, which are the rows addItemsTo inserts and selectItem deletes.
     */
    override fun observeItemDetails(enrollmentIdentifier: EnrollmentSelector): Flow<List<EnrollmentItem>> {
        val query =
            when (enrollmentIdentifier) {
                is EnrollmentSelector.ById -> {
                    database.enrollmentItemQueries.selectAllByEnrollmentIdAndJourneyType(
                        enrollmentId = enrollmentIdentifier.id.value,
                        journeyType = JourneyType.MINE
                    )
                }

                is EnrollmentSelector.ByJourney -> {
                    database.enrollmentItemQueries.selectAllByJourneyIdAndJourneyType(
                        journeyId = enrollmentIdentifier.id.value,
                        journeyType = JourneyType.MINE
                    )
                }
            }

        return query
            .asFlow()
            .mapToList(Dispatchers.IO)
            .map { records ->
                records.map { it.toEnrollmentItem() }
            }.flowOn(Dispatchers.IO)
    }

    /**
     * Emits every stored enrollment row converted with toEnrollment; an empty table yields an
     * empty list.
     */
    override fun observeState(): Flow<List<Enrollment>> =
        database
            .enrollmentQueries
            .selectAll()
            .asFlow()
            .mapToList(Dispatchers.IO)
            .map { dbEntries ->
                dbEntries.map { it.toEnrollment() }
            }.flowOn(Dispatchers.IO)

    /**
     * Empties all four tables in one transaction, so an exception part way through leaves every
     * table as it was.
     */
    override fun clearAll() =
        database.transaction {
            clearAllTables()
        }

    override fun runInTransaction(block: () -> Unit) {
        // The caller's block runs inside a database transaction. Repository writes it calls open
        // nested database.transaction blocks, which join this enclosing one. An exception thrown
        // from block rolls back all of those writes together.
        database.transaction { runBlock(block) }
    }

    private fun setAssignedStatus() {
        database
            .enrollmentItemQueries
            .deleteByJourneyType(JourneyType.ASSIGNED)
    }

    private fun updateEnrollmentRecord(identifier: EnrollmentSelector) {
        // ById deletes by enrollment id and ByJourney by journey id; the when is exhaustive over
        // the two selector kinds.
        when (identifier) {
            is EnrollmentSelector.ById -> {
                database
                    .enrollmentEntryQueries
                    .deleteByEnrollmentId(identifier.id.value)
            }

            is EnrollmentSelector.ByJourney -> {
                database
                    .enrollmentEntryQueries
                    .deleteByJourneyId(identifier.id.value)
            }
        }
    }

    private fun updateEnrollmentItemText(
        identifier: EnrollmentSelector,
        itemId: String
    ) {
        // Both branches delete at most the rows for the single enrollmentItemId, scoped by
        // enrollment id or by journey id.
        when (identifier) {
            is EnrollmentSelector.ById -> {
                database
                    .enrollmentItemEntryQueries
                    .deleteByEnrollmentAndItemId(
                        enrollmentId = identifier.id.value,
                        enrollmentItemId = itemId
                    )
            }

            is EnrollmentSelector.ByJourney -> {
                database
                    .enrollmentItemEntryQueries
                    .deleteByJourneyAndItemId(
                        journeyId = identifier.id.value,
                        enrollmentItemId = itemId
                    )
            }
        }
    }

    private fun updateMineStatus(identifier: EnrollmentSelector) {
        // The journey type is fixed to MINE, so ASSIGNED rows of the same enrollment or journey
        // stay in place.
        when (identifier) {
            is EnrollmentSelector.ById -> {
                database
                    .enrollmentItemQueries
                    .deleteByEnrollmentIdAndJourneyType(
                        journeyType = JourneyType.MINE,
                        enrollmentId = identifier.id.value
                    )
            }

            is EnrollmentSelector.ByJourney -> {
                database
                    .enrollmentItemQueries
                    .deleteByJourneyIdAndJourneyType(
                        journeyType = JourneyType.MINE,
                        journeyId = identifier.id.value
                    )
            }
        }
    }

    private fun clearEnrollmentTable() {
        database.enrollmentQueries.deleteAll()
    }

    private fun clearAllTables() {
        // Called only from clearAll, whose transaction makes these four deletes commit or roll
        // back together.
        database.enrollmentQueries.deleteAll()
        database.enrollmentEntryQueries.deleteAll()
        database.enrollmentItemQueries.deleteAll()
        database.enrollmentItemEntryQueries.deleteAll()
    }

    private fun replaceAssignedItems(
        journeys: List<EnrollmentItem>,
        nextIndex: Long
    ) {
        // nextIndex offsets the positions from the current count; with 4 stored items and three new
        // ones, the records get positions 4, 5 and 6.
        val records =
            journeys.toRecords(
                journeyType = EnrollmentSource.ASSIGNED,
                position = nextIndex
            )
        // Each record is inserted with its own statement, and they commit together within the
        // caller's transaction.
        records.forEach { database.enrollmentItemQueries.insertEnrollmentItem(it) }
    }

    private fun insertRecords(journeys: List<Enrollment>) {
        // Called from removeItems inside its transaction; each enrollment produces exactly one
        // inserted entry row.
        journeys.forEach { item ->
            database.enrollmentEntryQueries.insert(item.toDbEntry())
        }
    }

    private fun insertItems(journeys: List<EnrollmentItem>) {
        journeys.forEach { item ->
            database.enrollmentItemEntryQueries.insert(item.toRecord())
        }
    }

    private fun replaceMineItems(
        items: List<EnrollmentItem>,
        nextIndex: Long
    ) {
        // Builds the same kind of records as replaceAssignedItems, but typed MINE instead of
        // ASSIGNED.
        val records =
            items.toRecords(
                journeyType = EnrollmentSource.MINE,
                position = nextIndex
            )
        records.forEach { database.enrollmentItemQueries.insertEnrollmentItem(it) }
    }

    private fun insertEnrollmentRecords(
        journeys: List<Enrollment>,
        nextIndex: Long
    ) {
        // nextIndex carries the pre-read count so the new rows sort after existing ones.
        val indexedRecords =
            journeys.toDbEnrollments(position = nextIndex)
        indexedRecords.forEach { item -> database.enrollmentQueries.insertOrReplace(item) }
    }

    private fun runBlock(block: () -> Unit) {
        // Adds nothing beyond calling block; the surrounding transaction comes from
        // runInTransaction.
        block()
    }
}
