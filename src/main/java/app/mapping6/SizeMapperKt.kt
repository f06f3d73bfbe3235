package app.mapping6

import app.learning4.ContentState
import app.zalberen.LearnerStats

/**
 * Maps the learner summary row's points, time and completed trainings to the learner's summary.
 */
internal fun ContentState.toSize() = LearnerStats(
    points = learner_summary_points,
    time = learner_summary_time,
    completedTrainings = learner_summary_completed_trainings
)
