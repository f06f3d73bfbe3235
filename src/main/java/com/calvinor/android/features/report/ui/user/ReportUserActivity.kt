/*
 * Hosts the report-user flow and closes it when the shared view model says so. Every GlobalState
 * emission goes through handleGlobalState, which ignores a state equal to the last one rendered.
 * On Open, renderState adds ReportUserFragment unless one already exists, passing it the user id
 * from the intent extra that createIntent sets. On Close, it finishes the activity. Up navigation
 * does not finish directly: it dispatches Cancel, and the activity ends only once the view model
 * emits Close.
 */
package com.calvinor.android.features.report.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.reportuser.ReportAction
import app.livedata.observeNonNull
import resources.R
import states.GlobalState
import viewmodel.ChatChannelGroupSettingsViewModel

/**
 * Host activity.
 *
 *
 * Mostly used to host the first fragment and marshall the close event (as the [com.calvinor.android.widget.CalviNorToolbar]
 * is hosted inside the fragment).
 */
class ReportUserActivity : Hilt_ReportUserActivity() {

    /**
     * Scoped to this activity, and the fragment gets the same instance through activityViewModels,
     * so actions from either side act on one shared state.
     */
    private val viewModel: ChatChannelGroupSettingsViewModel by viewModels()

    /**
     * The last state that was rendered, which handleGlobalState compares against to drop repeated
     * emissions.
     */
    private var lastState: GlobalState? = null

    override fun onSupportNavigateUp(): Boolean {
        // Returns true without finishing, because closing waits for the view model's Close state.
        viewModel.dispatch(ReportAction.Cancel)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_user)
        viewModel.state.observeNonNull(this) { handleGlobalState(it) }
    }

    private fun handleGlobalState(globalState: GlobalState) {
        // The != check is an equals comparison, so an emission equal to the last rendered state
        // causes no fragment lookup and no second finish call.
        if (globalState != lastState) {
            lastState = globalState
            renderState(globalState)
        }
    }

    fun renderState(state: GlobalState) {
        when (state) {
            is GlobalState.Open -> {
                val fragmentManager = supportFragmentManager
                val containerViewId = R.id.fragment_container
                val fragmentTag = ReportUserFragment.TAG
                // The tag lookup means an Open state never adds a second fragment, for example
                // when a fragment is already in the container after the activity is recreated.
                if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                    // Throws when the activity was started without the extra that createIntent
                    // puts in.
                    val userId = requireNotNull(intent.getStringExtra(EXTRA_USER_ID))
                    val fragment = ReportUserFragment.FACTORY.newInstance(userId)
                    fragmentManager.beginTransaction().add(containerViewId, fragment, fragmentTag)
                        .commit()
                }
            }
            is GlobalState.Close -> {
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "com.calvinor.android.extra.userId"

        /**
         * Creates the intent to open the activity.
         *
         * @param context context
         * @param userId the user ID to report.
         * @return the activity intent.
         */
        fun createIntent(context: Context, userId: String): Intent {
            val intent = Intent(context, ReportUserActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            return intent
        }
    }
}
