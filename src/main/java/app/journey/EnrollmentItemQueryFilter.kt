/*
 * Optional criteria for querying enrollment items; every field defaults to null, so callers set
 * only the constraints they need.
 */
package app.journey

import app.content13.SiteId

data class EnrollmentItemQueryFilter(
    val journeyIds: List<JourneyId>? = null,
    val enrollmentItemIds: List<EnrollmentItemId>? = null,
    val enrollmentId: EnrollmentId? = null,
    val siteIds: List<SiteId>? = null,
    val sort: EnrollmentItemSort? = null,
    val query: String? = null,
    val isAcknowledgeRequired: Boolean? = null,
    val isDone: Boolean? = null,
)
