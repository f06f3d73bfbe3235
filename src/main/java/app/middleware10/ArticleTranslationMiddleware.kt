/*
 * Translates the title and content of the post held in PostDetailsState when a
 * RequestTranslatePost action arrives, and passes every other action to next unchanged. A stored
 * Success translation is re-emitted through next without contacting the renderer. Otherwise an
 * OnStarted event goes through next, and a coroutine in scope calls the Renderer for the title and
 * the content, then dispatches OnSucceed or OnFailed to the store. The request action itself is
 * never forwarded.
 */
package app.middleware10

import app.store3.Action
import app.store3.ApiFields

import app.core.fn.Middleware
import app.core.fn.Next
import app.error.ErrorItem
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostTranslationEvent
import app.feed.action.PostTranslationState
import app.feed2.MentionUtils
import app.helpers.toLanguage
import app.helpers.toLocaleInfo
import app.markdown.MarkdownRenderer
import app.render.Renderer
import app.result2.Result
import app.feed.translation.PostTranslation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ArticleTranslationMiddleware(
    private val scope: CoroutineScope,
    private val translate: Renderer,
    private val markdown: MarkdownRenderer,
) : Middleware<Action> {
    /**
     * Holds the most recently launched translation coroutine. A new request overwrites it, and it
     * is cancelled only when the state still shows Loading.
     */
    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        if (action is PostAction.RequestTranslatePost) {
            // The cast requires the store to hold a PostDetailsState. Any other state type throws
            // here.
            val state = store.currentState as PostDetailsState
            val translationState = state.postTranslationState
            // Returning early means the renderer is not called again once a Success is stored.
            if (translationState is PostTranslationState.Success) {
                next(PostTranslationEvent.OnSucceed(translationState.postTranslation))
                return
            } else if (translationState is PostTranslationState.Loading) {
                // A running request is cancelled before the new one replaces it in job.
                job?.cancel()
            }

            // A missing post leaves both the title and the content null. Before rendering the
            // content to a plain string, mention markup is stripped from it.
            val title = state.post?.title
            // Line breaks are sent as </br> so that they survive the HTML translation
            val content = state.post?.content?.let { content ->
                markdown.renderToPlainString(MentionUtils.stripMentionMarkup(content))?.replace(
                    "\n", "</br>"
                )
            }

            // OnStarted goes through the rest of the chain before the coroutine starts, so the
            // state changes before any result can arrive.
            next(PostTranslationEvent.OnStarted(action.locale))
            job = scope.launch {
                val targetLanguage = action.locale.toLocaleInfo()
                // A null part becomes Result.Success(null) instead of an error. For example, a
                // post with content but no title succeeds as PostTranslation(locale, null,
                // translated content).
                val translatedTitle = title?.let {
                    translate.translate(targetLanguage, title, Renderer.RenderFormat.TEXT)
                } ?: Result.Success(null)
                val translatedContent = content?.let {
                    translate.translate(targetLanguage, content, Renderer.RenderFormat.HTML)
                } ?: Result.Success(null)
                // Both parts must succeed. The title error is checked first, so when both fail,
                // only the title's error is reported.
                if (translatedTitle is Result.Success && translatedContent is Result.Success) {
                    // The </br> markers are turned back into line breaks, so "a</br>b" is stored
                    // as "a\nb".
                    store.dispatch(
                        PostTranslationEvent.OnSucceed(
                            PostTranslation(
                                action.locale,
                                translatedTitle.data as String?,
                                (translatedContent.data as String?)?.replace("</br>", "\n")
                            )
                        )
                    )
                } else if (translatedTitle is Result.Error) {
                    // On failure, the error's data is cast to ErrorItem and converted with
                    // toLanguage for the failure event.
                    store.dispatch(
                        PostTranslationEvent.OnFailed(
                            action.locale,
                            (translatedTitle.data as ErrorItem).toLanguage()
                        )
                    )
                } else if (translatedContent is Result.Error) {
                    store.dispatch(
                        PostTranslationEvent.OnFailed(
                            action.locale,
                            (translatedContent.data as ErrorItem).toLanguage()
                        )
                    )
                }
            }
        } else {
            // Every action other than RequestTranslatePost passes straight through.
            next(action)
        }
    }
}
