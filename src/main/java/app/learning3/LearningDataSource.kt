package app.learning3

import app.error.RequestContext
import learning.result.CategoriesResult
import learning.result.LearningsPageResult
import learning.result.MandatoryResult
import learning.result.SummaryResult

/**
 * The learning data that the back end serves (LearningRepository's remote side): each fetch gives
 * the mapped data or the server's error, never throws.
 */
internal interface LearningDataSource {
    /** A page ([offset], [limit]) of the owner's learnings in progress. */
    suspend fun fetchCurrentLearnings(requestContext: RequestContext, offset: Int, limit: Int): LearningsPageResult

    /** A page ([offset], [limit]) of the owner's mandatory learnings. */
    suspend fun fetchMandatoryLearnings(requestContext: RequestContext, offset: Int, limit: Int): MandatoryResult

    /** The organisation's category trees, with their learnings. */
    suspend fun fetchLearningCategories(requestContext: RequestContext): CategoriesResult

    /** The owner's learner summary: points, time and completed trainings. */
    suspend fun fetchLearnerSummary(requestContext: RequestContext): SummaryResult
}
