package app.mapping6

import app.learning4.ContentState
import app.zalberen.LearnerStats

/**
 * Maps the first, second and third values to learning, completed and failed counts, each narrowed
 * with toInt().
 */
internal fun ContentState.toSize() = LearnerStats(
    learning = first.toInt(),
    completed = second.toInt(),
    failed = third.toInt()
)
