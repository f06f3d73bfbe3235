/*
 * Reduces UploadState actions into the post editor's SavePostState: each one sets the upload
 * progress, and a successful upload also rewrites a video link; other actions return the state
 * unchanged.
 */
package reducers

import app.core.fn.Reducer
import app.documents3.LocalizedItem
import app.postedit.ProgressState
import app.postedit.SavePostState
import app.postedit.UploadState
import app.store3.Action

object VideoReducer {
    /**
     * Folds the video upload into its progress state; an uploaded video's link takes its id and url
     * and is no longer syncing.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is UploadState) {
            // Read before the copy; a link that is not a PlayVideoItem, null included, is kept as
            // it is.
            val link = state.newPostData.link
            state.copy(
                videoUploadLoadingState = when (action) {
                    is UploadState.Idle -> ProgressState.Idle
                    is UploadState.OnUploading -> ProgressState.LoadingWithProgress(action.percent)
                    is UploadState.OnFailed -> ProgressState.Error(action.errorMessage)
                    is UploadState.OnSucceed -> ProgressState.Completed
                },
                newPostData = if (action is UploadState.OnSucceed && link is LocalizedItem.PlayVideoItem) {
                    // Every variant in links, one per key, gets the same uploaded id and url; each
                    // must be a PlayVideoVariant for the cast.
                    state.newPostData.copy(link = LocalizedItem.PlayVideoItem(false, link.links.mapValues {
                        (it.value as LocalizedItem.LocalizedVariant.PlayVideoVariant).copy(id = action.videoId, url = action.url)
                    }))
                } else state.newPostData
            )
        } else state
    }
}
