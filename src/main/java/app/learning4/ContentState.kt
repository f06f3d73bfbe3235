package app.learning4

/**
 * One row of dbLearnerSummary, as LearnerSummaryQueries.selectLearnerSummary maps it.
 */
data class ContentState(
    val learner_summary_points: Long,
    val learner_summary_time: Long,
    val learner_summary_completed_trainings: Long,
)
