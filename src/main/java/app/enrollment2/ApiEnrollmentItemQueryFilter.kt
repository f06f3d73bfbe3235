/*
 * Holds optional filters for enrollment item queries, all defaulting to null.
 * EnrollmentItemsRequests turns each one into a query parameter and joins the lists with commas.
 */
package app.enrollment2

import journeys.models.EnrollmentRole as RecipientType

data class ApiEnrollmentItemQueryFilter(
    val journeyIds: List<String>? = null,
    val enrollmentItemIds: List<String>? = null,
    val enrollmentId: String? = null,
    val siteIds: List<String>? = null,
    val query: String? = null,
    val isAcknowledgeRequired: Boolean? = null,
    val isDone: Boolean? = null,
    val recipientType: RecipientType? = null,
    val sort: SortOrder? = null,
)
