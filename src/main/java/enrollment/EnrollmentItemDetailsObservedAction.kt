/*
 * Observed enrollment item as a details event; the item may be null.
 */
package enrollment

import app.journey.EnrollmentItem

data class EnrollmentItemDetailsObservedAction(
    val item: EnrollmentItem?
) : EnrollmentItemDetailsEvent
