/*
 * Hosts a SaveContentCommentFragment for writing a new comment, a reply, or an edit on a content
 * item. Every static factory delegates to buildIntent, which packs all its arguments into intent
 * extras. onCreate reads those extras back to choose between a new fragment and an edit fragment.
 * getSupportParentActivityIntent reads the content id, search flag and stream id to rebuild the
 * details screen to return to. A save in the fragment finishes the activity.
 */
package com.calvinor.android.features.contentlegacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.calvinor.android.features.comment.screen.savecomment.SaveCommentFragment;
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;

import app.content5.ContentIdentifier;

import java.util.ArrayList;

import app.di3.ViewIds;

import user.UserSimple;

public final class SaveContentCommentActivity extends SaveContentCommentBaseActivity {

    /**
     * Either found by tag after recreation or created in onCreate; kept so that the save listener
     * can be set on it.
     */
    private SaveCommentFragment commentFragment;

    /**
     * Same extras as createCommentIntent, except that a stream configuration id can be set, which
     * makes up navigation open the details screen as coming from that stream.
     */
    @NonNull
    public static Intent createIntent(@NonNull final Context context, @Nullable final String streamConfigurationId, @NonNull final String contentId,
                                      @Nullable final String instanceId, @Nullable final String parentCommentId, @Nullable final String commentId) {
        return buildIntent(context, streamConfigurationId, contentId, instanceId, parentCommentId, null, commentId, false);
    }

    /**
     * Null arguments are still stored as extras and come back as null; the reply author is read
     * back in onCreate with getParcelableExtra under the same key.
     */
    @NonNull
    private static Intent buildIntent(@NonNull final Context context, @Nullable final String streamConfigurationId, @NonNull final String contentId, @Nullable final String instanceId,
                                      @Nullable final String parentCommentId, @Nullable final UserSimple replyCommentAuthor, @Nullable final String commentId,
                                      final boolean isComingFromSearch) {
        return new Intent(context, SaveContentCommentActivity.class)
                .putExtra("com.calvinor.android.extra.COMMENT_ID", commentId)
                .putExtra("com.calvinor.android.extra.CONTENT_ID", contentId)
                .putExtra("com.calvinor.android.extra.INSTANCE_ID", instanceId)
                .putExtra("com.calvinor.android.extra.EXTRA_IS_COMING_FROM_SEARCH", isComingFromSearch)
                .putExtra("com.calvinor.android.extra.PARENT_COMMENT_ID", parentCommentId)
                .putExtra("com.calvinor.android.extra.REPLY_COMMENT_AUTHOR", replyCommentAuthor)
                .putExtra("com.calvinor.android.extra.STREAM_CONFIGURATION_ID", streamConfigurationId);
    }

    /**
     * Reply factories pass no comment id, so onCreate builds a new-comment fragment that carries
     * the author being replied to.
     */
    @NonNull
    public static Intent createReplyIntent(@NonNull final Context context, @NonNull final String contentId, @Nullable final String instanceId,
                                           @Nullable final String parentCommentId,
                                           @Nullable final UserSimple replyCommentAuthor) {
        return buildIntent(context, null, contentId, instanceId, parentCommentId, replyCommentAuthor, null, false);
    }

    /**
     * Differs from createReplyIntent only in setting the search flag, which takes priority over
     * any stream id in getSupportParentActivityIntent.
     */
    @NonNull
    public static Intent createReplyFromSearchIntent(@NonNull final Context context, @NonNull final String contentId, @Nullable final String instanceId,
                                                     @Nullable final String parentCommentId, @Nullable final UserSimple replyCommentAuthor) {
        return buildIntent(context, null, contentId, instanceId, parentCommentId, replyCommentAuthor, null, true);
    }

    @NonNull
    public static Intent createReplyWithStreamIntent(@NonNull final Context context, @Nullable final String streamConfigurationId, @NonNull final String contentId,
                                                     @Nullable final String instanceId, @Nullable final String parentCommentId, @Nullable final UserSimple replyCommentAuthor) {
        return buildIntent(context, streamConfigurationId, contentId, instanceId, parentCommentId, replyCommentAuthor, null, false);
    }

    /**
     * Comment factories pass no reply author. A non-empty commentId opens the fragment in edit
     * mode; a null or empty one writes a new comment.
     */
    @NonNull
    public static Intent createCommentIntent(@NonNull final Context context, @NonNull final String contentId, @Nullable final String instanceId,
                                             @Nullable final String parentCommentId,
                                             @Nullable final String commentId) {
        return buildIntent(context, null, contentId, instanceId, parentCommentId, null, commentId, false);
    }

    @NonNull
    public static Intent createCommentFromSearchIntent(@NonNull final Context context, @NonNull final String contentId, @Nullable final String instanceId,
                                                       @Nullable final String parentCommentId, @Nullable final String commentId) {
        return buildIntent(context, null, contentId, instanceId, parentCommentId, null, commentId, true);
    }

    @NonNull
    @Override
    public Intent getSupportParentActivityIntent() {
        final Intent intent = getIntent();
        final String contentId = intent.getStringExtra("com.calvinor.android.extra.CONTENT_ID");
        final boolean isComingFromSearch = intent.getBooleanExtra("com.calvinor.android.extra.EXTRA_IS_COMING_FROM_SEARCH", false);
        final String streamConfigurationId = intent.getStringExtra("com.calvinor.android.extra.STREAM_CONFIGURATION_ID");

        // Search wins over stream: search true with a stream id still gives the Search origin;
        // search false with a non-empty stream id gives the Stream origin; otherwise no origin is
        // set. CLEAR_TOP reuses a details activity already in the task and drops the activities
        // above it, instead of stacking a new one.
        return (isComingFromSearch ?
                ContentDetailsActivity.createIntent(this, new ContentIdentifier.ById(contentId, new ArrayList<>()), ContentDetailsActivity.ComingFrom.Search.INSTANCE) :
                (!TextUtils.isEmpty(streamConfigurationId) ? ContentDetailsActivity
                        .createIntent(this, new ContentIdentifier.ById(contentId, new ArrayList<>()),
                                new ContentDetailsActivity.ComingFrom.Stream(streamConfigurationId)) :
                        ContentDetailsActivity.createIntent(this, new ContentIdentifier.ById(contentId, new ArrayList<>()), null)))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // After a configuration change, the fragment manager has already restored the fragment, so
        // looking it up by tag avoids adding a second copy.
        commentFragment = (SaveCommentFragment) fragmentManager.findFragmentByTag("frag:saveComment");
        if (commentFragment == null) {
            final Intent intent = getIntent();

            final String commentId = intent.getStringExtra("com.calvinor.android.extra.COMMENT_ID");
            final String contentId = intent.getStringExtra("com.calvinor.android.extra.CONTENT_ID");
            final String instanceId = intent.getStringExtra("com.calvinor.android.extra.INSTANCE_ID");
            final String parentCommentId = intent.getStringExtra("com.calvinor.android.extra.PARENT_COMMENT_ID");
            // The stream id and search flag are not read here; they only affect up navigation.
            final UserSimple replyCommentAuthor = intent.getParcelableExtra("com.calvinor.android.extra.REPLY_COMMENT_AUTHOR");

            // TextUtils.isEmpty treats null and empty ids alike, so both produce a new comment
            // rather than an edit.
            if (TextUtils.isEmpty(commentId)) {
                commentFragment = SaveContentCommentFragment.newInstance(contentId, parentCommentId, replyCommentAuthor, instanceId);
            } else {
                commentFragment = SaveContentCommentFragment.newEditInstance(contentId, parentCommentId, commentId, instanceId);
            }

            fragmentManager.beginTransaction()
                    .add(ViewIds.FRAGMENT_CONTAINER, commentFragment, "frag:saveComment")
                    .commit();
        }

        // Runs on both paths, because a fragment restored by the manager is a new instance without
        // the listener; finishing on save closes this screen.
        commentFragment.setSaveCommentListener(this::finish);
    }
}
