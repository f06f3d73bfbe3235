package com.calvinor.android.features.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import analytics3.TrackingScreenData
import app.auth.inject.AuthenticatorViewModel
import app.auth2.ErrorState
import app.auth2.LoadState
import app.auth2.LoginAction
import app.auth2.ViewState
import appresources.R
import app.message.ErrorMessages
import app.util3.ErrorMessage
import com.calvinor.android.features.contentlegacy.widget.FullScreenProgressView
import com.calvinor.android.widget.setVisibleOrGone
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder

class LaunchFragment : Hilt_LaunchFragment() {

    companion object {
        fun newInstance() = LaunchFragment()
    }

    /**
     * Scoped to the activity so this fragment shares the authenticator state with other fragments
     * of the same activity.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private val screenData = TrackingScreenData(screenTag = "onboarding")

    private var isWideLayout = false

    private lateinit var fullScreenProgressView: FullScreenProgressView

    /**
     * Displays an error dialog.
     *
     * @param error [ErrorMessage] to display in the dialog.
     */
    private fun showErrorDialog(error: ErrorMessage, onConfirm: () -> Unit) {
        AlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialog)
            .setMessage(ErrorMessages.resolveText(error, requireContext()))
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_ok) { dialog, which -> onDialogConfirmed(onConfirm, dialog, which) }
            .show()
    }

    /**
     * Triggered when the dialog was confirmed.
     *
     * @param action Action to perform when clicked.
     * @param dialog [DialogInterface] which is being confirmed.
     * @param which Indicate which button was clicked on the dialog.
     */
    private fun onDialogConfirmed(action: () -> Unit, dialog: DialogInterface, which: Int) {
        // The action runs before dismissal, so a callback that finishes the activity still sees
        // the dialog attached.
        action()
        dialog.dismiss()
    }

    /**
     * Triggered when the login button is clicked.
     *
     * @param view Login button [View] which was clicked.
     */
    private fun onLoginClicked(view: View) {
        viewModel.handleCommand(
            LoginAction.CheckLocation(
                isAvailableWorldwide = false,
                hasPolicies = false,
                urlPolicies = null,
                urlTermsAndConditions = null,
                organizationId = null,
                otpData = null
            )
        )
    }

    /**
     * Empty view click listener. Used to intercept click when a view is displayed.
     *
     * @param view [View] which was clicked.
     */
    private fun onEmptyClick(view: View) {
        // Intercept click events
    }

    /**
     * Handles setting the state of the screen.
     *
     * @param state [ViewState] to set on the screen.
     */
    private fun handleState(state: ViewState) {
        when (state) {
            is ViewState.Onboarding -> {
                val signInState = state.otpSignInState
                val loadingState = state.localizationLoadingState
                showState(signInState, loadingState)
                val substateShowsError = (signInState is ErrorState.Error && signInState.error != null) ||
                    (loadingState is LoadState.Error && loadingState.error != null)
                // A null error shows no dialog; the loading overlay is still updated from the
                // substates first.
                state.error?.takeIf { !substateShowsError }?.let { error ->
                    showErrorDialog(error, ::onErrorDismissed)
                }
            }
            else -> {}
        }
    }

    /**
     * Triggered when the onboarding error dialog is confirmed.
     */
    private fun onErrorDismissed() {
        // Confirming an onboarding error sends OnSsoClicked and then closes the hosting activity.
        viewModel.handleCommand(LoginAction.OnSsoClicked)
        activity?.finish()
    }

    /**
     * Triggered when the error dialog of the [ErrorState] is confirmed.
     */
    private fun onWorkplaceClicked() {
        viewModel.handleCommand(LoginAction.OnWorkplaceClicked)
    }

    /**
     * Triggered when the error dialog of the [LoadState] is confirmed.
     */
    private fun onTermsClicked() {
        viewModel.handleCommand(LoginAction.OnTermsClicked)
    }

    /**
     * Sets the screen in the correct state.
     *
     * @param errorState State which may show loading or an error.
     * @param loadState State which may show loading or an error.
     */
    private fun showState(errorState: ErrorState?, loadState: LoadState?) {
        // Either state loading keeps the overlay visible; it is gone only when neither is
        // ErrorState.Loading or LoadState.Loading.
        fullScreenProgressView.setVisibleOrGone(errorState is ErrorState.Loading || loadState is LoadState.Loading)
        if (errorState is ErrorState.Error) {
            errorState.error?.let { error ->
                showErrorDialog(error, ::onWorkplaceClicked)
                // The return means that when both states carry an error only the errorState dialog
                // is shown, so two non-cancelable dialogs are never stacked.
                return
            }
        }
        if (loadState is LoadState.Error) {
            loadState.error?.let { error -> showErrorDialog(error, ::onTermsClicked) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The resource value selects fragment_launch_wide or fragment_launch; both must contain
        // full_screen_progress_view, login_button and config_title.
        isWideLayout = resources.getBoolean(R.bool.wide_layout)
        val layoutId = when (isWideLayout) {
            true -> R.layout.fragment_launch_wide
            else -> R.layout.fragment_launch
        }
        val view = inflater.inflate(layoutId, container, false)
        fullScreenProgressView = view.requireViewById(R.id.full_screen_progress_view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val loginButton = view.requireViewById<View>(R.id.login_button)
        val configTitle = view.requireViewById<View>(R.id.config_title)

        configTitle.setVisibleOrGone(resources.getBoolean(R.bool.show_config_title))

        loginButton.setOnClickListener(::onLoginClicked)
        // Clicks on the visible progress overlay are consumed so the login button underneath
        // cannot start a second login while loading.
        fullScreenProgressView.setOnClickListener(::onEmptyClick)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // fullScreenProgressView is never touched before onCreateView sets it.
        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }
}
