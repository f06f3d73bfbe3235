/*
 * Holds one enrollment item row that links an item to its journey and parent enrollment, ordered
 * by position.
 */
package app.data.enrollment

import app.storage.journeys.DbJourneyType as JourneyType
import app.cash.sqldelight.ColumnAdapter

data class DbEnrollmentItem(
    val enrollment_item_journey_type: JourneyType,
    val enrollment_item_id: String,
    val enrollment_item_journey_id: String,
    val enrollment_item_enrollment_id: String,
    val position: Long
) {
    /**
     * Converts the stored journey type string to and from its typed value.
     */
    class EnrollmentItemAdapters(
        val enrollment_item_journey_typeAdapter: ColumnAdapter<JourneyType, String>
    )
}
