/*
 * Holds an immutable snapshot of the post editor screen state as a UiState. It covers the
 * community selection, the post draft and its publish status, the user search query and one
 * loading state for each video stage (create, encode, upload). Each change is made by building a
 * new instance, usually through the data class copy(). Equality and hashCode still compare
 * communityDetails and videoMenuState, even though the debug text omits them.
 */
package app.postedit

import android.net.Uri
import app.community.Community
import app.instance2.Instance
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.video.state.VideoUploadInfo
import app.share.SharedData

/**
 * Every field is a constructor val, so two states with the same values are equal. The raw string
 * in toString uses trimMargin, which strips everything up to and including each leading '|', so
 * the printed block starts flush left with two-space indented fields.
 */
data class SavePostState(
    val communityId: String?,
    val communityDetails: Instance?,
    val mode: PostEditorAction,
    val community: Community?,
    val communityLoadingState: SimpleLoadingState,
    val postDataState: SavePostProgress,
    val newPostData: SavePostData,
    val publishState: PostErrorState,
    val userQuery: String?,
    val userListLoadingState: UserListState,
    val videoToUpload: Uri?,
    val videoUploadInfo: VideoUploadInfo?,
    val videoCreateLoadingState: FetchState,
    val videoEncodeLoadingState: DownloadState,
    val videoUploadLoadingState: ProgressState,
    val videoMenuState: DialogState,
    val sharedData: SharedData?,
) : UiState {
    // communityDetails and videoMenuState are left out of the printed state
    override fun toString(): String = """
        |SavePostState [
        |  communityId: $communityId
        |  mode: $mode
        |  community: $community
        |  communityLoadingState: $communityLoadingState
        |  postDataState: $postDataState
        |  newPostData: $newPostData
        |  publishState: $publishState
        |  userQuery: $userQuery
        |  userListLoadingState: $userListLoadingState
        |  videoToUpload: $videoToUpload
        |  videoUploadInfo: $videoUploadInfo
        |  videoCreateLoadingState: $videoCreateLoadingState
        |  videoEncodeLoadingState: $videoEncodeLoadingState
        |  videoUploadLoadingState: $videoUploadLoadingState
        |  sharedData: $sharedData
        |]
        """.trimMargin()
}
