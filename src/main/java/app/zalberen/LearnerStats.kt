package app.zalberen

/**
 * The learner's summary: points, time spent and completed trainings, as the learner summary row
 * and the summary response hold them.
 */
data class LearnerStats(
    val points: Long,
    val time: Long,
    val completedTrainings: Long
)
