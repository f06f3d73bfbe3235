/*
 * Declares the storage contract for enrollments, their items and journey previews. The observe
 * methods return Flows, so callers collect values over time instead of reading once. The writers
 * take lists or a selector and return nothing. Only executeBatch suspends. runInTransaction takes
 * a block, so several writes can be grouped.
 */
package app.enrollment

import app.journey.Enrollment
import app.journey.EnrollmentItem
import app.journey.EnrollmentSelector
import app.journey.JourneyPreview

import base.Component

import kotlinx.coroutines.flow.Flow

/**
 * Repository of enrollment items exposed as flows, plus mutations keyed by enrollment selectors.
 */
interface ItemRepository : Component {

    fun observeItem(enrollmentIdentifier: EnrollmentSelector, enrollmentItemId: String): Flow<EnrollmentItem?>

    fun observeAll(): Flow<List<EnrollmentItem>>
    /**
     * Unlike its neighbours, this emits one nullable enrollment, not a list.
     */
    fun observeChildren(enrollmentIdentifier: EnrollmentSelector): Flow<Enrollment?>

    fun observeState(): Flow<List<Enrollment>>
    fun observeStatus(): Flow<List<JourneyPreview>>
    fun observeItemDetails(enrollmentIdentifier: EnrollmentSelector): Flow<List<EnrollmentItem>>

    fun updateItems(enrollmentList: List<Enrollment>)

    fun removeItems(enrollmentList: List<Enrollment>)

    fun replaceItems(enrollmentList: List<EnrollmentItem>)

    fun deleteItems(enrollmentList: List<EnrollmentItem>)

    suspend fun executeBatch(items: List<JourneyPreview>)

    fun selectItem(enrollmentIdentifier: EnrollmentSelector)
    fun renameItem(enrollmentIdentifier: EnrollmentSelector, enrollmentItemId: String)

    fun addItemsTo(enrollmentIdentifier: EnrollmentSelector, enrollmentList: List<EnrollmentItem>)

    fun clearItem(enrollmentIdentifier: EnrollmentSelector)

    fun reset()

    fun cancelAll()
    fun clearAll()
    fun runInTransaction(block: () -> Unit)

    fun refresh()
}
