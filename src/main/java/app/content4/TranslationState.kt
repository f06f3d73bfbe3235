/*
 * Tracks translation as hidden, as idle, loading or failed for a given locale, or as displayed
 * clickable text that keeps no locale.
 */
package app.content4

import app.feed.content.UiClickableText
import app.util3.ErrorMessage
import java.util.Locale

sealed class TranslationState {
    object Hidden : TranslationState()
    data class Idle(val locale: Locale) : TranslationState()
    data class Loading(val locale: Locale) : TranslationState()
    data class Displayed(val uiClickableText: UiClickableText) : TranslationState()
    data class Error(val locale: Locale, val errorMessage: ErrorMessage) : TranslationState()
}
