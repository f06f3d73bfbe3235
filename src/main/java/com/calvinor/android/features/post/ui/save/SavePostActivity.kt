/*
 * Hosts the post-save flow. createIntent packs the community id, optional post id, a from-list
 * flag and optional shared data into extras, which onCreate reads back before observing the view
 * model's globalState. Each new PublishResult either adds the save-post fragment once or finishes
 * the activity. The fragment reports the chosen community through a listener, which may open that
 * community's post list before returning RESULT_OK.
 */
package com.calvinor.android.features.post.ui.save

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import app.community.Community
import app.community.FeedTab
import app.livedata.observeNonNull
import app.postedit.PostEditAction
import app.publish.PublishResult
import app.share.SharedData
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.di3.ViewIds
import viewmodel.SsoLoginResult

class SavePostActivity : Hilt_SavePostActivity() {
    companion object {
        fun createIntent(
            context: Context,
            communityId: String,
            postId: String? = null,
            fromCommunityList: Boolean = false,
            sharedData: SharedData? = null,
        ): Intent {
            // These keys must match the ones read in onCreate and getSupportParentActivityIntent;
            // a null postId or sharedData is stored as a null extra and reads back as null.
            return Intent(context, SavePostActivity::class.java)
                .putExtra("com.calvinor.android.extra.COMMUNITY_ID", communityId)
                .putExtra("com.calvinor.android.extra.POST_ID", postId)
                .putExtra("com.calvinor.android.extra.FROM_COMMUNITY_LIST", fromCommunityList)
                .putExtra("com.calvinor.android.extra.SHARED_DATA", sharedData)
        }
    }

    private val viewModel: SsoLoginResult by viewModels()
    private lateinit var communityId: String
    private var postId: String? = null
    private var sharedData: SharedData? = null
    private var fromCommunityList: Boolean = false
    /**
     * Last PublishResult shown, kept so that repeated equal emissions do not run showState again.
     */
    private var globalState: PublishResult? = null

    /**
     * Up does not finish here; it dispatches Discard and returns true to mark the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(PostEditAction.Discard)
        return true
    }

    override fun getSupportParentActivityIntent(): Intent {
        // Reads the extras directly instead of the fields set in onCreate; requireNotNull throws
        // IllegalArgumentException when the community id extra is absent.
        val communityId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID"))
        val postId = intent.getStringExtra("com.calvinor.android.extra.POST_ID")

        // With a post id, the parent is that post's details screen; otherwise it is the
        // community's post list.
        return if (postId != null) {
            PostDetailsActivity
                .buildPostIntent(
                    this,
                    postId,
                )
        } else {
            // CLEAR_TOP applies to both branches, so an existing parent instance in the task is
            // brought forward and the activities above it are cleared.
            SpaceDetailsActivity.createIntent(this, SpaceLocator.ById(SpaceId(communityId)), FeedTab.PostList)
        }.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fails fast if the launching intent lacks a community id, as every later intent built
        // here needs it.
        communityId = requireNotNull(intent.getStringExtra("com.calvinor.android.extra.COMMUNITY_ID"))
        postId = intent.getStringExtra("com.calvinor.android.extra.POST_ID")
        sharedData = intent.getParcelableExtra("com.calvinor.android.extra.SHARED_DATA")
        fromCommunityList = intent.getBooleanExtra("com.calvinor.android.extra.FROM_COMMUNITY_LIST", false)

        viewModel.globalState.observeNonNull(this) {
            handleGlobalState(it)
        }
    }

    private fun handleGlobalState(globalState: PublishResult) {
        // Relies on PublishResult equality; an equal state emitted again, for example after
        // re-observation, is ignored.
        if (globalState != this.globalState) {
            this.globalState = globalState
            showState(globalState)
        }
    }

    private fun showState(state: PublishResult) {
        when (state) {
            is PublishResult.SavePost -> {
                implicitlyShowSavePost()
            }

            is PublishResult.Finished -> finish()
        }
    }

    private fun implicitlyShowSavePost() {
        val fm = supportFragmentManager
        val containerId = ViewIds.fragmentContainer
        val tag = "frag:savePost"

        // The tag lookup prevents adding a second fragment when the FragmentManager has already
        // restored one; the listener is attached in both cases, so a found fragment also reports
        // to this activity instance.
        var fragment = fm.findFragmentByTag(tag)

        if (fragment == null) {
            fragment = SavePostFragment.createIntent(communityId, postId, fromCommunityList, sharedData)
            fm.commit {
                add(containerId, fragment, tag)
            }
        }
        (fragment as SavePostFragment).setListener(fragmentListener)
    }

    private val hasSharedData: Boolean
        get() = sharedData != null

    private val fragmentListener = object : SavePostFragment.CommunityListener {
        override fun onCommunitySelected(community: Community?) {
            // Example: from the list with a followed community and no shared data, the activity
            // only finishes with RESULT_OK; if followed is false or null, or shared data exists,
            // it opens the space first. The !! throws only when fromCommunityList is true and
            // community is null.
            if (fromCommunityList
                && (community!!.permissions?.followed != true || hasSharedData)
            ) {
                val spaceLocator = SpaceLocator.ById(SpaceId(community.id))
                val intent = SpaceDetailsActivity.createIntent(
                    this@SavePostActivity,
                    spaceLocator,
                    FeedTab.PostList,
                )
                startActivity(intent)
            }
            // RESULT_OK is set on every selection, whether or not a space was opened.
            setResult(RESULT_OK)
            finish()
        }
    }
}
