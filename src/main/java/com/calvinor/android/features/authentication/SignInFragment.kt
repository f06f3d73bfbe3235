/*
 * Shows the sign-in choices (workplace, Google, Microsoft) and mirrors the shared view model's
 * SignIn state onto them. Creating the fragment sends ContinueClicked, and each button sends its
 * own LoginAction. Each distinct SignIn state sets the progress bar and the enabled and visible
 * flags of the buttons, and shows a message when Google is disabled. An error in the state opens a
 * non-cancelable dialog whose OK button sends ErrorHandled. lastState keeps equal states from
 * being rendered twice, and lastError keeps an equal error from opening a second dialog.
 */
package com.calvinor.android.features.authentication

import analytics3.TrackingScreenData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import app.auth2.LoginAction
import app.auth2.ViewState
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.util3.ErrorMessage
import app.message.ErrorMessages
import resources.R
import app.auth.inject.AuthenticatorViewModel

@AndroidEntryPoint
internal class SignInFragment : Hilt_SignInFragment() {

    private val viewModel by activityViewModels<AuthenticatorViewModel>()

    private val logTag = TrackingScreenData("login")

    private lateinit var progressBarView: ProgressBar
    private lateinit var signInTitleView: View
    private lateinit var signInWithWorkplaceView: View
    private lateinit var signInWithWorkplaceTitleView: View
    private lateinit var signInWithGoogleView: View
    private lateinit var signInWithMicrosoftView: View
    private lateinit var errorMessageView: TextView
    private var contentView: View? = null

    /**
     * Last SignIn state seen; reset in onDestroyView so a recreated view renders the first state
     * it observes.
     */
    private var lastState: ViewState.SignIn? = null
    /**
     * Error whose dialog is currently open; null when no dialog is open.
     */
    private var lastError: ErrorMessage? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate, so it goes out once for each fragment instance, not each time the
        // view is recreated.
        viewModel.handleCommand(LoginAction.ContinueClicked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lastState = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is not kept in a field; only its navigation listener is set.
        view.requireViewById<CalviNorToolbar>(R.id.toolbar).apply {
            setOnNavigationClickListener(::handleNavigationClick)
        }

        ViewCompat.requestApplyInsets(view)

        contentView = view.requireViewById(R.id.layout_content)
        errorMessageView = view.requireViewById(R.id.text_error_message)
        progressBarView = view.requireViewById(R.id.progress_bar)
        signInTitleView = view.requireViewById(R.id.text_sign_in)


        signInWithWorkplaceTitleView = view.requireViewById(R.id.text_sign_in_by_workplace)
        signInWithWorkplaceView = view.requireViewById<View>(R.id.button_sign_in_workplace).apply {
            setOnClickListener(::onWorkplaceClick)
        }
        signInWithGoogleView = view.requireViewById<View>(R.id.button_sign_in_google).apply {
            setOnClickListener(::onGoogleClick)

        }
        signInWithMicrosoftView = view.requireViewById<View>(R.id.button_sign_in_microsoft).apply {
            setOnClickListener(::onMicrosoftClick)
        }

        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }

    /**
     * Back navigation
     */
    private fun handleNavigationClick(view: View) {
        getBaseActivity().onBackPressed()
    }

    /**
     * Workplace Sign In button
     */
    private fun onWorkplaceClick(view: View) {
        // The workplace button sends SsoCustomerCancelled; the next state comes from the view
        // model.
        viewModel.handleCommand(LoginAction.SsoCustomerCancelled)
    }

    /**
     * Google Sign In button
     */
    private fun onGoogleClick(view: View) {
        // The Google button sends SignInStarted.
        viewModel.handleCommand(LoginAction.SignInStarted)
    }

    /**
     * Microsoft Sign In button
     */
    private fun onMicrosoftClick(view: View) {
        // The Microsoft button sends SignInRequested.
        viewModel.handleCommand(LoginAction.SignInRequested)
    }


    private fun showErrorDialog(error: ErrorMessage) {
        // An equal error is not shown twice, since the same state can be rendered again before
        // ErrorHandled clears it. lastError is cleared when the dialog is dismissed, so a repeated
        // identical error is shown again.
        if (lastError != error) {
            lastError = error
            AlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
                .setMessage(ErrorMessages.resolveText(error, requireContext()))
                .setCancelable(false)
                .setPositiveButton(R.string.ok_button) { dialog, _ ->
                    viewModel.handleCommand(LoginAction.ErrorHandled(error))
                    lastError = null
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * Handles a new state from the view model.
     */
    private fun handleState(state: ViewState) {
        if (state is ViewState.SignIn) {
            val oldState = lastState
            // renderState does not read lastState, so updating it after rendering gives the same
            // result as updating it before.
            if (oldState != state) {
                renderState(state)
            }
            lastState = state
        }
    }

    /**
     * Adapt the view to a new state.
     * Called when the view model notifies us that the state changed.
     */
    private fun renderState(state: ViewState.SignIn) {
        // display or hide the progress indicator
        progressBarView.setVisibleOrGone(state.isLoading)

        // disable interactions when loading
        signInTitleView.isEnabled = !state.isLoading
        signInWithWorkplaceView.isEnabled = !state.isLoading
        // When Microsoft is forced, the workplace button and its title are removed from the
        // layout. The Microsoft button's visibility is never changed here.
        signInWithWorkplaceView.setVisibleOrGone(!state.isMicrosoftForced)
        signInWithWorkplaceTitleView.setVisibleOrGone(!state.isMicrosoftForced)
        // Enabled only when not loading and Google is enabled. For example, isLoading=false with
        // isGoogleEnable=false leaves the Google button disabled but still visible unless
        // Microsoft is forced.
        signInWithGoogleView.isEnabled = !state.isLoading && state.isGoogleEnable
        signInWithGoogleView.setVisibleOrGone(!state.isMicrosoftForced)
        signInWithMicrosoftView.isEnabled = !state.isLoading
        // The message shows exactly when Google is disabled, whatever isMicrosoftForced is.
        errorMessageView.setVisibleOrGone(!state.isGoogleEnable)

        // Called on every distinct state; showErrorDialog itself skips an error equal to the one
        // already shown.
        state.error?.let {
            showErrorDialog(it)
        }
    }

    companion object Factory {
        /**
         * Returns a new fragment with no arguments; all its data comes from the shared view model.
         */
        fun create(): SignInFragment {
            return SignInFragment()
        }
    }
}
