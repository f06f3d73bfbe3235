/*
 * Translates a single comment of the post details list on request and forwards all other actions.
 * The comment text has its mention markup stripped and is rendered from markdown to HTML. It is
 * then translated in a coroutine, and the HTML reply is flattened to plain text and sent as
 * CommentTranslationEvent.OnSucceed, or as OnFailed. A stored translation whose originalText still
 * matches the comment is simply unhidden. The jobs map is keyed by comment id, so a repeated
 * request cancels the earlier one.
 */
package app.middleware10

import app.store3.ApiFields
import app.store3.Action
import app.feed.action.CommentTranslationEvent
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostTranslationResult
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.ErrorItem
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import app.helpers.LocaleMapper
import app.helpers.toLocaleInfo
import app.feed2.MentionUtils
import app.markdown.MarkdownRenderer
import app.render.Renderer
import app.result2.Result
import app.store3.Store
import android.text.Html
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.translation2.AnnotationValue
import java.util.Locale

class TranslatePostMiddleware(
    private val scope: CoroutineScope,
    private val translate: Renderer,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer
) : Middleware<Action> {

    /**
     * Entries are replaced but never removed, so the map keeps one job for each distinct comment
     * translated.
     */
    private val jobs = mutableMapOf<String, Job>()

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is PostAction.RequestTranslateComment -> {
                val commentId = action.commentId
                // This locale only labels OnStarted and OnFailed; the coroutine reads the locales
                // again for the request itself.
                val currentLocale = languageProvider.locales.first()
                val state = store.currentState as PostDetailsState
                // An id missing from the current list ends handling silently. The request action
                // is not forwarded in any branch.
                val target = state.commentList?.items?.find { it.id == commentId } ?: return
                val originalText = target.text.resolve(languageProvider)
                // A null resolved text is translated as an empty string, while the null itself is
                // kept as originalText.
                val preparedText = MentionUtils.stripMentionMarkup(originalText ?: "")
                val htmlText = markdown.renderToHtml(preparedText).replace("\n", "<br />")

                when (val existing = state.commentTranslationStates[commentId]) {
                    is PostTranslationResult.Data -> {
                        val translation = existing.translation
                        // A mismatch means the comment was edited since the cached translation was
                        // made, so the cached translation is discarded and a new one is fetched.
                        if (translation.originalText != originalText) {
                            launchTranslation(
                                store, next, commentId, originalText, htmlText, currentLocale
                            )
                        } else {
                            next(
                                CommentTranslationEvent.OnSucceed(
                                    commentId = commentId,
                                    translation = translation.copy(hidden = false)
                                )
                            )
                        }
                    }

                    is PostTranslationResult.Idle2 -> {
                        // For Idle2 the only step is ErrorUtils.report(); no event is sent and
                        // nothing is launched.
                        ErrorUtils.report()
                    }

                    else -> {
                        launchTranslation(
                            store, next, commentId, originalText, htmlText, currentLocale
                        )
                    }
                }
            }

            else -> next(action)
        }
    }

    private fun launchTranslation(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        commentId: String,
        originalText: String?,
        htmlText: String,
        locale: Locale
    ) {
        // OnStarted passes through next synchronously before the job is launched, so the started
        // state comes before any result.
        next(
            CommentTranslationEvent.OnStarted(
                commentId = commentId,
                locale = locale
            )
        )
        jobs[commentId]?.cancel()
        jobs[commentId] = scope.launch {
            val currentLocale = languageProvider.locales.first()
            val targetLanguage = currentLocale.toLocaleInfo()
            val format = Renderer.RenderFormat.HTML
            when (val result = translate.translate(targetLanguage, htmlText, format)) {
                is Result.Success -> {
                    // The request asked for HTML, so fromHtml turns the <br /> tags and entities
                    // back into plain text.
                    val plainText = Html.fromHtml(result.data as String?, 0).toString()
                    val annotation = AnnotationValue(
                        originalText = originalText,
                        locale = currentLocale,
                        text = plainText,
                        hidden = false,
                    )
                    store.dispatch(
                        CommentTranslationEvent.OnSucceed(
                            commentId = commentId,
                            translation = annotation
                        )
                    )
                }

                is Result.Error -> {
                    // On failure, the locale captured at request time is reused, matching the one
                    // sent in OnStarted.
                    val message = LocaleMapper.toLanguage(result.data as ErrorItem)
                    store.dispatch(
                        CommentTranslationEvent.OnFailed(
                            commentId = commentId,
                            locale = locale,
                            errorMessage = message,
                        )
                    )
                }
            }
        }
    }

}
