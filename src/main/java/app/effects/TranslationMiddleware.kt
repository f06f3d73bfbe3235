/*
 * Handles translate clicks for comments held in ContentDetailsState. It finds the comment, turns
 * its text into HTML, and then reuses a cached translation, leaves an empty result alone, or
 * starts a new request. The click itself is never forwarded; all other actions pass to next
 * unchanged. Requests run on the given scope, with at most one running per comment id as tracked
 * in pendingJobs, and their results reach the store through store.dispatch.
 */
package app.effects

import app.store3.ApiFields
import android.text.Html
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.ContentDetailsState
import app.comment.action.TranslationEvent
import app.comment.action.TranslationResult
import app.feed2.MentionUtils
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.core.fn.Middleware
import app.translation2.AnnotationValue
import app.translation2.TranslateResult
import app.translation2.TranslationMode
import app.util3.ErrorMessage
import elronia.TranslationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Responsible for applying translation logic
 */
class TranslationMiddleware(
    private val scope: CoroutineScope,
    private val useCase: TranslationService,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
) : Middleware<Action> {
    /**
     * Maps a comment id to its latest translation job, so that a new request can cancel the
     * earlier one for the same comment.
     */
    private val pendingJobs = mutableMapOf<String, Job>()

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        when (action) {
            is CommentAction.OnTranslateClicked -> {
                val commentId = action.commentId
                // If the comment is no longer in the list, the click is dropped and no event is
                // emitted.
                val item = (store.currentState as ContentDetailsState).commentList
                    ?.items
                    ?.firstOrNull { it.id == commentId } ?: return
                val text = item.text.resolve(languageProvider)
                // Mention markup is stripped and the markdown is rendered to HTML. Newlines that
                // remain become <br /> so that line breaks survive HTML mode.
                val markup = MentionUtils.stripMentionMarkup(text.orEmpty())
                    .run(markdown::renderToHtml)
                    .replace("\n", "<br />")

                // A cached Data result is reused only when its originalText equals the current
                // text, so an edited comment gets a new request. A missing or failed result is
                // always requested again.
                when (val t = (store.currentState as ContentDetailsState).commentUserTranslationState[commentId]) {
                    null,
                    is TranslationResult.Error -> launchTranslation(store, next, commentId, text, markup, TranslationMode.HTML)
                    // an empty result is left as it is
                    TranslationResult.Empty -> Unit
                    is TranslationResult.Data -> if (t.translation.originalText != text) {
                        launchTranslation(store, next, commentId, text, markup, TranslationMode.HTML)
                    } else {
                        // Shows the cached translation again by emitting it with hidden cleared,
                        // without any network call.
                        next(TranslationEvent.OnSucceed(
                            commentId,
                            t.translation.copy(hidden = false)))
                    }
                }
            }
            else -> next(action)
        }
    }

    private fun launchTranslation(
        store: ApiFields<Action, *>,
        next: (Action) -> Unit,
        commentId: String,
        originalText: String?,
        markupText: String,
        mode: TranslationMode,
    ) {
        next(TranslationEvent.OnStarted(commentId))
        // Cancels any request still running for this comment before the new job replaces it in the
        // map.
        pendingJobs[commentId]?.cancel()
        pendingJobs[commentId] = scope.launch {
            // first locale from the language provider
            val locale = languageProvider.availableLocales.first()
            // The target language comes from the first available locale, and first() throws if
            // that list is empty. On success, the translated HTML is turned into plain text with
            // Html.fromHtml.
            when (val res = useCase.translate(locale.language, markupText, mode)) {
                is TranslateResult.Success ->
                    store.dispatch(
                        TranslationEvent.OnSucceed(
                            commentId = commentId,
                            translation = AnnotationValue(
                                originalText = originalText,
                                locale = locale,
                                text = Html.fromHtml(res.translation.contentText, Html.FROM_HTML_MODE_LEGACY).toString(),
                                hidden = false,
                            ),
                        )
                    )
                is TranslateResult.Error ->
                    store.dispatch(TranslationEvent.OnFailed(commentId, ErrorMessage.create(res.error)))
            }
        }
    }
}
