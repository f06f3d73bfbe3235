/*
 * Shows the details of an enrollment chosen by the launching intent, and closes or redraws as the
 * view model's state changes. onCreate resolves the target first and finishes at once if neither
 * extra is present. It then observes state, setting Compose content for each Loaded state and
 * finishing on Closed. Activities started through the launcher report back to the view model as a
 * ResultReceived event.
 */
package com.calvinor.android.features.journeys.screen.enrollmentDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import enrollmentdetails.EnrollmentDetailsView
import enrollmentdetails.EnrollmentDetailsViewModel
import events.EnrollmentDetailsEvent
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.journey.EnrollmentId
import app.journey.EnrollmentSelector
import app.journey.JourneyId
import state.EnrollmentDetailsState
import theme.AppTheme

@AndroidEntryPoint
class EnrollmentDetailsActivity : Hilt_EnrollmentDetailsActivity() {

    companion object {

        /**
         * Only the enrollment id extra is put here, so an intent built this way resolves to ById
         * in readEnrollmentTarget.
         */
        fun createIntent(context: Context, enrollmentId: EnrollmentId) =
            Intent(context, EnrollmentDetailsActivity::class.java).putExtra(
                "com.calvinor.android.extra.ENROLLMENT_ID",
                enrollmentId.value,
            )
    }

    private val viewModel: EnrollmentDetailsViewModel by viewModels()
    private var currentState2: EnrollmentDetailsState? = null

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires; the result's contents are not read, only the event is
     * sent.
     */
    private val resultLauncher2 = registerForActivityResult(StartActivityForResult()) { result ->
        viewModel.dispatch(EnrollmentDetailsEvent.ResultReceived)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // return finish() leaves onCreate right after finishing, so no observer or content is set
        // up without a target.
        val enrollmentTarget = readEnrollmentTarget() ?: return finish()

        viewModel.state.observe(this) { newState ->
            if (newState != currentState2) {
                when (newState) {
                    is EnrollmentDetailsState.Closed -> finish()
                    is EnrollmentDetailsState.Loaded -> {
                        setContent {
                            AppTheme {
                                EnrollmentDetailsView(
                                    enrollmentState = newState.details,
                                    enrollmentTarget = enrollmentTarget,
                                    launcher = resultLauncher2
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun readEnrollmentTarget(): EnrollmentSelector? {
        val enrollmentId = intent.getStringExtra("com.calvinor.android.extra.ENROLLMENT_ID")
        val journeyId = intent.getStringExtra("com.calvinor.android.extra.JOURNEY_ID")
        // An enrollment id wins when both extras are present; when neither is present, null makes
        // onCreate finish.
        return if (enrollmentId != null) EnrollmentSelector.ById(
            EnrollmentId(
                enrollmentId
            )
        )
        else if (journeyId != null) EnrollmentSelector.ByJourney(
            JourneyId(journeyId)
        )
        else null
    }
}
