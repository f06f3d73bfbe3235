/*
 * Declares the suspending journey and enrollment requests. Each request takes a RequestContext and
 * returns its own result type. The list requests take a nullable cursor.
 */
package app.journeys.network

import app.error.RequestContext
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.EnrollmentItemQueryFilter
import app.journey.EnrollmentQueryFilter
import app.journey.EnrollmentSelector
import app.journey.EnrollmentSource
import app.journey.JourneyId

/**
 * The journeys back end as JourneysRepository calls it; JourneyNetworkRepository implements it.
 */
interface JourneyRepository {
  suspend fun fetchEnrollments(requestContext: RequestContext, source: EnrollmentSource?, filter: EnrollmentItemQueryFilter?, cursor: String?): ListResult

  suspend fun fetchEnrollment(requestContext: RequestContext, filter: EnrollmentQueryFilter?): ModelResult

  /**
   * Takes only a cursor, with no source or filter, unlike fetchEnrollments.
   */
  suspend fun fetchEnrollmentItems(requestContext: RequestContext, cursor: String?): PagedResult

  suspend fun enroll(requestContext: RequestContext, journeyId: JourneyId, enrollmentId: EnrollmentId, enrollmentItemId: EnrollmentItemId, isAcknowledged: Boolean): AcknowledgeResult

  /**
   * Requires participantType here, while fetchJourneys accepts a null one.
   */
  suspend fun fetchJourney(requestContext: RequestContext, selector: EnrollmentSelector, enrollmentItemId: EnrollmentItemId, participantType: EnrollmentSource): ItemResult

  suspend fun fetchJourneys(requestContext: RequestContext, participantType: EnrollmentSource?, cursor: String?): BatchResult
}
