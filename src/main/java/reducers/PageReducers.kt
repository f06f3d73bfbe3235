/*
 * Reducers that map page and navigation actions onto WebpagesState: which destination is open,
 * whether the page is available, and the web loading status. Each reducer handles only its own
 * action types and passes every other action through unchanged, so they can be chained. Load
 * results open a destination and dismissal returns to home. A problem hides the page, and a retry
 * or refresh shows it again.
 */
package reducers

import app.core.fn.Reducer
import app.navigation.Action
import app.navigation.LinkStatus
import app.navigation.LoadAction
import app.navigation.NavigationAction.*
import app.navigation.ResultAction
import app.navigation.SetProblemAction
import app.navigation.ViewAction
import app.navigation.WebLinkAction
import app.navigation.WebpagesState
import app.store3.SimpleLoadingState
import app.webview.LoadResult
import java.util.UUID
import webview.ContentOutput

object PageReducers {
    /**
     * Each load result becomes the matching navigation destination, carrying over its ids or data.
     * The inner when has no else branch, so it compiles only while it covers every LoadResult
     * case, and a new case needs a branch here.
     */
    val loadResultReducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            is ResultAction -> when (val result = action.result) {
                is LoadResult.Content -> state.copy(pixelPerfectNavigationLevel = OpenContent(result.contentId))
                is LoadResult.Community -> state.copy(pixelPerfectNavigationLevel = OpenCommunity(result.communityId))
                is LoadResult.Directory -> state.copy(pixelPerfectNavigationLevel = OpenDirectory(result.directoryId, result.directoryName))
                is LoadResult.Post -> state.copy(pixelPerfectNavigationLevel = OpenPost(result.postId))
                is LoadResult.UserProfile -> state.copy(pixelPerfectNavigationLevel = OpenUserProfile(result.profile.userId, result.profile.organizationId))
                is LoadResult.Video -> state.copy(pixelPerfectNavigationLevel = OpenVideo(result.videoId))
                is LoadResult.Images -> state.copy(pixelPerfectNavigationLevel = OpenImages(result.imageUrls, result.position))
                // ValdeNor carries no data, so it is matched by value rather than by type.
                LoadResult.ValdeNor -> state.copy(pixelPerfectNavigationLevel = OpenValdeNor)
                is LoadResult.ConnectorAuth -> state.copy(pixelPerfectNavigationLevel = OpenConnectorAuth(result.connectorId, result.link))
            }
            // Any opened destination is dismissed back to the home state
            is ViewAction.DismissAction -> when (state.pixelPerfectNavigationLevel) {
                is OpenConnectorAuth,
                is OpenMediaPickChoice,
                is OpenCapturePicture,
                is OpenCaptureVideo,
                is OpenMicroApp,
                is OpenFileChooser,
                is OpenValdeNor,
                is OpenDirectory,
                is OpenCommunity,
                is OpenContent,
                is OpenImages,
                is OpenPost,
                is OpenUserProfile,
                is OpenVideo,
                is OpenWebLink,
                is OpenLink.OpenLinkWithParams,
                is OpenLink.OpenCalviNorLink.OpenInAppLink -> state.copy(pixelPerfectNavigationLevel = OpenHome)
                else -> state
            }
            else -> state
        }
    }

    val problemReducer: Reducer<WebpagesState, Action> = { state, action ->
        if (action is SetProblemAction && action.output is ContentOutput.Problem) {
            // In this object, only clearProblemReducer sets the flag back to true.
            state.copy(isPageAvailable = false)
        } else state
    }

    val linkStatusReducer: Reducer<WebpagesState, Action> = { state, action ->
        val owner = state.pixelPerfectNavigationLevel
        if (action is ViewAction.PrimaryAction && owner is OpenLink.OpenCalviNorLink.OpenInAppLink) {
            state.copy(pixelPerfectNavigationLevel = owner.copy(status = LinkStatus.Idle))
        } else state
    }

    val webLinkReducer: Reducer<WebpagesState, Action> = { state, action ->
        if (action is WebLinkAction) {
            state.copy(pixelPerfectNavigationLevel = OpenWebLink(action.acmeWebLink, action.url))
        } else state
    }

    /**
     * Each LoadAction opens the micro app with a fresh random UUID as its run id, so loading the
     * same link twice still gives two different runs.
     */
    val uuidReducer: Reducer<WebpagesState, Action> = { state, action ->
        if (action is LoadAction) state.copy(
            pixelPerfectNavigationLevel = OpenMicroApp(
                runId = UUID.randomUUID().toString(),
                link = action.microApp
            )
        )
        else state
    }

    /**
     * A retry or a refresh shows the page again that a problem hid.
     */
    val clearProblemReducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            ViewAction.RequestRetry, ViewAction.RequestRefresh -> state.copy(isPageAvailable = true)
            else -> state
        }
    }

    val filterReducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            // Handling a retry sets the web loading state back to Idle, whatever it held before,
            // including an Error.
            ViewAction.RetryHandled -> state.copy(webLoadingState = SimpleLoadingState.Idle)
            else -> state
        }
    }
}
