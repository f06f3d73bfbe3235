/*
 * Wraps a translation outcome as the translated data, an error message, or the stateless Empty
 * object.
 */
package app.comment.action

import app.translation2.AnnotationValue
import app.util3.ErrorMessage

/**
 * The states of the translation
 */
sealed class TranslationResult {
    data class Data(val translation: AnnotationValue) : TranslationResult()
    data class Error(val errorMessage: ErrorMessage) : TranslationResult()
    object Empty : TranslationResult()
}
