/*
 * Each item sort direction maps to the SortOrder constant with the same name.
 */
package app.item.map

import app.enrollment2.SortOrder
import app.journey.EnrollmentItemSort

fun EnrollmentItemSort.toSortOrder() : SortOrder = when (this) {
    EnrollmentItemSort.ASC -> SortOrder.ASC
    EnrollmentItemSort.DESC -> SortOrder.DESC
}
