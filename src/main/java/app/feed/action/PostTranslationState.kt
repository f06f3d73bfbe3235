/*
 * Tracks a post's translation through four states. Idle means nothing has been requested, Loading
 * records the target locale, Success holds the translation plus whether to show the original, and
 * Error keeps the locale and the message.
 */
package app.feed.action

import app.feed.translation.PostTranslation
import app.store3.UiState
import app.util3.ErrorMessage
import java.util.Locale

sealed class PostTranslationState : UiState {
  /**
   * Subclasses prefix their own text with this name, so Loading(Locale.GERMAN) prints
   * PostTranslationState.Loading[language=de]. Success's text leaves out showOriginal.
   */
  override fun toString(): String = "PostTranslationState"

  data object Idle : PostTranslationState() {
    override fun toString(): String = "${super.toString()}.Idle"
  }

  data class Loading(val locale: Locale) : PostTranslationState() {
    override fun toString(): String = "${super.toString()}.Loading[language=$locale]"
  }

  data class Success(
    val showOriginal: Boolean,
    val postTranslation: PostTranslation
  ) : PostTranslationState() {
    override fun toString(): String = "${super.toString()}.Success[postTranslation=$postTranslation]"
  }

  data class Error(
    val locale: Locale,
    val errorMessage: ErrorMessage
  ) : PostTranslationState() {
    override fun toString(): String =
      "${super.toString()}.Error[language=$locale, errorMessage=$errorMessage]"
  }
}
