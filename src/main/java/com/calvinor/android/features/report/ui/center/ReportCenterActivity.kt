/*
 * Hosts the report center screen and passes an optional entity identifier from the launching
 * intent to the fragment it shows. On creation it reads the extra, subscribes to view model state
 * and then dispatches Open. State changes pass through handleGlobalState, which skips a state
 * equal to the last one before rendering. Content adds the fragment once under a fixed tag, and
 * Finished closes the activity.
 */
package com.calvinor.android.features.report.ui.center

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.di3.ViewIds
import app.livedata.observeNonNull
import dagger.hilt.android.AndroidEntryPoint
import feed.state.ResourceItem
import reportcenter.ReportCenterViewModel
import reportstate.ReportCenterState
import screen.ScreenAction

@AndroidEntryPoint
class ReportCenterActivity : Hilt_ReportCenterActivity() {

    private val viewModel: ReportCenterViewModel by viewModels()

    private var entityIdentifier: ResourceItem? = null
    private var currentState: ReportCenterState? = null

    /**
     * Returning true marks up navigation as handled. The activity only closes once the view model
     * emits Finished.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(ScreenAction.Back)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before Open is dispatched so the fragment created on Content receives it; null when
        // the intent has no such extra.
        entityIdentifier = intent.getParcelableExtra("com.calvinor.android.extra.ENTITY_IDENTIFIER")

        viewModel.state.observeNonNull(this, ::handleGlobalState)
        viewModel.dispatch(ScreenAction.Open)
    }

    private fun handleGlobalState(state: ReportCenterState) {
        // Compared with equals, so a repeated equal state does not re-run renderState.
        if (state != currentState) {
            currentState = state
            renderState(state)
        }
    }

    fun renderState(state: ReportCenterState) {
        when (state) {
            is ReportCenterState.Idle -> Unit
            is ReportCenterState.Content -> renderReportCenterFragment()
            is ReportCenterState.Finished -> finish()
        }
    }

    private fun renderReportCenterFragment() {
        with(supportFragmentManager) {
            // The tag lookup finds a fragment the manager already holds, such as one restored
            // after recreation, so it is not added a second time.
            var fragment = findFragmentByTag("frag:report_center")

            if (fragment == null) {
                fragment = ReportCenterFragment.newInstance(entityIdentifier)

                beginTransaction()
                    .add(ViewIds.fragment_container, fragment, "frag:report_center")
                    .commit()
            }
        }
    }

    companion object IntentFactory {
        /**
         * Creates a new intent to [ReportCenterActivity] with the [entityIdentifier].
         */
        fun createIntent(context: Context, entityIdentifier: ResourceItem? = null) =
            Intent(context, ReportCenterActivity::class.java).apply {
                // This key must match the one read in onCreate, or the identifier arrives as null.
                putExtra(
                    "com.calvinor.android.extra.ENTITY_IDENTIFIER",
                    entityIdentifier
                )
            }
    }
}
