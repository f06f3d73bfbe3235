/*
 * Replaces each content change from the editor with a SetContent holding plain text, but only when
 * that text differs from the content already stored; other actions pass through.
 */
package app.middleware6

import app.store3.ApiFields
import app.store3.Action
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.comments2.SetContent
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed2.LocalizedString
import app.feed2.MentionUtils
import app.helpers.LanguageProvider
import app.store3.Store
import app.store3.UiState

class LanguageMiddleware(private val languageProvider: LanguageProvider) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is EditorAction.SetContent -> {
                // Tries to transform content to plain string. If content doesn't change,
                // then skip screen state update.
                val newContent = MentionUtils.toPlainText(action.content)
                val saveCommentState = store.currentState as SaveCommentState
                val existingContent = saveCommentState.newCommentData.content
                // Existing content is resolved for the provider's language; when none exists, null
                // is compared, so the first non-null text is sent.
                if (existingContent?.resolve(languageProvider) != newContent) {
                    // The new value holds only the provider's language, and the original
                    // SetContent action is consumed.
                    next(
                        SetContent(
                            LocalizedString.builder()
                                .put(languageProvider, newContent)
                                .build()
                        )
                    )
                }
            }
            else -> next(action)
        }
    }
}
