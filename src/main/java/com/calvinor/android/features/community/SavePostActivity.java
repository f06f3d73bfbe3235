/*
 * Hosts SavePostFragment to create or edit a post in a community and decides where to go after
 * saving. onCreate either reuses the fragment found by its tag or builds one from the Intent ids,
 * then attaches a save listener on each creation. Up navigation goes to the post details screen
 * when a post id is present and to the community details screen otherwise. Both use CLEAR_TOP,
 * which clears activities above an existing instance of the target in the task.
 */
package com.calvinor.android.features.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvinor.android.R;
import com.calvinor.android.features.community.model.Community;
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity;
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity;

/**
 * Activity used to update or create a post inside a community.
 *
 * <p>If POST_ID is empty it will create a post, if it's filled in it will update it.
 */
public final class SavePostActivity extends CommunityBaseActivity {

    private static final String EXTRA_COMMUNITY_ID = "com.calvinor.android.extra.COMMUNITY_ID";
    private static final String EXTRA_POST_ID = "com.calvinor.android.extra.POST_ID";
    private static final String EXTRA_FROM_COMMUNITY_LIST = "com.calvinor.android.extra.FROM_COMMUNITY_LIST";

    private SavePostFragment fragment;
    /**
     * This is true when the screen was opened from the community list; only then can saving lead
     * on to the community's details screen.
     */
    private boolean fromCommunityList = false;

    public static Intent createIntent(
        Context context,
        String communityId,
        boolean fromCommunityList
    ) {
        // No post id is passed here, so intents built by this method always take the create path
        // in onCreate.
        return buildIntent(context, communityId, null, fromCommunityList);
    }

    private static Intent buildIntent(
        Context context,
        String communityId,
        String postId,
        boolean fromCommunityList
    ) {
        return new Intent(context, SavePostActivity.class)
                .putExtra(EXTRA_COMMUNITY_ID, communityId)
                .putExtra(EXTRA_POST_ID, postId)
                .putExtra(EXTRA_FROM_COMMUNITY_LIST, fromCommunityList);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        String communityId = getIntent().getStringExtra(EXTRA_COMMUNITY_ID);
        String postId = getIntent().getStringExtra(EXTRA_POST_ID);

        // A null post id means the screen was opened for a new post, so Up returns to the
        // community rather than to a post.
        if (postId != null) {
            return PostDetailsActivity.createIntent(this, communityId, postId)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else {
            return CommunityDetailsActivity.newIntent(this, communityId)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // The tag lets an existing fragment be found after recreation, so it is reused rather than
        // added twice. That fragment keeps its own arguments, so the ids are only read the first
        // time; the flag is read on every onCreate, as the activity does not keep it.
        fragment = (SavePostFragment) fragmentManager.findFragmentByTag("frag:savePost");
        fromCommunityList = getIntent().getBooleanExtra(EXTRA_FROM_COMMUNITY_LIST, false);
        if (fragment == null) {

            String communityId = getIntent().getStringExtra(EXTRA_COMMUNITY_ID);
            String postId = getIntent().getStringExtra(EXTRA_POST_ID);

            // isEmpty treats both null and an empty string as no post, so either one creates a new
            // post.
            if (TextUtils.isEmpty(postId)) {
                fragment = SavePostFragment.newInstance(communityId);
            } else {
                fragment = SavePostFragment.newInstanceWithPostId(
                    communityId,
                    postId
                );
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.c(R.id.content, fragment, "frag:savePost");
            fragmentTransaction.h();
        }

        // The listener is set on every onCreate, including when the fragment is reused, so it
        // calls into the current activity rather than one destroyed on recreation.
        fragment.setOnSaveListener(new SavePostFragment.OnSaveListener() {
            @Override
            public void onSaved(Community community) {
                // After saving from the community list into a community that is not public, the
                // user is sent to that community's details before this screen closes; in every
                // other case the screen simply finishes.
                if (fromCommunityList && !community.getSettings().isPublic()) {
                    startActivity(CommunityDetailsActivity.Companion.createIntent(
                        SavePostActivity.this,
                        community.getId()
                    ));
                }
                finish();
            }
        });
    }

}
