package com.calvinor.android.features.community;

import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment;
import com.calvinor.android.features.post.ui.save.SavePostCommentFragment;

/**
 * Builds SavePostCommentActivity's comment editor on a post: a new comment (a reply where a parent
 * comment is given), or an existing comment to edit.
 */
final class CommentFragmentFactory {

    private CommentFragmentFactory() {
    }

    static SaveCommentFragment create(String postId, int communitiesShareNumber, String parentCommentId, String instanceId) {
        return SavePostCommentFragment.newInstance(postId, communitiesShareNumber, parentCommentId, null, instanceId, null);
    }

    static SaveCommentFragment createWithCommentId(String postId, int communitiesShareNumber, String parentCommentId,
                                                   String commentId, String instanceId) {
        return SavePostCommentFragment.newInstanceForComment(
            postId, communitiesShareNumber, parentCommentId, commentId, instanceId, null
        );
    }
}
