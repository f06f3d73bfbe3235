package app.effects2

import app.core.fn.Middleware
import app.core.fn.Next
import app.feed2.LocalizedString
import app.feed2.MentionUtils
import app.helpers.LanguageProvider
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.postedit.SetFlagAction
import app.store3.Action
import app.store3.ApiFields

/**
 * Turns the edited text into the post's content under the provider's language. The text is compared
 * as plain text with the current content, and only a change is passed on, as a SetFlagAction; the
 * SetContent action itself goes no further.
 */
internal class LanguageChangeEffect(private val languageProvider: LanguageProvider) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is PostEditAction.SetContent -> {
                val newContent = MentionUtils.toPlainText(action.content)
                val existingContent = (store.currentState as SavePostState).newPostData.content
                if (existingContent?.resolve(languageProvider) != newContent) {
                    next(SetFlagAction(LocalizedString.builder().put(languageProvider, newContent).build()))
                }
            }
            else -> next(action)
        }
    }
}
