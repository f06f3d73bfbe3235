/*
 * Starts creating a remote video entry for the post being edited and reports the outcome back to
 * the store as VideoUploadResult actions. Each action is passed down the chain first, then the
 * resulting SavePostState is read; without a community, its instance details or a community id it
 * stops there. A creation starts only when no upload info exists yet, a title can be found and the
 * action is AddPlayVideoAction or PostEditAction.Reload. The previous creation job is cancelled
 * and Empty is dispatched before the new coroutine runs.
 */
package app.effects2

import app.store3.ApiFields
import app.helpers.LanguageProvider
import app.helpers.resolveLanguage
import app.core.fn.Middleware
import app.core.fn.Next
import app.player2.PlayVideoUseCase
import app.store3.Action
import app.postedit.AddPlayVideoAction
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.postedit.VideoUploadResult
import app.store3.Store
import app.store3.UiState
import app.util3.ErrorMessage
import app.video.state.UploadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CreateVideoMiddleware(
    private val scope: CoroutineScope,
    private val languageProvider: LanguageProvider,
    val playVideoUseCase: PlayVideoUseCase
) : Middleware<Action> {
    /**
     * Holds the most recently launched creation coroutine so the next start can cancel it first.
     */
    private var videoJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // The state is read after the action has been forwarded, so the checks below see whatever
        // the rest of the chain did with it.
        next(action)

        // Any other state type makes this cast throw ClassCastException.
        val state = store.currentState as SavePostState

        val communityModel = state.community ?: return
        val instanceDetails = communityModel.instanceDetails ?: return
        val communityId = state.communityId ?: return

        val videoUploadInfo = state.videoUploadInfo
        val isAddAction = action is AddPlayVideoAction
        val isReload = action is PostEditAction.Reload
        // A title carried by the action takes precedence; otherwise it is resolved from the
        // draft's link. It stays null when neither exists.
        val localizedTitle = (action as? AddPlayVideoAction)?.localizedTitle
            ?: state.newPostData.link?.let { it.resolveLanguage(languageProvider) }

        // A Reload passes this outer check even when upload info already exists, but the inner
        // check then stops it, so existing upload info always means no new creation.
        if ((isAddAction && videoUploadInfo == null) || isReload) {
            if (videoUploadInfo == null && localizedTitle != null) {
                videoJob?.cancel()
                // Dispatched synchronously, before the coroutine is launched, so the store is
                // reset before any result can arrive.
                store dispatch VideoUploadResult.Empty
                videoJob = scope.launch {
                    val result = run {
                        playVideoUseCase.createVideo(
                            instanceDetails = instanceDetails,
                            communityId = communityId,
                            videoTitle = localizedTitle
                        )
                    }
                    // Only Success yields OnSucceed; Pending and Idle both become OnFailed with
                    // their own fixed messages, and Error forwards its own error.
                    when (result) {
                        is UploadState.Pending -> {
                            store dispatch (VideoUploadResult.OnFailed(ErrorMessage.create("VideoCreateResult.NotAvailable")))
                        }
                        is UploadState.Success -> {
                            store dispatch (VideoUploadResult.OnSucceed(result.videoUploadInfo))
                        }
                        is UploadState.Error -> {
                            store dispatch (VideoUploadResult.OnFailed(result.error))
                        }
                        is UploadState.Idle -> {
                            store dispatch (VideoUploadResult.OnFailed(ErrorMessage.create("VideoCreateResult.NotConnected")))
                        }
                    }
                }
            }
        }
    }
}
