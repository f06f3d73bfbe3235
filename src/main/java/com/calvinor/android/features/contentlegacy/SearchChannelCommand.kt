package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase
import app.util3.ErrorMessage
import comment.CommentTranslation

/**
 * Actions fed to CommentElroNiaState, the comments' translations by comment id: Reset marks one
 * translating, TranslationLoaded and Refresh end it with the translation or an error,
 * SearchQueryChanged marks it not translated, Retry and LoadMore show and hide a loaded translation,
 * Start drops the translations of the given comments.
 */
sealed class SearchChannelCommand : FormActionBase() {
    data class TranslationLoaded(val commentTranslation: CommentTranslation) : SearchChannelCommand()
    data class Reset(val id: String) : SearchChannelCommand()
    data class SearchQueryChanged(val id: String) : SearchChannelCommand()
    data class Refresh(val id: String, val errorMessage: ErrorMessage) : SearchChannelCommand()
    data class Retry(val id: String) : SearchChannelCommand()
    data class LoadMore(val id: String) : SearchChannelCommand()
    data class Start(val ids: List<String>) : SearchChannelCommand()
}
