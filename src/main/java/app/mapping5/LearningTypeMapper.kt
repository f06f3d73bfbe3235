/*
 * Maps API learning types one-to-one onto LearningType, except UNKNOWN, which becomes null so
 * mapLearningItem treats it as a missing type.
 */
package app.mapping5

import app.content13.LearningType
import app.learning.models.ApiLearningType

fun ApiLearningType.mapLearningType(): LearningType? = when (this) {
    ApiLearningType.LEARNING_PATH -> LearningType.LEARNING_PATH
    ApiLearningType.TRAINING_COURSE -> LearningType.TRAINING_COURSE
    ApiLearningType.RECOMMENDATION_QUIZ -> LearningType.RECOMMENDATION_QUIZ
    ApiLearningType.UNKNOWN -> null
}
