/*
 * Lets title edits pass only when they change something and passes every other action on
 * unchanged. Unlike the other middlewares, it calls next only after checking. For the two title
 * actions it forwards a replacement action instead of the original.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.documents3.LocalizedItem
import app.feed2.LocalizedString
import app.helpers.LanguageProvider
import app.store3.Action
import app.postedit.ApplyFilterAction
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.postedit.SetLocaleAction
import app.store3.Store
import app.store3.UiState

class LanguageMiddleware(private val languageProvider: LanguageProvider) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) {

        when (action) {

            is PostEditAction.SetTitle -> {

                val title = (store.currentState as SavePostState).newPostData.title
                val localTitle = title?.resolve(languageProvider)

                // Compares with the title resolved for the provider's language; if they are equal,
                // nothing is forwarded.
                if(localTitle != action.title) {

                    // The new text is stored under the provider's language in a new
                    // LocalizedString.
                    val localizedTitle = LocalizedString.builder().put(languageProvider, action.title).build()
                    next(SetLocaleAction(localizedTitle))

                }

            }

            is PostEditAction.SetVideoTitle -> {

                val link = (store.currentState as SavePostState).newPostData.link
                // If the link is not a PlayVideoItem, the video title edit is dropped.
                if (link is LocalizedItem.PlayVideoItem) {

                    val title = link.getLocalizedTitle(languageProvider)

                    if(title != action.title) {

                        next(ApplyFilterAction(action.title))

                    }

                }

            }

            else -> next(action)
        }
    }

}
