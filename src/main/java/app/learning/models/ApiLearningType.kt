/*
 * Lists the learning item kinds. Encoding and decoding go through ApiLearningTypeSerializer
 * instead of the default enum serializer.
 */
package app.learning.models

import kotlinx.serialization.Serializable
import api.serializer.ApiLearningTypeSerializer

@Serializable(with = ApiLearningTypeSerializer::class)
enum class ApiLearningType {
    TRAINING_COURSE,
    LEARNING_PATH,
    RECOMMENDATION_QUIZ,
    UNKNOWN
}
