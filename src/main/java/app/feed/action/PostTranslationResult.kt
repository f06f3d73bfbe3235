/*
 * UI state for a translation result: Idle2 before any result, Data holding an AnnotationValue, or
 * Error holding an ErrorMessage.
 */
package app.feed.action

import app.translation2.AnnotationValue
import app.store3.UiState
import app.util3.ErrorMessage

 sealed class PostTranslationResult : UiState {
   object Idle2 : PostTranslationResult()

   data class Data(val translation: AnnotationValue) : PostTranslationResult()

  data class Error(val errorMessage: ErrorMessage) : PostTranslationResult()
}
