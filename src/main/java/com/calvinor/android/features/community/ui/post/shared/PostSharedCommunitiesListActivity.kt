/*
 * Shows the list of communities a post was shared to by hosting a SharedCommunitiesListFragment,
 * driven by the community and post ids that newIntent stores as extras. On creation it reuses the
 * fragment already registered under its tag, such as one restored when the activity is recreated,
 * or adds a new one into R.id.content. It then attaches a listener. The parent intent it gives the
 * base class opens PostDetailsActivity for the same ids. A missing extra makes either path throw
 * IllegalArgumentException.
 */
package com.calvinor.android.features.community.ui.post.shared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.calvinor.android.R
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity

class PostSharedCommunitiesListActivity : PostSharedBaseActivity() {

    /**
     * The anonymous listener overrides nothing, so it keeps the interface's defaults; it is set in
     * each onCreate so new and reused fragments both get it.
     */
    private val fragmentListener: SharedCommunitiesListFragment.SharedCommunitiesListFragmentListener =
        object : SharedCommunitiesListFragment.SharedCommunitiesListFragmentListener {
            // No action
        }

    override fun createParentIntent(): Intent {
        val communityId = intent.getStringExtra(EXTRA_COMMUNITY_ID)
            ?: throw IllegalArgumentException("Required value was null.")
        val postId = intent.getStringExtra(EXTRA_POST_ID)
            ?: throw IllegalArgumentException("Required value was null.")
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing PostDetailsActivity in the task come forward
        // with the activities above it cleared, instead of stacking a new copy.
        return PostDetailsActivity.newIntent(this, communityId, postId).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager
        // Looking up by tag first keeps a recreated activity from adding a second fragment over
        // the one FragmentManager restored.
        val fragment: SharedCommunitiesListFragment? =
            fragmentManager.findFragmentByTag(SHARED_COMMUNITIES_FRAGMENT_TAG) as SharedCommunitiesListFragment?
        val actualFragment: SharedCommunitiesListFragment =
            if (fragment == null) addNewSharedCommunitiesListFragment(fragmentManager) else fragment
        actualFragment.setListener(fragmentListener)
    }

    private fun addNewSharedCommunitiesListFragment(fragmentManager: FragmentManager): SharedCommunitiesListFragment {
        val postId = intent.getStringExtra(EXTRA_POST_ID)
            ?: throw IllegalArgumentException("Required value was null.")
        val communityId = intent.getStringExtra(EXTRA_COMMUNITY_ID)
            ?: throw IllegalArgumentException("Required value was null.")
        // newInstance takes postId before communityId, the reverse of newIntent's order.
        val f = SharedCommunitiesListFragment.newInstance(postId, communityId)
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.content, f, SHARED_COMMUNITIES_FRAGMENT_TAG)
        // commit is asynchronous, so the returned fragment may not be attached yet when onCreate
        // sets its listener.
        transaction.commit()
        return f
    }

    companion object {

        private const val SHARED_COMMUNITIES_FRAGMENT_TAG = "frag:sharedCommunitiesList"
        private const val EXTRA_COMMUNITY_ID = "com.calvinor.android.extra.COMMUNITY_ID"
        private const val EXTRA_POST_ID = "com.calvinor.android.extra.POST_ID"

        @JvmStatic
        fun newIntent(
            context: Context,
            communityId: String,
            postId: String,
        ): Intent {
            return Intent(context, PostSharedCommunitiesListActivity::class.java)
                .putExtra(EXTRA_COMMUNITY_ID, communityId)
                .putExtra(EXTRA_POST_ID, postId)
        }
    }
}
