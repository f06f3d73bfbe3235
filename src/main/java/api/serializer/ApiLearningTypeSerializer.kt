/*
 * Reads a learning-item type string into ApiLearningType and writes it back out as a plain string.
 * Decoding accepts two spellings for each known type. Any other value becomes UNKNOWN instead of
 * throwing, so one unfamiliar type does not fail the whole decode.
 */
package api.serializer

import app.learning.models.ApiLearningType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiLearningTypeSerializer : KSerializer<ApiLearningType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ApiLearningType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ApiLearningType {
        val itemTypeRaw = decoder.decodeString()

        // Matching is exact and case-sensitive: "Training" and "training_course" both give
        // TRAINING_COURSE, but "training" or "TRAINING_COURSE" fall through to UNKNOWN.
        val trainingCourseTypes = listOf("training_course", "Training")
        val learningPathTypes = listOf("learning_path", "LearningPath")
        val recommendationQuizTypes = listOf("recommendation_quiz", "RecommendationQuiz")

        return when {
            itemTypeRaw in trainingCourseTypes -> ApiLearningType.TRAINING_COURSE
            itemTypeRaw in learningPathTypes -> ApiLearningType.LEARNING_PATH
            itemTypeRaw in recommendationQuizTypes -> ApiLearningType.RECOMMENDATION_QUIZ
            else -> ApiLearningType.UNKNOWN
        }
    }

    /**
     * Writes the enum constant's Kotlin name, such as LEARNING_PATH.
     */
    override fun serialize(encoder: Encoder, value: ApiLearningType) {
        encoder.encodeString(value.name)
    }
}
