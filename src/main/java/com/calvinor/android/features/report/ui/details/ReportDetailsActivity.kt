/*
 * Shows report details by observing the view model's state and rendering only when it differs from
 * the last state seen. A Closed state finishes the activity, and a Content state attaches a
 * details fragment built from the ResourceItem in the launching intent. Up navigation is sent to
 * the view model as an action rather than closing the screen directly.
 */
package com.calvinor.android.features.report.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.livedata.observeNonNull
import feed.state.ResourceItem
import report.flow.ReportAction
import viewmodel.ReportDetailsViewModel
import state.ReportDetailsState

class ReportDetailsActivity : Hilt_ReportDetailsActivity() {

    private val viewModel: ReportDetailsViewModel by viewModels()
    /**
     * Null until the first emission, so the first observed state always renders.
     */
    private var currentState: ReportDetailsState? = null

    companion object {
        /**
         * The extra key must match the one read in renderState, or Content rendering fails.
         */
        fun createIntent(context: Context, entityIdentifier: ResourceItem): Intent {
            return Intent(context, ReportDetailsActivity::class.java)
                .putExtra(
                    "com.calvinor.android.extra.entityIdentifier",
                    entityIdentifier,
                )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true marks up navigation as handled here; the screen closes once the view
        // model emits Closed.
        viewModel.dispatch(ReportAction.OnBackPressed)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.activityReportDetails)

        viewModel.state.observeNonNull(this) { globalState ->
            handleGlobalState(globalState = globalState)
        }
    }

    private fun handleGlobalState(globalState: ReportDetailsState) {
        // Only re-render when the state actually changed
        if (globalState != currentState) {
            currentState = globalState
            renderState(globalState)
        }
    }

    fun renderState(state: ReportDetailsState) {
        when (state) {
            is ReportDetailsState.Closed -> {
                finish()
            }
            is ReportDetailsState.Content -> {
                with(supportFragmentManager) {
                    val tag = "frag:reportDetails"
                    // Looking the fragment up by tag keeps repeated Content states, or a recreated
                    // activity whose fragment was restored, from adding a second copy.
                    findFragmentByTag(tag) ?: run {
                        // Throws if the activity was started without the extra that createIntent
                        // adds.
                        val image = requireNotNull(
                            intent.getParcelableExtra<ResourceItem>("com.calvinor.android.extra.entityIdentifier")
                        )
                        val fragment = ReportDetailsFragment.newInstance(
                            entityIdentifier = image,
                        )
                        beginTransaction()
                            .add(ViewIds.reportDetailsContainer, fragment, tag)
                            .commit()
                    }
                }
            }
        }
    }
}
