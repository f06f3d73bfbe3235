/*
 * Runs the workplace-entry step of SSO login and sends each user action to the activity-scoped
 * AuthenticatorViewModel as a LoginAction command. The view model's state LiveData drives the
 * screen: each new LoginSsoWorkplace state goes through updateUi, which sets the warning, progress
 * bar, enabled flags and input text, and schedules a delayed login retry when attempts run out.
 * The last rendered state is kept so the IME listener can apply the same guards as the confirm
 * button. Lifecycle callbacks attach the text watcher only while resumed and cancel a pending
 * retry on stop.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import com.calvinor.android.widget.setVisibleOrInvisible
import app.util3.ErrorMessage
import app.helpers.KeyboardUtils
import java.util.concurrent.TimeUnit
import app.auth2.LoginAction
import app.auth2.ViewState
import app.message.ErrorMessages
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import analytics3.TrackingScreenData
import app.auth.inject.AuthenticatorViewModel
import textwatcher.SimpleTextWatcher

/**
 * A [Fragment] representing a screen where the user enter its workplace.
 */
class LoginSsoWorkplaceFragment : Hilt_LoginSsoWorkplaceFragment() {

    private val screenTracker = TrackingScreenData("login_sso_workplace")

    private lateinit var container: ViewGroup
    private lateinit var workplaceView: EditText
    private lateinit var warningView: TextView
    private lateinit var progressBarView: View
    private lateinit var confirmButton: View
    private lateinit var ssoFindWithMailButton: View

    /**
     * Scoped with activityViewModels, so the view model belongs to the hosting activity and keeps
     * its state when this fragment's view is destroyed.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    /**
     * Null until the first LoginSsoWorkplace state arrives and again after onDestroyView, so the
     * next observed state is always rendered onto freshly inflated views.
     */
    private var workplaceState: ViewState.LoginSsoWorkplace? = null
    /**
     * Stops onStart from requesting focus and the keyboard on every restart; reset in
     * onDestroyView so a recreated view gets focus once.
     */
    private var hasRequestedFocus = false
    /**
     * Non-null while a delayed retry is posted, which keeps updateUi from stacking a second retry
     * for repeated blocked states.
     */
    private var pendingTimeout: Runnable? = null
    /**
     * The error whose snackbar is currently up; equal messages are not shown twice.
     */
    private var lastMessage: ErrorMessage? = null
    /**
     * Bound to the main looper, so the delayed retry runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * IME "done" triggers the same login command as the confirm button, except before the first
     * state arrives, while loading or while blocked.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
        val state = workplaceState
        if (actionId == EditorInfo.IME_ACTION_DONE && state != null && !state.isLoading && state.remainingAttemptsBeforeBlocking > 0) {
            viewModel.handleCommand(LoginAction.LoginSsoWorkplaceLoginClicked)
            true
        } else {
            // Returning false leaves the action to the system's default handling.
            false
        }
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Sends the whole current text on every change, so the view model always holds the
            // full workplace value.
            viewModel.handleCommand(LoginAction.LoginSsoWorkplaceInputChanged(workplaceView.text.toString()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(AppResourceIds.fragment_login_sso_workplace, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        workplaceState = null
        hasRequestedFocus = false
        hideKeyboard()
    }

    override fun onPause() {
        // The watcher is attached only between onResume and onPause, so a text change made while
        // not resumed, including setText from updateUi, sends no input command.
        workplaceView.removeTextChangedListener(textWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        workplaceView.addTextChangedListener(textWatcher)
    }

    override fun onStart() {
        super.onStart()
        if (!hasRequestedFocus) {
            workplaceView.requestFocus()
            KeyboardUtils.showKeyboard(requireContext(), workplaceView)
            hasRequestedFocus = true
        }
    }

    override fun onStop() {
        // Cancels a retry still waiting when the fragment stops; clearing the field lets a later
        // blocked state schedule a new one.
        pendingTimeout?.let { handler.removeCallbacks(it) }
        pendingTimeout = null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requireViewById<CalviNorToolbar>(ViewIds.toolbar).setOnNavigationClickListener {
            getBaseActivity().onBackPressed()
        }

        // Insets are requested for the root view before the child views are looked up.
        ViewCompat.requestApplyInsets(view)

        // Used as the anchor view for error snackbars.
        container = view.requireViewById(ViewIds.container)

        progressBarView = view.requireViewById(ViewIds.progress_bar)

        workplaceView = view.requireViewById<EditText>(ViewIds.workplace_input).apply {
            setOnEditorActionListener(editorActionListener)
        }
        warningView = view.requireViewById(ViewIds.workplace_warning)

        confirmButton = view.requireViewById<View>(ViewIds.confirm_button).apply {
            setOnClickListener { viewModel.handleCommand(LoginAction.LoginSsoWorkplaceLoginClicked) }
        }

        ssoFindWithMailButton = view.requireViewById<View>(ViewIds.sso_find_with_mail_button).apply {
            setOnClickListener { viewModel.handleCommand(LoginAction.LoginSsoWorkplaceBackClicked) }
        }

        // Tied to viewLifecycleOwner and ignores states of other login steps; a state equal to the
        // stored one is not rendered again.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ViewState.LoginSsoWorkplace) {
                if (workplaceState != state) {
                    updateUi(state)
                }

                workplaceState = state
            }
        }
    }

    private fun hideKeyboard() {
        requireActivity().currentFocus?.let { KeyboardUtils.hideKeyboard(requireContext(), it) }
    }

    private fun updateUi(state: ViewState.LoginSsoWorkplace) {
        val isLoading = state.isLoading
        val notFound = state.notFound
        // Zero or fewer remaining attempts counts as blocked: 0 blocks, 1 still allows a login.
        val isBlocked = state.remainingAttemptsBeforeBlocking <= 0

        // While blocked, one login command is posted 20 seconds later; the runnable clears
        // pendingTimeout, so a state that is still blocked afterwards schedules another.
        if (isBlocked) {
            if (pendingTimeout == null) {
                pendingTimeout = Runnable {
                    viewModel.handleCommand(LoginAction.LoginSsoWorkplaceLoginClicked)
                    pendingTimeout = null
                }.also { action ->
                    handler.postDelayed(action, TimeUnit.SECONDS.toMillis(20))
                }
            }
            warningView.text = getString(ResourceIds.login_sso_workplace_too_many_attempts)
        } else if (notFound) {
            warningView.text = getString(ResourceIds.login_sso_workplace_not_found)
        }

        warningView.setVisibleOrInvisible(notFound || isBlocked)

        progressBarView.setVisibleOrGone(isLoading)

        workplaceView.isEnabled = !isLoading

        // Confirm needs all three: not loading, a valid workplace and not blocked; a valid input
        // with 0 attempts left stays disabled.
        confirmButton.isEnabled = !isLoading && state.isValid && !isBlocked
        ssoFindWithMailButton.isEnabled = !isLoading

        // Only writes the text when it differs, so the state echoing what the user just typed
        // leaves the field untouched.
        if (workplaceView.text.toString() != state.workplace) {
            workplaceView.setText(state.workplace)
        }

        // Runs on every render whose state still carries an error; showMessage drops the duplicate
        // while its snackbar is visible.
        state.error?.let { showMessage(it) }
    }

    private fun showMessage(message: ErrorMessage) {
        // The same error is shown once while its snackbar is up; the view model is told it was
        // handled when the snackbar is dismissed.
        if (lastMessage == message) return
        lastMessage = message
        Snackbar.make(
            container,
            ErrorMessages.resolveText(message, requireContext()),
            Snackbar.LENGTH_LONG,
        ).apply {
            addCallback(
                object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // Clears lastMessage only if no newer message replaced it, then reports
                        // the error handled so the view model can drop it from state.
                        if (lastMessage == message) {
                            lastMessage = null
                        }
                        viewModel.handleCommand(LoginAction.ErrorHandled(message))
                    }
                },
            )
            show()
        }
    }

    companion object {
        fun newInstance() = LoginSsoWorkplaceFragment()
    }
}
