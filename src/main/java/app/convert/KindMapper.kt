/*
 * Translates the learning type between its domain and stored enums one constant at a time. Both
 * when blocks have no else branch, so a new constant on either side must be added to both.
 */
package app.convert

import app.content13.LearningType
import storage.common.DbLearningType

fun LearningType.toKind(): DbLearningType = when (this) {
    LearningType.LEARNING_PATH -> DbLearningType.LEARNING_PATH
    LearningType.TRAINING_COURSE -> DbLearningType.TRAINING_COURSE
    LearningType.RECOMMENDATION_QUIZ -> DbLearningType.RECOMMENDATION_QUIZ
}

fun DbLearningType.toKindDto(): LearningType = when (this) {
    DbLearningType.LEARNING_PATH -> LearningType.LEARNING_PATH
    DbLearningType.TRAINING_COURSE -> LearningType.TRAINING_COURSE
    DbLearningType.RECOMMENDATION_QUIZ -> LearningType.RECOMMENDATION_QUIZ
}
