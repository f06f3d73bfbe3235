/*
 * Hosts the history fragment and turns each ScreenState from the view model into one action. A
 * History state adds the fragment once. An OpenEntry state starts the detail activity that matches
 * the entry's kind and reports it handled. A Finished state closes the activity. States equal to
 * the last rendered one are skipped, so a repeated emission does not open an entry twice. The
 * observer is registered before Event.Retry is dispatched, and the Up button is routed to the view
 * model as Event.Back.
 */
package com.calvinor.android.features.history.screen.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import app.community.select.toRoute
import dagger.hilt.android.AndroidEntryPoint
import app.ralbedor.HistoryViewModel
import app.history.Event
import app.calltoaction.state.ScreenState
import app.livedata.observeNonNull
import app.resource.ResourceItem
import app.di3.ViewIds

/**
 * Shows the history fragment and opens the selected history entries,
 * driven by the [HistoryViewModel].
 */
@AndroidEntryPoint
class HistoryActivity : Hilt_HistoryActivity() {

    private val viewModel: HistoryViewModel by viewModels()
    /**
     * The last state passed to renderState, compared with equals. It is per instance, so after
     * recreation it starts as null and the first state is rendered again.
     */
    private var lastGlobalState: ScreenState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.state.observeNonNull(this) { globalState ->
            if (globalState != lastGlobalState) {
                this.lastGlobalState = globalState
                renderState(globalState)
            }
        }
        // This is dispatched after the observer is attached, so the resulting state reaches
        // renderState.
        viewModel.dispatchAction(Event.Retry)
    }

    /**
     * This always reports Up as handled; the activity itself finishes only when a Finished state
     * arrives.
     */
    override fun onSupportNavigateUp() = true.apply {
        viewModel.dispatchAction(Event.Back)
    }

    private fun renderState(state: ScreenState) {
        when (state) {
            is ScreenState.History -> {
                val fragId = ViewIds.fragmentContainer
                // The tag check keeps a single history fragment when History is rendered again or
                // when the fragment manager has restored it after recreation.
                if (supportFragmentManager.findFragmentByTag("frag:history") == null) {
                    val historyFragment = HistoryFragment.newInstance()
                    supportFragmentManager.beginTransaction()
                        .add(fragId, historyFragment, "frag:history")
                        .commit()
                }
            }
            is ScreenState.OpenEntry -> {
                startActivity(resolveIntent(state.entry))
                // The handled event names the entry by its resourceItemId, so the view model can
                // tell which open request was served.
                viewModel.dispatchAction(Event.OpenEntryHandled(state.entry.resourceItemId))
            }
            is ScreenState.Finished -> finish()
        }
    }

    /**
     * Each of the three ResourceItem kinds maps to its own details screen; a community id is
     * converted with toRoute for the space screen.
     */
    private fun resolveIntent(item: ResourceItem) = when (item) {
        is ResourceItem.Post -> PostDetailsActivity.buildPostIntent(
            context = this,
            postId = item.postId.postId,
        )
        is ResourceItem.Content -> ContentDetailsActivity.createIntent(
            context = this,
            contentIdentifier = item.contentId,
            comingFrom = ContentDetailsActivity.ComingFrom.Default,
        )
        is ResourceItem.Community -> SpaceDetailsActivity.createIntent(
            context = this,
            spaceIdentifier = item.communityId.toRoute(),
        )
    }

    companion object {
        /**
         * @return an [Intent] to open the [HistoryActivity].
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HistoryActivity::class.java)
        }
    }
}
