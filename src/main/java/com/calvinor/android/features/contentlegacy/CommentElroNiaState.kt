/*
 * Keeps a translation status per comment id and builds a new state from each command without
 * changing the old map. Each handled branch copies the map, edits the copy and returns a new
 * instance. Start drops the listed ids entirely, and any other SearchChannelCommand subtype
 * returns the state unchanged.
 */
package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase
import app.feed2.FormStateBase

data class CommentElroNiaState(val commentsUserTranslations: Map<String, CommentUserTranslation>) : FormStateBase() {

    override fun map(action: FormActionBase): FormStateBase {
        // Any action that is not a SearchChannelCommand makes this cast throw ClassCastException.
        return applyAction(action as SearchChannelCommand)
    }

    fun applyAction(action: SearchChannelCommand): CommentElroNiaState {
        return when (action) {
            is SearchChannelCommand.TranslationLoaded -> copy(commentsUserTranslations.toMutableMap().apply { put(action.commentTranslation.commentId, CommentUserTranslation.Data(action.commentTranslation)) })
            is SearchChannelCommand.Reset -> copy(commentsUserTranslations.toMutableMap().apply { put(action.id, CommentUserTranslation.Translating) })
            is SearchChannelCommand.SearchQueryChanged -> copy(commentsUserTranslations.toMutableMap().apply { put(action.id, CommentUserTranslation.NotTranslated) })
            is SearchChannelCommand.Refresh -> copy(commentsUserTranslations.toMutableMap().apply { put(action.id, CommentUserTranslation.Error(action.errorMessage)) })
            is SearchChannelCommand.Retry -> copy(
                commentsUserTranslations.toMutableMap().apply {
                    // Only an entry already in Data is touched, so a missing id or one in another
                    // status is left as it is.
                    val commentTranslation = this[action.id]
                    if (commentTranslation != null && commentTranslation is CommentUserTranslation.Data) {
                        val translated = commentTranslation.commentTranslation.copy(hidden = false)
                        put(action.id, CommentUserTranslation.Data(translated))
                    }
                },
            )

            is SearchChannelCommand.LoadMore -> copy(
                commentsUserTranslations.toMutableMap().apply {
                    // This mirrors the branch above but sets hidden to true, and copy keeps every
                    // other field of the translation.
                    val commentTranslation = this[action.id]
                    if (commentTranslation != null && commentTranslation is CommentUserTranslation.Data) {
                        val translated = commentTranslation.commentTranslation.copy(hidden = true)
                        put(action.id, commentTranslation.copy(translated))
                    }
                },
            )

            is SearchChannelCommand.Start -> copy(commentsUserTranslations.toMutableMap().apply { action.ids.forEach { remove(it) } }.toMap())

            else -> this
        }
    }
}
