/*
 * Models the phases of translating a post. The start and failure phases carry the locale, while
 * success carries the finished translation.
 */
package app.feed.action

import app.store3.Action

import app.feed.translation.PostTranslation
import app.util3.ErrorMessage
import java.util.Locale

sealed class PostTranslationEvent : Action {

    data class OnSucceed(val postTranslation: PostTranslation) : PostTranslationEvent()

    data class OnFailed(val locale: Locale, val message: ErrorMessage) : PostTranslationEvent()

    data class OnStarted(val locale: Locale) : PostTranslationEvent()

    /**
     * Holds no data, so one data object instance stands for every cancellation.
     */
    data object OnCanceled : PostTranslationEvent()
}
