/*
 * Maps the post editor's SavePostState into what the publish screen shows. toUiState splits on
 * editor mode, and toViewState picks error, data, closed or empty by a fixed precedence and builds
 * the Data flags. buildLinkState adds progress to a video link using mergeState, which folds the
 * video create, download and upload stages into one ProgressState. Its percentage comes from the
 * weight functions at the end.
 */
package app.publish

import app.auth.AuthState
import app.di3.ResourceIds
import app.documents3.LocalizedItem
import app.feature4.FeatureToggle
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.media2.toItemUiModel
import app.post3.hasOnlyText
import app.post3.isEmptyContent
import app.post3.isMediaOnlyFree
import app.post3.isTextOnly
import app.postedit.DownloadState
import app.postedit.FetchState
import app.postedit.PostEditorAction
import app.postedit.PostErrorState
import app.postedit.ProgressState
import app.postedit.SavePostProgress
import app.postedit.SavePostState
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.ui.state.SyncState
import app.ui.state.UiContent
import app.ui.state.UploadMessage

/**
 * Branches are tried in order and the first match wins: idle, completed, any error (create, then
 * download, then upload), cancellation, and otherwise a weighted percentage.
 */
private fun mergeState(
    createState: FetchState, downloadState: DownloadState, uploadState: ProgressState
): ProgressState =

    when
    {
        // Only a Loading create stage counts as idle here; an Idle create stage with no progress
        // anywhere falls through to Cancelled.
        createState is FetchState.Loading && downloadState is DownloadState.Idle && uploadState is ProgressState.Idle -> ProgressState.Idle

        // A paused download counts as done for completion.
        createState is FetchState.Done && (downloadState is DownloadState.Completed || downloadState is DownloadState.Paused) && uploadState is ProgressState.Completed ->
            ProgressState.Completed

        createState is FetchState.Error -> ProgressState.Error(createState.error)

        downloadState is DownloadState.Error -> ProgressState.Error(downloadState.error)

        uploadState is ProgressState.Error -> uploadState

        // Cancellation is reported only when neither the download nor the upload is reporting
        // progress.
        downloadState !is DownloadState.LoadingWithProgress && uploadState !is ProgressState.LoadingWithProgress &&
                (createState is FetchState.Idle || downloadState is DownloadState.Cancelled || uploadState is ProgressState.Cancelled) ->
            ProgressState.Cancelled

        else ->
        {
            // Weighted average of the three stages; the download stage has no share while paused.
            val fw = stateWeight(createState)
            val pw = postWeight(downloadState)
            // The stages weigh 10 (create), 45 (download) and 45 (upload). While the download is
            // paused, its 45 moves to the upload, giving 10 and 90.
            val eventWeight = when
            (downloadState)
            {

                is DownloadState.Paused -> 0

                else -> 45

            }
            val progress = 10 + eventWeight
            // Integer division truncates. For example, create Done, download at 50 and upload at
            // 20 give (1000 + 2250 + 900) / 100 = 41. With the download Paused and the upload at
            // 50, the result is (1000 + 0 + 4500) / 100 = 55.
            val percent = (fw * 10 + pw * eventWeight + progressWeight(uploadState) * (100 - progress)) / 100
            ProgressState.LoadingWithProgress(percent)
        }
    }

/**
 * Create and Edit both produce SavePost with the full view state; Finished carries only its fromUp
 * flag.
 */
internal fun toUiState(
    state: SavePostState,
    currentOwnerState: AuthState,
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider
): PublishResult
{

    val mode = state.mode
    return when
    (mode)
    {
        is PostEditorAction.Create, is PostEditorAction.Edit -> PublishResult.SavePost(
            toViewState(state, currentOwnerState, languageProvider, dateTimeFormatProvider)
        )
        is PostEditorAction.Finished -> PublishResult.Finished(mode.fromUp)
    }

}

/**
 * The order matters. A community load error beats everything. A loaded community with Idle or Data
 * post progress gives Data. Any loading gives Closed, then a post data error gives Error, and
 * anything else gives Empty.
 */
internal fun toViewState(
    state: SavePostState,
    currentOwnerState: AuthState,
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider
): ViewState
{

    val community = state.community
    val communityLoadingState = state.communityLoadingState

    val dataState = state.postDataState
    return when
    {

        communityLoadingState is SimpleLoadingState.Error -> ViewState.Error(communityLoadingState.error)

        community != null && (dataState is SavePostProgress.Idle || dataState is SavePostProgress.Data) ->

        {

            // Every attachment flag below also requires publishState to be Idle.
            val isPostEditable = state.publishState is PostErrorState.Idle

            val action = state.mode as? PostEditorAction.Create

            // The community can change only in Create mode, when the action allows it, and when no
            // video upload info exists.
            val isCommunityChangeEnabled = action != null && action.canChangeCommunity && state.videoUploadInfo == null

            val newPostData = state.newPostData

            // Each attachment kind combines its own content check on newPostData with
            // isPostEditable. Back and up are blocked while publishing loads or while video
            // creation is still Idle. Mentions need an authenticated owner and the USER_DIRECTORY
            // toggle.
            ViewState.Data(
                currentOwnerState, community, newPostData, isCommunityChangeEnabled, isPostEditable,
                isLinkEnabled = newPostData.isEmptyContent() && isPostEditable,
                isImagesEnabled = newPostData.isMediaOnlyFree() && isPostEditable,
                isVideoEnabled = newPostData.hasOnlyText() && isPostEditable,
                isFileEnabled = newPostData.isTextOnly() && isPostEditable,
                publishState = state.publishState,
                blockBackAndUp = state.publishState is PostErrorState.Loading || state.videoCreateLoadingState is FetchState.Idle,
                shouldShowMention = currentOwnerState is AuthState.Authenticated && FeatureToggle.USER_DIRECTORY.isEnabled(),
                mentionState = state.userListLoadingState,
                uiLink = buildLinkState(
                    newPostData.link,
                    state.videoCreateLoadingState,
                    state.videoEncodeLoadingState,
                    state.videoUploadLoadingState,
                    languageProvider,
                    dateTimeFormatProvider
                ),
                videoMenuState = state.videoMenuState
            )

        }

        // Either source still loading yields Closed, not Empty.
        communityLoadingState is SimpleLoadingState.Loading || dataState is SavePostProgress.Loading -> ViewState.Closed

        dataState is SavePostProgress.Error -> ViewState.Error(dataState.error)

        else -> ViewState.Empty

    }

}

/**
 * A null link gives null, and non-video content is returned as built; only UiPlayVideo is
 * decorated with the merged progress.
 */
private fun buildLinkState(
    link: LocalizedItem?,
    createState: FetchState,
    downloadState: DownloadState,
    uploadState: ProgressState,
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider
): UiContent?
{

    val uiContent = link?.toItemUiModel(languageProvider, dateTimeFormatProvider)

    if (uiContent !is UiContent.UiPlayVideo) return uiContent

    // On Error, the icon goes idle, the error text is shown and delete is hidden. On progress, the
    // percent appears in both the icon and the text. On Cancelled, the progress icon has no
    // percent. Other states leave the content unchanged.
    return when (val r = mergeState(createState, downloadState, uploadState))
    {

        is ProgressState.Error -> uiContent.copy(
            icon = SyncState.Idle,
            uploadMessage = UploadMessage.Error(ResourceOrString.ofResource(ResourceIds.videoUploadError)),
            hasDelete = false
        )

        is ProgressState.LoadingWithProgress ->

        {

            val percent = r.percent

            uiContent.copy(
                icon = SyncState.Progress(percent),
                uploadMessage = UploadMessage.Text(ResourceOrString.ofResource(ResourceIds.videoUploadProgress, percent))
            )

        }

        is ProgressState.Cancelled -> uiContent.copy(icon = SyncState.Progress(null))

        else -> uiContent

    }

}

/**
 * The weight functions score a stage from 0 to 100: finished states count 100, a progress state
 * counts its own percent, and all other states count 0.
 */
private fun stateWeight(state: FetchState): Int =
    when (state) { is FetchState.Error -> 0; is FetchState.Done -> 100; FetchState.Idle, FetchState.Loading -> 0 }

private fun postWeight(state: DownloadState): Int =
    when (state)

    {

        is DownloadState.Error -> 0

        is DownloadState.LoadingWithProgress -> state.percent

        is DownloadState.Completed -> 100

        DownloadState.Cancelled, DownloadState.Idle, DownloadState.Paused -> 0

    }

private fun progressWeight(state: ProgressState): Int =
    when (state) { is ProgressState.Error -> 0; is ProgressState.LoadingWithProgress -> state.percent; is ProgressState.Completed -> 100; ProgressState.Cancelled, ProgressState.Idle -> 0 }
