/*
 * Specializes SaveCommentFragment for comments on posts. Two factories configure it either to add
 * a comment or to edit an existing one, wrapping the item id as ResourceItem.Post. The base class
 * gets the activity-scoped view model as its presenter and this fragment's tracking event.
 */
package com.calvinor.android.features.post.ui.save

import analytics3.DocumentType as AnalyticsEvent
import analytics3.TrackingScreenData
import androidx.fragment.app.activityViewModels
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment
import app.comment2.ResourceItem
import app.documents3.DocumentSource2 as DocumentSource
import user.UserSimple
import app.features.legacy.CommentOwnerViewModel as SavePostCommentViewModel

internal class SavePostCommentFragment : SaveCommentFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            commentableItemId: String,
            communitiesNumberToShare: Int,
            replyCommentAuthor: String?,
            commentAuthor: UserSimple?,
            instanceId: String,
            documentSource: DocumentSource?,
        ): SavePostCommentFragment {
            return SavePostCommentFragment().apply {
                // The parameter names shift here: replyCommentAuthor becomes parentCommentId,
                // commentAuthor becomes replyCommentAuthor, and documentSource is passed as
                // securedRepository.
                setAddArguments(
                    commentableItemId = ResourceItem.Post(commentableItemId),
                    communitiesShareNumber = communitiesNumberToShare,
                    parentCommentId = replyCommentAuthor,
                    replyCommentAuthor = commentAuthor,
                    instanceId = instanceId,
                    securedRepository = documentSource,
                )
            }
        }

        @JvmStatic
        fun newInstanceForComment(
            commentableItemId: String,
            communitiesNumberToShare: Int,
            replyCommentAuthorName: String?,
            commentId: String,
            instanceId: String,
            documentSource: DocumentSource?,
        ): SavePostCommentFragment {
            return SavePostCommentFragment().apply {
                // Mirrors newInstance, except that it passes the existing commentId instead of an
                // author and leaves no reply author.
                setEditArguments(
                    commentableItemId = ResourceItem.Post(commentableItemId),
                    communitiesShareNumber = communitiesNumberToShare,
                    parentCommentId = replyCommentAuthorName,
                    commentId = commentId,
                    instanceId = instanceId,
                    securedRepository = documentSource,
                )
            }
        }
    }

    /**
     * activityViewModels returns one instance per host activity, so this fragment shares state
     * with the activity and its other fragments.
     */
    private val viewModel by activityViewModels<SavePostCommentViewModel>()

    override val presenter: SavePostCommentViewModel
        get() = viewModel

    /**
     * The same PostCommentEdition event is produced whether the fragment was created to add or to
     * edit.
     */
    override fun createTrackingEvent(commentableItemId: String): AnalyticsEvent {
        return AnalyticsEvent.PostCommentEdition(commentableItemId)
    }

    private val screenName = TrackingScreenData("save_post_comment")
}
