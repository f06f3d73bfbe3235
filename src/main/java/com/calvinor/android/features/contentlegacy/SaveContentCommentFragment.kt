package com.calvinor.android.features.contentlegacy

import analytics3.AnalyticsEvent2
import analytics3.DocumentType
import analytics3.TrackingScreenData
import androidx.fragment.app.activityViewModels
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment
import app.features.legacy.CommentOwnerViewModel
import app.comment2.ResourceItem
import user.UserSimple

/**
 * Comment editor for content items, with the view model scoped to the activity.
 */
internal class SaveContentCommentFragment : SaveCommentFragment() {
    /**
     * Activity scope means this editor and other fragments in the same activity share one view
     * model.
     */
    private val viewModel: CommentOwnerViewModel by activityViewModels()
    /**
     * Screen name used for tracking this editor.
     */
    private val trackingSource = TrackingScreenData("save_post_comment")

    /**
     * Tracking uses the edition event for both new and edited comments.
     */
    override fun createTrackingEvent(commentableItemId: String): AnalyticsEvent2 {
        return DocumentType.PostCommentEdition(commentableItemId)
    }

    override val presenter: CommentOwnerViewModel get() = viewModel

    companion object {
        /**
         * Creates and initializes a new instance of [SaveContentCommentFragment] for a new comment.
         *
         * @param commentableItemId The ID of the item to which the comment belongs.
         * @param replyCommentId The ID of an existing comment this one is a reply to, or null.
         * @param instanceId The instance ID.
         * @return A new instance of SaveContentCommentFragment.
         */
        @JvmStatic
        fun newInstance(
            commentableItemId: String,
            replyCommentId: String?,
            replyCommentAuthor: UserSimple?,
            instanceId: String,
        ): SaveContentCommentFragment {
            // Built empty; the shared init call fills in the arguments.
            val newInstance = SaveContentCommentFragment()
            // The item is passed as a content resource, with 0 as the second argument; the reply
            // author is kept so the editor can show whom it answers.
            newInstance.setAddArguments(
                ResourceItem.Content(commentableItemId),
                0,
                replyCommentId,
                replyCommentAuthor,
                instanceId,
            )
            return newInstance
        }

        /**
         * Creates and initializes a new instance of [SaveContentCommentFragment] for editing comment.
         *
         * @param commentableItemId The ID of the item to which the comment belongs.
         * @param replyCommentId The ID of an existing comment this one is a reply to, or null.
         * @param commentId The ID of the comment to edit.
         * @param instanceId The instance ID.
         * @return A new instance of SaveContentCommentFragment.
         */
        @JvmStatic
        fun newEditInstance(
            commentableItemId: String,
            replyCommentId: String?,
            commentId: String,
            instanceId: String,
        ): SaveContentCommentFragment {
            // Built empty; the edit init call fills in the arguments.
            val newInstance = SaveContentCommentFragment()
            // Same layout as a new comment, but with the id of the comment being edited in place
            // of the reply author.
            newInstance.setEditArguments(
                ResourceItem.Content(commentableItemId),
                0,
                replyCommentId,
                commentId,
                instanceId,
            )
            return newInstance
        }
    }
}
