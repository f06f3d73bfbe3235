/*
 * Hosts the community list fragment and turns the view model's screen actions into navigation or
 * an activity result. onCreate reads the display mode and shared data from the intent extras
 * written by createIntent. It then adds the fragment only if none exists yet and observes the
 * state. For each action, renderState either finishes the activity, reports an error, starts
 * another screen or sets a result. After navigating or setting a result, it sends a command back
 * to the view model.
 */
package com.calvinor.android.features.community.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import community.CommunityViewModel
import app.community.events.CommunityListEvent
import app.community.events.PostPermission
import app.helpers.ErrorUtils
import app.livedata.observeNonNull
import app.di3.ViewIds
import app.share.SharedData
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.community4.CommunityAction
import app.community4.CommunityListScreenState

/**
 * Screen that contains a list of communities.
 */
class CommunityListActivity : Hilt_CommunityListActivity() {

    private val viewModel: CommunityViewModel by viewModels()

    private var lastScreenState: CommunityListScreenState? = null

    private var listFragment: CommunityListFragment? = null

    private var sharedData: SharedData? = null

    override fun onSupportNavigateUp(): Boolean {
        // While the list fragment exists, the up button is handed to the fragment as a dismiss
        // request and never reaches the default up navigation.
        return if (listFragment != null) {
            listFragment?.onDismissRequested()
            true
        } else {
            super.onSupportNavigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stored only to pass on to SavePostActivity. It is null when the caller gave no shared
        // data.
        sharedData = intent.getParcelableExtra("com.calvinor.android.extra.SHARED_DATA")
        // After a recreation such as a rotation, the fragment manager restores the fragment under
        // this tag. Looking it up first keeps a second copy from being added on top.
        listFragment = supportFragmentManager.findFragmentByTag("frag:communityList") as CommunityListFragment?
        if (listFragment == null) {
            // Throws if the mode extra is missing or is not a CommunityListDisplayMode, so callers
            // are expected to build the intent with createIntent.
            val mode = requireNotNull(
                intent.getParcelableExtra<Parcelable>("com.calvinor.android.extra.MODE") as? CommunityListDisplayMode
            )
            listFragment = CommunityListFragment.newInstance(mode).also {
                supportFragmentManager.beginTransaction()
                    .add(
                        ViewIds.communityListContainer,
                        it,
                        "frag:communityList",
                    ).commit()
            }
        }

        viewModel.getComments().observeNonNull(this) { state ->
            handleScreenState(state)
        }
    }

    private fun handleScreenState(uiState: CommunityListScreenState) {
        if (lastScreenState != uiState) {
            renderState(uiState)
        }
    }

    private fun renderState(uiState: CommunityListScreenState) {
        when (val action = uiState.level) {
            is CommunityAction.Dismiss -> ErrorUtils.reportError()
            is CommunityAction.Finished -> {
                // Only a canceled finish sets RESULT_CANCELED here. Otherwise any result set
                // earlier, such as the RESULT_OK selection from ForResult, is returned.
                if (action.canceled) {
                    setResult(RESULT_CANCELED)
                }
                finish()
            }

            is CommunityAction.CommunityDetails -> {
                // The community id is wrapped as a SpaceId, and the details screen is opened by
                // id.
                startActivity(
                    SpaceDetailsActivity.createIntent(
                        this,
                        SpaceLocator.ById(SpaceId(action.communityId)),
                    ),
                )
                // After the details screen starts, Initialize is sent to the view model. SavePost
                // sends Tick and ForResult sends Refresh in the same way.
                viewModel.sendCommand(
                    CommunityListEvent.Initialize,
                )
            }

            is CommunityAction.SavePost -> {
                // fromCommunityList is set to true, and the shared data received in onCreate is
                // forwarded unchanged.
                startActivity(
                    SavePostActivity.createIntent(
                        this,
                        communityId = action.communityId,
                        fromCommunityList = true,
                        sharedData = sharedData,
                    ),
                )
                viewModel.sendCommand(CommunityListEvent.Tick)
            }

            is CommunityAction.ForResult -> {
                // The selected ids are copied into an ArrayList because putStringArrayListExtra
                // needs that type.
                val result = Intent().apply {
                    putStringArrayListExtra(
                        "com.calvinor.android.extra.selectedCommunitiesIds",
                        ArrayList(action.selectedCommunityIds),
                    )
                }
                // Setting the result does not close the screen. It stays open until a Finished
                // action arrives.
                setResult(RESULT_OK, result)
                viewModel.sendCommand(CommunityListEvent.Refresh)
            }
        }
    }

    companion object {
        /**
         * Create the intent to open this Activity.
         *
         * @param context Context from where this intent is called.
         * @param mode [PostPermission] that selects the [CommunityListDisplayMode] to display.
         */
        fun createIntent(
            context: Context,
            mode: PostPermission,
            sharedData: SharedData? = null,
        ): Intent {
            // Maps the permission to a display mode. For example, Writable with returnValue true
            // becomes WRITABLE(true), and ShareWithCommunity keeps its postId. NoAccess gives
            // FollowedMode and ReadOnly gives NoneMode.
            return Intent(context, CommunityListActivity::class.java).apply {
                val communityMode = when (mode) {
                    is PostPermission.NoAccess -> CommunityListDisplayMode.FollowedMode
                    is PostPermission.ReadOnly -> CommunityListDisplayMode.NoneMode
                    is PostPermission.ShareWithCommunity -> CommunityListDisplayMode.SHARE_POST_WITH_COMMUNITY(mode.postId)
                    is PostPermission.Writable -> CommunityListDisplayMode.WRITABLE(mode.returnValue)
                }
                // These extra keys must match the ones read in onCreate.
                putExtra("com.calvinor.android.extra.MODE", communityMode)
                putExtra("com.calvinor.android.extra.SHARED_DATA", sharedData)
            }
        }
    }
}
