/*
 * Builds LearnerStats from a learner summary response. It returns early through
 * logMissingMandatoryFieldError when points, time or completedTrainings is null, and widens each
 * present value to Long.
 */
package app.mapping5

import com.calvinor.network.features.learning.models.ApiFetchLearnerSummaryResponse as FetchLearnerSummaryResponse
import app.zalberen.LearnerStats

fun FetchLearnerSummaryResponse.mapStatistics(): LearnerStats? {
    // Unlike the item and category mappers, no objectId is passed when logging here.
    val mcPoints = points ?: return logMissingMandatoryFieldError(
        fieldName = FetchLearnerSummaryResponse::points.name,
        clazz = FetchLearnerSummaryResponse::class
    )
    val mcTime = time ?: return logMissingMandatoryFieldError(
        fieldName = FetchLearnerSummaryResponse::time.name,
        clazz = FetchLearnerSummaryResponse::class
    )
    val mcCompletedTrainings = completedTrainings ?: return logMissingMandatoryFieldError(
        fieldName = FetchLearnerSummaryResponse::completedTrainings.name,
        clazz = FetchLearnerSummaryResponse::class
    )
    // All three values are widened with toLong, so the stats always hold Long values.
    return LearnerStats(
        points = mcPoints.toLong(),
        time = mcTime.toLong(),
        completedTrainings = mcCompletedTrainings.toLong()
    )
}
