package app.comment.action

import app.store3.Action

import app.translation2.AnnotationValue
import app.util3.ErrorMessage

/**
 * The states of a translation
 */
sealed class TranslationEvent : Action {
    /**
     * Started, succeeded and failed events for one translation all carry the same comment id,
     * which is how they are matched up.
     */
    abstract val commentId: String

    /**
     * The translation of the [commentId] comment was requested
     */
    data class OnStarted(override val commentId: String) : TranslationEvent()

    /**
     * The translation of the [commentId] comment was succeed
     */
    data class OnSucceed(override val commentId: String, val translation: AnnotationValue) : TranslationEvent()

    /**
     * The translation of the [commentId] comment was failed
     */
    data class OnFailed(override val commentId: String, val error: ErrorMessage) : TranslationEvent()
}
