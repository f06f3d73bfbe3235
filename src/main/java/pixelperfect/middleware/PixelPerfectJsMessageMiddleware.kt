package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.auth.AuthState
import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.files.FileDownloadAction
import app.helpers.LanguageProvider
import app.json.fromJson3
import app.media.DirectoryId
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.navigation.Action
import app.navigation.ResultAction
import app.navigation.SetHeader
import app.navigation.SetProblemAction
import app.navigation.SetResolvedUrl
import app.navigation.ViewAction
import app.navigation.WebpagesState
import app.store3.Store
import user.UserProfileIdentifier
import app.video.state.PlaylistOrVideo
import app.webview.LoadResult
import app.webview.WebViewEffect
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsMessage
import gb0.PixelPerfectMessageMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import output.ContentOutput
import qb1.a_2

/**
 * Turns JS messages posted by the web page into store actions; parsing and mapping run inline,
 * while dispatching the resulting action happens on the given scope.
 */
class PixelPerfectJsMessageMiddleware(
    private val scope: CoroutineScope,
    private val mediaUrlBuilder: TextTransform,
    private val eventWebLinkUrlBuilder: SuffixConverter,
    private val languageProvider: LanguageProvider
) : Middleware {

    override fun invoke(action: Action, store: Store, next: Next) {
        // The action is passed on before handling, so reducers have already seen the JS message
        // when its effect is dispatched.
        next.invoke(action)

        when (action) {
            is ViewAction.JsMessageAction -> {
                // A malformed or unexpected payload is logged and dropped rather than thrown back
                // to the dispatcher; a null jsonData or a null mapping result produces nothing.
                try {
                    /** parse the json payload of the js message */
                    val message =
                        action.jsonData?.let { fromJson3(it, PixelPerfectJsMessage::class.java) }

                    /** map the message with [PixelPerfectMessageMapper] */
                    message?.let {
                        PixelPerfectMessageMapper.toAction(
                            message,
                            mediaUrlBuilder,
                            languageProvider
                        )?.let { webViewEffect: WebViewEffect ->
                            /* convert WebViewEffect to action*/
                            scope.launch {
                                // Dispatch is launched rather than done inline, so the follow-up
                                // action never re-enters the store while this action is still
                                // being dispatched.
                                convertAndDispatch(store, webViewEffect)
                            }
                        }
                    }
                } catch (e: Exception) {
                    a_2.a.f("Failed to parse js message ${action.jsonData} cause $e")
                }
            }

            else -> Unit
        }
    }

    /**
     * Every WebViewEffect maps to at most one action; a null result means nothing is dispatched.
     */
    private suspend fun convertAndDispatch(store: Store, effect: WebViewEffect) {
        val action: app.store3.Action? = when (effect) {
            WebViewEffect.ClearCache -> SetProblemAction(ContentOutput.Cleared)

            /* navigation */
            is WebViewEffect.RedirectUrl -> SetResolvedUrl(effect.url)
            is WebViewEffect.OverrideUrl -> SetResolvedUrl(effect.url)
            is WebViewEffect.WebLinkUrlRequested -> {
                // If the builder cannot convert the event URL, the fallback URL supplied with the
                // effect is used instead.
                SetResolvedUrl(eventWebLinkUrlBuilder.convert(effect.eventUrl) ?: effect.fallbackUrl)
            }
            is WebViewEffect.ResolvedUrl -> SetResolvedUrl(effect.url)

            // NoOp and Ignored are reported as unhandled effects through the output channel
            // instead of being silently dropped.
            WebViewEffect.NoOp -> SetProblemAction(ContentOutput.EffectUnhandled(effect))
            WebViewEffect.EmptyRequested -> ResultAction(LoadResult.Empty)
            is WebViewEffect.ContentRequested -> ResultAction(
                LoadResult.Content(
                    ContentIdentifier.ById(
                        effect.contentId,
                        effect.metadataIds
                    )
                )
            )

            is WebViewEffect.FileDownloadRequested -> FileDownloadAction(link = effect.file)
            is WebViewEffect.CommunityRequested -> ResultAction(
                LoadResult.Community(CommunityRef.ById(effect.id))
            )

            is WebViewEffect.HeaderRequested -> SetHeader(effect.title, effect.subtitle, 500L)
            is WebViewEffect.FileRequested -> ResultAction(LoadResult.File(effect.file, effect.folder))
            is WebViewEffect.LinkRequested -> ResultAction(LoadResult.Link(effect.label, effect.url))
            is WebViewEffect.MediaRequested -> ResultAction(
                LoadResult.Media(
                    DirectoryId(effect.directoryId),
                    effect.mediaId
                )
            )

            is WebViewEffect.PlaylistRequested -> ResultAction(
                LoadResult.Video(
                    PlaylistOrVideo.Playlist(
                        videoId = effect.videoId,
                        playlistId = effect.playlistId
                    )
                )
            )

            is WebViewEffect.PostRequested -> ResultAction(LoadResult.Post(PostIdentifier(effect.postId)))
            is WebViewEffect.UserProfileRequested -> {
                // This cast assumes the store always holds WebpagesState; any other state throws
                // ClassCastException, which is not caught here because this runs inside the
                // launched coroutine.
                val state = store.state as WebpagesState

                // A profile needs an organization id, so when the owner is not authenticated or
                // has no organization id, nothing is dispatched.
                when (val owner = state.owner) {
                    is AuthState.Authenticated ->
                        owner.owner?.organizationInfo?.id?.let { organizationId ->
                            ResultAction(
                                LoadResult.UserProfile(
                                    userProfileId = UserProfileIdentifier(
                                        userId = effect.userId,
                                        organizationId = organizationId
                                    )
                                )
                            )
                        }

                    else -> null
                }
            }

            is WebViewEffect.VideoRequested -> {
                ResultAction(LoadResult.Video(PlaylistOrVideo.Video(videoId = effect.videoId)))
            }

            is WebViewEffect.Ignored -> SetProblemAction(ContentOutput.EffectUnhandled(effect))
            is WebViewEffect.Unsupported -> SetProblemAction(ContentOutput.Unsupported)
        }

        // Actions are routed to the dispatch method matching their type; an action of neither type
        // is dropped.
        action?.let {
            when (action) {
                is app.store3.Action2 -> store.dispatchAction2(action)
                is app.navigation.Action -> store.dispatch(action)
            }
        }
    }

}
