/*
 * Hosts the journey home screen in Compose: it sends a Start command to its view model, then draws
 * whatever screen state the view model's live data emits. A Details state renders
 * JourneyHomeScreen with the two injected assisted factories, and a Finished state closes the
 * activity. The factories are field-injected lateinit properties, so they are only read inside
 * composition, after onCreate has begun.
 */
package com.calvinor.android.features.journeys.screen.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import assignmentlist.AssignmentListViewModel
import app.enrollmentlist.EnrollmentListViewModel
import javax.inject.Inject
import app.journey2.JourneyHomeScreen
import app.journey2.JourneyHomeViewModel
import journey.home.JourneyHomeCommand
import journey.screen2.ScreenState
import theme.AppTheme

public class JourneyHomeActivity :
    Hilt_JourneyHomeActivity() {
    private val viewModel by viewModels<JourneyHomeViewModel>()

    @Inject
    public lateinit var enrollmentListViewModelAssistedFactory: EnrollmentListViewModel.Factory

    @Inject
    public lateinit var assignmentListViewModelAssistedFactory: AssignmentListViewModel.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Hilt base class injects the lateinit factories during this call, so it must come
        // before anything reads them.
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation after a configuration change, so Start can
        // be sent again to the same view model.
        viewModel.dispatch(JourneyHomeCommand.Start)
        setContent {
            AppTheme {
                // Null until the live data emits a value, so nothing is drawn before the first
                // state arrives.
                val currentState: ScreenState? = viewModel.liveState.observeAsState().value

                currentState?.let {
                    when (it) {
                        is ScreenState.Finished -> finish()
                        is ScreenState.Details -> {
                            JourneyHomeScreen(
                                screenState = it.screenState,
                                enrollmentListViewModelAssistedFactory,
                                assignmentListViewModelAssistedFactory = assignmentListViewModelAssistedFactory,
                            )
                        }
                    }
                }
            }
        }
    }

    public companion object IntentFactory {
        public fun createIntent(context: Context): Intent {
            return Intent(context, JourneyHomeActivity::class.java)
        }
    }
}
