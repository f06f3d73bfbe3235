/*
 * Turns a post's one-shot FeedAction into an Activity launch, share sheet, dialog or alert, and in
 * most cases reports what happened back through the PostActionDispatcher it extends.
 * HandleNavigation switches on the action. Most branches build an Intent with the target
 * Activity's factory, start it from the composition's context and then dispatch a matching
 * PostAction. ChooseCommunity and EditPost instead register a result launcher and start it from a
 * LaunchedEffect, and the private helpers below turn the returned result into further dispatches.
 * The file branches report through dispatchFileOpenResult rather than dispatch.
 */
package app.post.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.community.events.PostPermission
import app.content4.FeedAction
import app.feed.action.PostAction
import app.links.findActivity
import app.files.FileOpenResult
import app.helpers.doNothing
import app.postdetails.PostActionDispatcher
import app.feed2.RemoteFileInfo
import app.resources.R
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.util.unsupported
import app.video.state.PlaylistOrVideo
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.community.SavePostCommentActivity
import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.features.social.userreaction.ui.UserReactionListActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import feed.state.ResourceItem

/**
 * Handles one-shot navigation side effects emitted by a post.
 *
 * Each [FeedAction] variant is translated into the appropriate Activity launch or UI, and most
 * variants dispatch the corresponding [PostAction].
 */
@Composable
fun PostActionDispatcher.HandleNavigation(
    navigationState: FeedAction,
) {
    // LocalContext may not be an Activity, so the branches that need one resolve it with
    // findActivity and skip their UI when that returns null.
    val context = LocalContext.current
    when (navigationState) {
        is FeedAction.Idle -> doNothing()

        is FeedAction.Report -> {
            // This starts during composition rather than inside an effect, like the other direct
            // startActivity branches, so the launch runs again on every recomposition with this
            // same state.
            val intent = ReportDetailsActivity.createIntent(context, navigationState.entityIdentifier)
            context.startActivity(intent)
            // The report screen has already been started before the identifier kind is checked, so
            // a Content identifier reaches unsupported only after that launch.
            when (navigationState.entityIdentifier) {
                is ResourceItem.Post -> dispatch(PostAction.OnPostReported)
                is ResourceItem.Comment -> dispatch(PostAction.OnCommentReported)
                is ResourceItem.Content -> unsupported("Content not supported")
            }
        }

        is FeedAction.Community -> {
            val intent = SpaceDetailsActivity.createIntent(
                context,
                SpaceLocator.ById(SpaceId(navigationState.communityId)),
            )
            context.startActivity(intent)
            dispatch(PostAction.OnSpaceOpened)
        }

        is FeedAction.AddComment -> {
            // The trailing null fills the parent-comment slot that AddReply fills, so the comment
            // screen opens for a top-level comment.
            val intent = SavePostCommentActivity.createIntent(
                context,
                navigationState.communityId,
                navigationState.communitiesShareCount,
                navigationState.postId,
                navigationState.instanceId,
                null,
            )
            context.startActivity(intent)
            dispatch(PostAction.OnCommentAdded)
        }

        is FeedAction.AddReply -> {
            val intent = SavePostCommentActivity.createIntent(
                context,
                navigationState.communityId,
                navigationState.communitiesShareCount,
                navigationState.postId,
                navigationState.instanceId,
                navigationState.parentCommentId,
            )
            context.startActivity(intent)
            dispatch(PostAction.OnReplyAdded)
        }

        is FeedAction.EditComment -> {
            // Passing the existing commentId as well as the parent makes the same comment screen
            // open on that comment for editing rather than creating one.
            val intent = SavePostCommentActivity.createIntentWithCommentId(
                context,
                navigationState.communityId,
                navigationState.communitiesShareCount,
                navigationState.postId,
                navigationState.instanceId,
                navigationState.parentCommentId,
                navigationState.commentId,
            )
            context.startActivity(intent)
            dispatch(PostAction.OnCommentEdited)
        }

        is FeedAction.ChooseCommunity -> {
            // Opens the community picker for a result and reports the shared communities once it returns.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleCommunitiesResult(context, this, result)
            }
            // The launcher is remembered, so this effect's key stays stable and the picker
            // launches once while this branch stays composed. OnCommunityListOpened is dispatched
            // right after launch without waiting, and the picked result arrives later in
            // handleCommunitiesResult.
            LaunchedEffect(launcher) {
                val intent = CommunityListActivity.createIntent(
                    context,
                    PostPermission.ShareWithCommunity(navigationState.postId),
                )
                launcher.launch(intent)
                dispatch(PostAction.OnCommunityListOpened)
            }
        }

        is FeedAction.SharedCommunities -> {
            val intent = PostSharedCommunitiesListActivity.createIntent(context, navigationState.postId)
            context.startActivity(intent)
            dispatch(PostAction.OnSharedCommunities(navigationState.postId))
        }

        is FeedAction.NativeSharer -> {
            // The share sheet needs an Activity. Without one, neither the share nor the OnShared
            // dispatch happens.
            val activity = context.findActivity()
            if (activity != null) {
                // The last argument is a callback, not an immediate call: showCopiedMessage runs
                // only when the share helper invokes it.
                intents().openShare(
                    activity,
                    R.string.share_title,
                    navigationState.sharedText,
                    navigationState.previewText,
                    { showCopiedMessage(this, activity) },
                )
                dispatch(PostAction.OnShared)
            }
        }

        is FeedAction.Search -> {
            // Only the tag's name is handed to search as the query.
            val intent = SearchActivity.createIntent(context, navigationState.tag.name)
            context.startActivity(intent)
            dispatch(PostAction.OnSearchOpened)
        }

        is FeedAction.User -> {
            // Unlike its neighbours, this branch dispatches no PostAction after starting the
            // profile.
            val intent = UserProfileDetailsActivity.createIntent(
                context,
                navigationState.userId,
                navigationState.organizationId,
            )
            context.startActivity(intent)
        }

        is FeedAction.OpenPlayVideo -> {
            val intent = VideoDetailsActivity.buildIntent(
                context,
                PlaylistOrVideo.Video(navigationState.communityId, navigationState.videoId),
                true,
            )
            context.startActivity(intent)
            dispatch(PostAction.OnVideoOpened)
        }

        is FeedAction.ImageGallery -> {
            val intent = ImageFullscreenGalleryActivity.Factory.newIntent(
                context,
                navigationState.imagePosition,
                navigationState.imageUrls,
            )
            context.startActivity(intent)
            dispatch(PostAction.OnImageGalleryOpened)
        }

        is FeedAction.OpenFile -> {
            // The URI decides between opening the file and showing the not-found dialog. The file
            // info is needed in both cases for its name, MIME type or the dispatched result.
            val fileUri: Uri? = navigationState.downloadUri
            val fileInfo: RemoteFileInfo = navigationState.remoteFileInfo

            // A null download URI means the file cannot be opened, so an error is shown and the
            // cant-open result is reported instead. Both need an Activity; without one nothing is
            // shown.
            val activity = context.findActivity()
            // With a URI but no Activity, nothing opens and no file result is dispatched. With an
            // Activity, OnOpenHandled is dispatched only through the callback handed to openFile.
            if (fileUri != null) {
                if (activity != null) {
                    intents().openFile(
                        activity,
                        fileUri,
                        fileInfo.mimeType?.type,
                        { handleFileDownload(this, fileInfo) },
                    )
                }
            } else {
                if (activity != null) {
                    val message = context.getString(R.string.file_not_found)
                    // The dialog uses the file name as its second text and has a no-op button
                    // action, so dismissing it dispatches nothing more.
                    intents().showDialog(activity, message, fileInfo.name, android.R.string.ok, {})
                }
                // This runs whether or not an Activity was found, so the cant-open result is
                // reported even when no dialog could be shown.
                dispatchFileOpenResult(FileOpenResult.OnCantOpen(fileInfo))
            }
        }

        is FeedAction.OpenStore -> {
            // The alert is shown and the file flow is reported as Closed straight away, without
            // waiting on the alert.
            showAlert(navigationState.alert)
            dispatchFileOpenResult(FileOpenResult.Closed)
        }

        is FeedAction.OpenReaction -> {
            // Here the dispatch happens before the reaction list is started, which is the reverse
            // of the other branches.
            dispatch(PostAction.OnReactionsOpened)
            val intent = UserReactionListActivity.createIntent(
                context,
                navigationState.resource,
                navigationState.reactionCounts,
            )
            context.startActivity(intent)
        }

        is FeedAction.EditPost -> {
            // Only a RESULT_OK from the post editor leads to a dispatch, through
            // handleActivityResultOk. Any other result code is dropped.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleActivityResultOk(this, result)
            }
            LaunchedEffect(launcher) {
                val intent = SavePostActivity.createIntent(
                    context,
                    navigationState.communityId,
                    navigationState.postId,
                )
                launcher.launch(intent)
                // OnPostEdited is dispatched as soon as the editor launches, not when it returns.
                dispatch(PostAction.OnPostEdited)
            }
        }

        is FeedAction.WebLink -> {
            intents().openWebLinkFromContext(navigationState.url, navigationState.internalWebLink, navigationState.organizationId, context)
            dispatch(PostAction.OnWebLinkOpened)
        }
    }
}

/**
 * Used as the openFile callback, so the opened file is reported only when the opener invokes it.
 */
private fun handleFileDownload(dispatcher: PostActionDispatcher, file: RemoteFileInfo) {
    dispatcher.dispatchFileOpenResult(FileOpenResult.OnOpenHandled(file))
}

/**
 * Reuses OnSharedCommunitiesDisplayed to surface the copied-to-clipboard text after a share copy.
 */
private fun showCopiedMessage(dispatcher: PostActionDispatcher, activity: Activity) {
    val message = activity.getString(R.string.copied_to_clipboard)
    dispatcher.dispatch(PostAction.OnSharedCommunitiesDisplayed(message))
}

/**
 * Resets post state to Idle on success. Cancelled or failed results change nothing.
 */
private fun handleActivityResultOk(dispatcher: PostActionDispatcher, result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
        dispatcher.dispatch(PostAction.Idle)
    }
}

/**
 * Builds a confirmation message from the picker's result and dispatches it for display.
 */
private fun handleCommunitiesResult(context: Context, dispatcher: PostActionDispatcher, result: ActivityResult) {
    val resultCode = result.resultCode
    // A missing data Intent ends here even when the result is RESULT_OK, so nothing is displayed.
    val data: Intent = result.data ?: return
    if (resultCode == Activity.RESULT_OK) {
        val selectedCommunities = data.getStringArrayListExtra("com.calvinor.android.extra.selectedCommunitiesIds")
        // A missing extra counts as zero. For example, three ids give count 3: the first count
        // picks the plural form and the second fills its number, and that phrase is then wrapped
        // in shared_with_communities.
        val count = selectedCommunities?.size ?: 0
        val message = context.resources.getQuantityString(R.plurals.communities_count, count, count)
        val displayMessage = context.getString(R.string.shared_with_communities, message)
        dispatcher.dispatch(PostAction.OnSharedCommunitiesDisplayed(displayMessage))
    }
}
