/*
 * Hosts a single SavePostFragment for one community, chosen by a required community id extra and
 * an optional post id, and reacts to the fragment's save or cancel callbacks. onCreate reads the
 * extras and adds the fragment under a fixed tag only when no fragment with that tag already
 * exists. It then attaches the listener in every case. On save it may open the community's details
 * before finishing, and on cancel it defers to navigateBack, whose target comes from
 * createReturnIntent.
 */
package com.calvinor.android.features.community.savepost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.features.community.model.Community
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity

class SavePostActivity : SavePostBaseActivity() {

    /**
     * Set from the extras in onCreate and read by the save callback; it stays false when the
     * launcher did not pass the flag.
     */
    private var fromCommunityList = false

    override fun createReturnIntent(): Intent {
        // requireNotNull throws IllegalArgumentException when the community id extra is missing,
        // so this screen cannot return anywhere without it.
        val communityId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID"))
        val postId = intent.getStringExtra("com.calvinor.android.extra.POST_ID")
        // With a post id, going back reopens that post's details; without one it returns to the
        // community details, and CLEAR_TOP drops activities above an existing instance of the
        // target.
        if (postId != null) {
            return PostDetailsActivity.newIntent(
                this,
                communityId,
                postId
            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return CommunityDetailsActivity.createIntent(this, communityId)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val communityId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID"))
        val postId = intent.getStringExtra("com.calvinor.android.extra.POST_ID")
        fromCommunityList = intent.getBooleanExtra("com.calvinor.android.extra.FROM_COMMUNITY_LIST", false)
        var fragment = supportFragmentManager.findFragmentByTag("frag:savePost")
        if (fragment == null) {
            fragment = SavePostFragment.newInstance(communityId, postId, fromCommunityList)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.content, fragment, "frag:savePost")
            transaction.commit()
        }
        (fragment as SavePostFragment).setListener(listener)
    }

    private val listener = object : SavePostFragment.Listener {
        // A null owner counts as not owned, so details open in that case; nothing opens unless the
        // screen was started from the community list.
        override fun onSaved(community: Community?) {
            // Opens the community unless the current user owns it
            if (fromCommunityList && community!!.owner?.isOwner != true) {
                startActivity(CommunityDetailsActivity.createIntent(this@SavePostActivity, community.communityId))
            }
            finish()
        }

        override fun onCancelled() {
            navigateBack()
        }
    }

    companion object SavePostLauncher {
        fun createIntent(
            context: Context,
            communityId: String,
            postId: String? = null,
            fromCommunityList: Boolean = false
        ): Intent {
            // A null postId is still put as an extra, and getStringExtra then yields null, so
            // createReturnIntent falls back to community details.
            return Intent(context, SavePostActivity::class.java)
                .putExtra("com.calvinor.android.extra.COMMUNITY_ID", communityId)
                .putExtra("com.calvinor.android.extra.POST_ID", postId)
                .putExtra("com.calvinor.android.extra.FROM_COMMUNITY_LIST", fromCommunityList)
        }
    }
}
