package reducers

import app.core.fn.Reducer
import app.postedit.AddPlayVideoAction
import app.postedit.DialogState
import app.postedit.FetchState
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.postedit.VideoUploadResult
import app.store3.Action

/**
 * The post editor's reducers for its menus, attachments and video.
 */
object EditorReducers {

    /**
     * A dismissed video menu closes, whether it was cancelled or an option was picked.
     */
    val openReducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is PostEditAction.MenuVideoDismissed) {
            state.copy(videoMenuState = DialogState.Closed)
        } else state
    }

    /**
     * Folds the video's creation into its loading state; a created video keeps its upload info.
     */
    val loadingReducer: Reducer<SavePostState, Action> = { state, action ->
        when (action) {
            is VideoUploadResult.Empty -> state.copy(videoCreateLoadingState = FetchState.Loading)
            is VideoUploadResult.OnSucceed -> state.copy(
                videoCreateLoadingState = FetchState.Done,
                videoUploadInfo = action.videoUploadInfo
            )
            is VideoUploadResult.OnFailed -> state.copy(videoCreateLoadingState = FetchState.Error(action.errorMessage))
            else -> state
        }
    }

    /**
     * An added video is the one to encode and upload.
     */
    val uriReducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is AddPlayVideoAction) {
            state.copy(videoToUpload = action.uri)
        } else state
    }

    /**
     * Removes an image or file by its id; an id not in the list leaves it unchanged.
     */
    val entriesReducer: Reducer<SavePostState, Action> = { state, action ->
        when (action) {
            is PostEditAction.RemoveImage -> state.copy(
                newPostData = state.newPostData.copy(images = state.newPostData.images.filterNot { it.id == action.image.id })
            )
            is PostEditAction.RemoveFile -> state.copy(
                newPostData = state.newPostData.copy(files = state.newPostData.files.filterNot { it.id == action.file.id })
            )
            else -> state
        }
    }

    /**
     * Sets the status picked for the post, or none.
     */
    val selectionReducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is PostEditAction.SetStatus) {
            state.copy(newPostData = state.newPostData.copy(statusId = action.status?.id))
        } else state
    }
}
