package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of a stored learning item, as KindMapper maps it to and from the content's learning type.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbLearningType")
enum class DbLearningType {
    LEARNING_PATH,
    TRAINING_COURSE,
    RECOMMENDATION_QUIZ,
}
