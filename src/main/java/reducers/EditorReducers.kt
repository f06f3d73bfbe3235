package reducers

import app.core.fn.Reducer
import app.documents3.LocalizedDocument
import app.postedit.AddPlayVideoAction
import app.postedit.DialogState
import app.postedit.DownloadState
import app.postedit.EncodeVideoAction
import app.postedit.FetchState
import app.postedit.FileAddedAction
import app.postedit.ImageAddedAction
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
     * Adds an image or file, or replaces the one with its id in place (its upload returns it under the
     * same id); removes one by its id, and an id not in the list leaves it unchanged.
     */
    val entriesReducer: Reducer<SavePostState, Action> = { state, action ->
        when (action) {
            is ImageAddedAction -> state.copy(
                newPostData = state.newPostData.copy(images = addOrReplace(state.newPostData.images, action.image))
            )
            is FileAddedAction -> state.copy(
                newPostData = state.newPostData.copy(files = addOrReplace(state.newPostData.files, action.file))
            )
            is PostEditAction.RemoveImage -> state.copy(
                newPostData = state.newPostData.copy(images = state.newPostData.images.filterNot { it.id == action.image.id })
            )
            is PostEditAction.RemoveFile -> state.copy(
                newPostData = state.newPostData.copy(files = state.newPostData.files.filterNot { it.id == action.file.id })
            )
            else -> state
        }
    }

    private fun addOrReplace(
        documents: List<LocalizedDocument.FileDocument>,
        document: LocalizedDocument.FileDocument
    ): List<LocalizedDocument.FileDocument> {
        val index = documents.indexOfFirst { it.id == document.id }
        return if (index == -1) documents + document else documents.toMutableList().also { it[index] = document }
    }

    /**
     * Folds the video's encoding into its state; the encoded file (or the original one, kept) is the
     * one to upload.
     */
    val progressReducer: Reducer<SavePostState, Action> = { state, action ->
        when (action) {
            is EncodeVideoAction.Started -> state.copy(videoEncodeLoadingState = DownloadState.LoadingWithProgress(0))
            is EncodeVideoAction.Progress -> state.copy(videoEncodeLoadingState = DownloadState.LoadingWithProgress(action.percent))
            is EncodeVideoAction.Succeeded -> state.copy(videoEncodeLoadingState = DownloadState.Completed, videoToUpload = action.uri)
            is EncodeVideoAction.Completed -> state.copy(videoEncodeLoadingState = DownloadState.Completed, videoToUpload = action.uri)
            is EncodeVideoAction.Failed -> state.copy(videoEncodeLoadingState = DownloadState.Error(action.error))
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
