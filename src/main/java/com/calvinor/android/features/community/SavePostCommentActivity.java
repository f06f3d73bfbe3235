/*
 * Hosts SaveCommentFragment to write a new comment or edit an existing one on a post, optionally
 * as a reply to a parent comment. The two factory methods differ only in whether a comment id is
 * supplied, and both pass through buildIntent. onCreate reads the same extras back, uses the
 * comment id to choose between the create and edit paths of CommentFragmentFactory, and adds the
 * fragment under a tag so a recreated activity reuses it. Up navigation rebuilds the post details
 * screen from the post and community ids.
 */
package com.calvinor.android.features.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvinor.android.R;
import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment;
import com.calvinor.android.features.post.ui.details.PostDetailsActivity;

public final class SavePostCommentActivity extends CommunityCommentBaseActivity {

    private static final String EXTRA_COMMUNITY_ID = "com.calvinor.android.extra.COMMUNITY_ID";
    private static final String EXTRA_COMMUNITIES_SHARE_NUMBER =
            "com.calvinor.android.extra.COMMUNITIES_SHARE_NUMBER";
    private static final String EXTRA_COMMENT_ID = "com.calvinor.android.extra.COMMENT_ID";
    private static final String EXTRA_INSTANCE_ID = "com.calvinor.android.extra.INSTANCE_ID";
    private static final String EXTRA_PARENT_COMMENT_ID = "com.calvinor.android.extra.PARENT_COMMENT_ID";
    private static final String EXTRA_POST_ID = "com.calvinor.android.extra.POST_ID";

    public static Intent createIntent(
        Context context,
        String communityId,
        Integer communitiesShareNumber,
        String postId,
        String instanceId,
        String parentCommentId
    ) {
        // Passing null as the comment id makes onCreate choose the create path.
        return buildIntent(
            context,
            communityId,
            communitiesShareNumber,
            postId,
            instanceId,
            parentCommentId,
            null
        );
    }


    public static Intent createIntentWithCommentId(
        Context context,
        String communityId,
        Integer communitiesShareNumber,
        String postId,
        String instanceId,
        String parentCommentId,
        String commentId
    ) {
        return buildIntent(
            context,
            communityId,
            communitiesShareNumber,
            postId,
            instanceId,
            parentCommentId,
            commentId
        );
    }

    private static Intent buildIntent(
        Context context,
        String communityId,
        Integer communitiesShareNumber,
        String postId,
        String instanceId,
        String parentCommentId,
        String commentId
    ) {
        return new Intent(context, SavePostCommentActivity.class)
                .putExtra(EXTRA_COMMUNITY_ID, communityId)
                .putExtra(EXTRA_COMMUNITIES_SHARE_NUMBER, communitiesShareNumber)
                .putExtra(EXTRA_COMMENT_ID, commentId)
                .putExtra(EXTRA_INSTANCE_ID, instanceId)
                .putExtra(EXTRA_PARENT_COMMENT_ID, parentCommentId)
                .putExtra(EXTRA_POST_ID, postId);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Only the post and community ids come from the Intent, and the remaining arguments are
        // fixed values. CLEAR_TOP clears activities above an existing post details screen in the
        // task.
        return PostDetailsActivity.Companion
                .buildPostIntent(
                    this,
                    getIntent().getStringExtra(EXTRA_POST_ID),
                    getIntent().getStringExtra(EXTRA_COMMUNITY_ID),
                    false, null, null, false
                )
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();

        SaveCommentFragment fragment =
            (SaveCommentFragment) fragmentManager.findFragmentByTag("frag:saveComment");
        // Extras are only read when no tagged fragment exists yet; a fragment found after
        // recreation is left as it was.
        if (fragment == null) {

            Intent intent = getIntent();

            String commentId = intent.getStringExtra(EXTRA_COMMENT_ID);
            Integer communitiesShareNumber =
                intent.getIntExtra(EXTRA_COMMUNITIES_SHARE_NUMBER, 0);
            String instanceId = intent.getStringExtra(EXTRA_INSTANCE_ID);
            String parentId = intent.getStringExtra(EXTRA_PARENT_COMMENT_ID);
            String postId = intent.getStringExtra(EXTRA_POST_ID);

            // A null or empty comment id means a new comment; any other value edits that comment.
            if (TextUtils.isEmpty(commentId)) {
                fragment = CommentFragmentFactory.create(
                    postId,
                    communitiesShareNumber,
                    parentId,
                    instanceId
                );
            } else {
                fragment = CommentFragmentFactory.createWithCommentId(
                    postId,
                    communitiesShareNumber,
                    parentId,
                    commentId,
                    instanceId
                );
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content, fragment, "frag:saveComment");
            fragmentTransaction.commit();
        }

        // The listener is set on every onCreate, so even a reused fragment finishes this activity
        // instance after a save.
        fragment.setSaveCommentListener(this::finish);
    }
}
