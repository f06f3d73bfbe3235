/*
 * Runs a social-network sign-in screen and turns the sign-in outcome into an activity result for
 * the caller. onCreate looks up the SocialNetwork from the intent extra, observes the ViewModel's
 * state, sends StartSignIn and adds a SignInFragment. Success finishes with RESULT_OK, cancel with
 * RESULT_CANCELED, and failure with SHOW_ERROR_DIALOG plus the reason in EXTRA_ERROR_MESSAGE. Back
 * and up both route through the ViewModel as CancelCommand, so the observer finishes the activity.
 */
package com.calvinor.android.features.garrilio.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.calvinor.android.R
import com.calvinor.android.features.garrilio.model.SocialNetwork
import com.calvinor.android.features.garrilio.signin.presentation.SignInCommand
import com.calvinor.android.features.garrilio.signin.presentation.SignInState
import com.calvinor.android.tracking.SignInScreenEvent
import com.calvinor.android.tracking.SignInSuccessEvent
import com.calvinor.android.tracking.TrackingManager
import javax.inject.Inject

class SocialNetworkSignInActivity : BaseSignInActivity() {

    private val viewModel: SocialNetworkSignInViewModel by viewModels()
    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Sends CancelCommand so the observer finishes with RESULT_CANCELED; it differs from
     * handleNavigateUp only in the returned flag, whose effect BaseSignInActivity decides.
     */
    override fun handleBackPressed(): Boolean {
        viewModel.onCommand(SignInCommand.CancelCommand)
        return true
    }

    override fun handleNavigateUp(): Boolean {
        viewModel.onCommand(SignInCommand.CancelCommand)
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is required: createIntent accepts a null id, but a missing or null extra makes
        // requireNotNull throw here.
        val socialNetworkId =
            requireNotNull(intent.getStringExtra(EXTRA_SOCIAL_NETWORK_ID))
        // first throws NoSuchElementException if no SocialNetwork has this id.
        val socialNetwork = SocialNetwork.values().first { it.id == socialNetworkId }

        val fm = supportFragmentManager
        // LiveData replays its latest value to a new observer, so after recreation a terminal
        // state already reached finishes the activity again. States other than the three handled
        // below, such as Loading or Authenticated, change nothing here.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                SignInState.Succeeded -> {
                    setResult(Activity.RESULT_OK)
                    trackingManager.track(SignInSuccessEvent)
                    finish()
                }

                SignInState.Cancelled -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

                is SignInState.Failed -> {
                    val data = Intent()
                    data.putExtra(EXTRA_ERROR_MESSAGE, state.reason)
                    setResult(SHOW_ERROR_DIALOG, data)
                    finish()
                }

                else -> {
                    // ignore
                }
            }
        })

        // Sent on every onCreate, including after rotation; the ViewModel ignores it once any
        // state exists, so sign-in starts only once.
        viewModel.onCommand(SignInCommand.StartSignIn(appComponent.session().organizationId(), socialNetwork))

        // After recreation the fragment manager restores the fragment under FRAGMENT_TAG, so a new
        // one is added only on first creation.
        if ((fm.findFragmentByTag(FRAGMENT_TAG) as SignInFragment?) == null) {
            val fragment = SignInFragment()
            fm.beginTransaction().add(R.id.content, fragment, FRAGMENT_TAG).commit()
        }

        trackingManager.track(SignInScreenEvent)
    }

    override fun shouldShowToolbar(): Boolean = false

    companion object {

        private const val EXTRA_SOCIAL_NETWORK_ID = "com.calvinor.android.extra.socialNetworkId"
        const val EXTRA_ERROR_MESSAGE = "com.calvinor.android.extra.errorMessage"
        const val SHOW_ERROR_DIALOG = 190419
        private const val FRAGMENT_TAG = "frag:fragment_sign_in"

        fun createIntent(context: Context, socialNetworkId: String?): Intent =
            Intent(context, SocialNetworkSignInActivity::class.java).apply {
                putExtra(EXTRA_SOCIAL_NETWORK_ID, socialNetworkId)
            }
    }
}
