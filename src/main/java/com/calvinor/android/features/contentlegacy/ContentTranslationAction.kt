package com.calvinor.android.features.contentlegacy

import app.content.model.ContentUserTranslation
import app.feed2.FormActionBase

/**
 * Actions fed to ScreenState, the content translation's state: Idle starts a translation, Success
 * and Failure end it, Unavailable and Loading show and hide a translation that is done, Dismiss
 * closes a failed one's error.
 */
sealed class ContentTranslationAction : FormActionBase() {
    data class Success(val contentRevision: ContentUserTranslation) : ContentTranslationAction()
    data class Failure(val error: String?) : ContentTranslationAction()
    object Idle : ContentTranslationAction()
    object Unavailable : ContentTranslationAction()
    object Loading : ContentTranslationAction()
    object Dismiss : ContentTranslationAction()
}
