/*
 * Models the phases of translating one comment as actions. The start and failure phases carry the
 * requested locale, while the success phase carries the resulting translation value instead of a
 * locale.
 */
package app.feed.action

import app.store3.Action

import app.translation2.AnnotationValue
import app.util3.ErrorMessage
import java.util.Locale

sealed class CommentTranslationEvent : Action {
    abstract val commentId: String

    data class OnStarted(override val commentId: String, val locale: Locale) : CommentTranslationEvent()

    data class OnSucceed(
        override val commentId: String,
        val translation: AnnotationValue
    ) : CommentTranslationEvent()

    data class OnFailed(
        override val commentId: String,
        val locale: Locale,
        val errorMessage: ErrorMessage
    ) : CommentTranslationEvent()
}
