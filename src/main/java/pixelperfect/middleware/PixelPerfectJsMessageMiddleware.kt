/*
 * Handles ViewAction.OnJsMessageReceived after the action has gone down the chain. It parses the
 * JSON payload into a PixelPerfectJsMessage and maps it with toAction into a WebViewEffect. It
 * then launches a coroutine in the given scope to turn that effect into a store action.
 * convertAndDispatch maps each effect kind to a navigation, result, header or output action, or to
 * nothing, and sends it with dispatchShared or dispatch depending on its type. Failures while
 * parsing or mapping are logged and the message is dropped.
 */
package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.auth.AuthState
import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.files.FileState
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
import app.store3.ApiFields
import user.UserProfileIdentifier
import app.video.state.PlaylistOrVideo
import app.webview.LoadResult
import app.webview.PixelPerfectAction as WebViewEffect
import app.webview.WebViewOutput
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsMessage
import gb0.toAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import webview.ContentOutput

class PixelPerfectJsMessageMiddleware(
    private val scope: CoroutineScope,
    private val mediaUrlBuilder: TextTransform,
    private val eventWebLinkUrlBuilder: SuffixConverter,
    private val languageProvider: LanguageProvider
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // The action reaches the rest of the chain before any effect from the message is produced.
        next.invoke(action)

        when (action) {
            is ViewAction.OnJsMessageReceived -> {
                // This catches only what is thrown while parsing and mapping. Anything thrown
                // inside the launched coroutine is left to the scope's own handling.
                try {
                    /** parse the json payload of the js message */
                    val message =
                        action.jsonData?.let { it.fromJson3(PixelPerfectJsMessage::class.java) as PixelPerfectJsMessage? }

                    /** map the message with gb0's [toAction] */
                    message?.let {
                        // A null result from toAction launches no coroutine.
                        it.toAction(
                            mediaUrlBuilder,
                            languageProvider
                        )?.let { webViewEffect: WebViewEffect ->
                            /* convert WebViewEffect to action*/
                            scope.launch {
                                convertAndDispatch(store, webViewEffect)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The raw payload is logged together with the exception, and the message is
                    // ignored.
                    Timber.e("Failed to parse js message ${action.jsonData} cause $e")
                }
            }

            else -> Unit
        }
    }

    /**
     * Turns one effect into at most one action and dispatches it. A null mapping dispatches
     * nothing.
     */
    private suspend fun convertAndDispatch(store: ApiFields<Action, *>, effect: WebViewEffect) {
        // This when has no else branch. Every WebViewEffect kind must have a branch here or the
        // code will not compile.
        val action: app.store3.Action? = when (effect) {
            WebViewEffect.Error.Unavailable -> SetProblemAction(ContentOutput.Problem)

            /* navigation */
            is WebViewEffect.OpenUnknown -> SetResolvedUrl(effect.webUrl)
            is WebViewEffect.OpenTrainingCourse -> SetResolvedUrl(effect.webUrl)
            is WebViewEffect.OpenEvent -> {
                // If the builder cannot make the event's link from its id, the URL supplied with the
                // effect is used instead.
                SetResolvedUrl(eventWebLinkUrlBuilder.convert(effect.id, null) ?: effect.webUrl)
            }
            is WebViewEffect.OpenArticle -> SetResolvedUrl(effect.webUrl)

            // The screen shows nothing of the saved profile, so nothing is dispatched.
            WebViewEffect.UserProfileSaved -> null
            is WebViewEffect.OpenValdeNor -> ResultAction(LoadResult.ValdeNor)
            is WebViewEffect.OpenContent -> ResultAction(
                LoadResult.Content(
                    ContentIdentifier.ById(
                        effect.id,
                        effect.metadataIds
                    )
                )
            )

            is WebViewEffect.OpenFile -> FileState(effect.file)
            is WebViewEffect.OpenCommunity -> ResultAction(
                LoadResult.Community(CommunityRef.ById(effect.id))
            )

            is WebViewEffect.Resize -> SetHeader(effect.width, effect.height, 500L)
            is WebViewEffect.OpenFenviTia -> ResultAction(LoadResult.ConnectorAuth(effect.connectorId, effect.webUrl))
            is WebViewEffect.OpenImageGallery -> ResultAction(LoadResult.Images(effect.imageUrls, effect.index))
            is WebViewEffect.OpenDirectory -> ResultAction(
                LoadResult.Directory(
                    DirectoryId(effect.id),
                    effect.title
                )
            )

            is WebViewEffect.OpenVideoPlaylist -> ResultAction(
                LoadResult.Video(
                    PlaylistOrVideo.Playlist(
                        videoId = effect.selectedVideoId,
                        playlistId = effect.id
                    )
                )
            )

            is WebViewEffect.OpenPost -> ResultAction(LoadResult.Post(PostIdentifier(effect.id)))
            is WebViewEffect.OpenUserProfile -> {
                // The state is read when the coroutine runs, not when the JS message arrived, so
                // it reflects any actions reduced in between.
                val state = store.currentState as WebpagesState

                // A profile is opened only when the owner is authenticated and has an organization
                // id. Any other owner state, or a missing id, results in no action.
                when (val owner = state.ownerState) {
                    is AuthState.Authenticated ->
                        owner.owner?.organizationInfo?.id?.let { organizationId ->
                            ResultAction(
                                LoadResult.UserProfile(
                                    profile = UserProfileIdentifier(
                                        userId = effect.id,
                                        organizationId = organizationId
                                    )
                                )
                            )
                        }

                    else -> null
                }
            }

            is WebViewEffect.OpenVideo -> {
                ResultAction(LoadResult.Video(PlaylistOrVideo.Video(videoId = effect.id)))
            }

            is WebViewEffect.Translated -> SetProblemAction(ContentOutput.WebOutput(WebViewOutput.Success(effect.language, effect.text)))
            // A failed translation still produces an output, an empty one, rather than nothing.
            WebViewEffect.TranslateFailed -> SetProblemAction(ContentOutput.WebOutput(WebViewOutput.Empty))
        }

        // Action2 is checked first. An action that is both an Action2 and a navigation Action is
        // sent through dispatchShared.
        action?.let {
            when (action) {
                is app.store3.Action2 -> store.dispatchShared(action)
                is app.navigation.Action -> store.dispatch(action)
            }
        }
    }

}
