/*
 * Copies shared content from the post state into the editor after each action has passed down the
 * chain: first the title, text and link, then one attachment action per stream entry. It reads
 * sharedData and community from the state after next runs, and returns when either is null, so it
 * acts after every action whose resulting state holds both. SharedDataLoading is dispatched before
 * any of the content actions.
 */
package app.effects2

import app.store3.ApiFields
import android.net.Uri
import android.text.SpannableString
import app.helpers.LanguageProvider
import app.locale.nullIfBlank
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.postedit.SharedDataLoading
import app.store3.Store
import app.share.SharedDataType

internal class PostMediaMiddleware(private val languageProvider: LanguageProvider) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)
        val sharedData = (store.currentState as SavePostState).sharedData ?: return
        val currentCommunity = (store.currentState as SavePostState).community ?: return
        store.dispatch(SharedDataLoading)

        sharedData.title?.nullIfBlank()?.let { store.dispatch(PostEditAction.SetTitle(it)) }
        sharedData.text?.nullIfBlank()?.let {
            val text = SpannableString.valueOf(it)

            store.dispatch(PostEditAction.SetContent(text))
        }
        sharedData.link?.nullIfBlank()?.let {
            // The link and every attachment are tagged with the first language's underscoreTag,
            // and first() throws on an empty list, so languages must not be empty.
            store.dispatch(PostEditAction.AddLink(languageProvider.languages.first().underscoreTag, it))
        }


        // IMAGE entries become AddLocalImage, while VIDEO and FILE entries both become
        // AddLocalFile, and any other type adds nothing. Each stream entry is turned into a Uri by
        // parsing its string form, with one dispatch per entry, and a null streamList adds
        // nothing.
        when (sharedData.type) {
            SharedDataType.IMAGE -> {
                sharedData.streamList?.forEach {
                    store.dispatch(
                        PostEditAction.AddLocalImage(
                            languageProvider.languages.first().underscoreTag,
                            null,
                            Uri.parse(it.toString())
                        )
                    )
                }
            }

            SharedDataType.VIDEO -> {
                sharedData.streamList?.forEach {
                    store.dispatch(
                        PostEditAction.AddLocalFile(
                            languageProvider.languages.first().underscoreTag,
                            null,
                            Uri.parse(it.toString())
                        ),
                    )
                }
            }

            SharedDataType.FILE -> {
                sharedData.streamList?.forEach {
                    store.dispatch(
                        PostEditAction.AddLocalFile(
                            languageProvider.languages.first().underscoreTag,
                            null,
                            Uri.parse(it.toString())
                        ),
                    )
                }
            }

            else -> {}
        }
    }
}
