/*
 * Collects an email address for single sign-on login and shows a confirmation panel once the
 * shared view model reports it as sent. The activity-scoped AuthenticatorViewModel pushes
 * ViewState values; the fragment draws only LoginSsoMail states and sends typing, submit, back and
 * error-dismissal commands back to it as LoginAction values. The text watcher is attached only
 * after saved state is restored and detached before state is saved, so text the system restores is
 * never reported as user input. View-related fields are reset in onDestroyView so that a recreated
 * view starts fresh.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import analytics3.TrackingScreenData
import app.auth2.LoginAction
import app.auth2.PasswordEditState
import app.auth2.ViewState
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import androidx.core.content.ContextCompat as ContextColors
import app.util3.ErrorMessage as Cause
import app.helpers.KeyboardUtils
import app.message.ErrorMessages
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import textwatcher.SimpleTextWatcher
import app.auth.inject.AuthenticatorViewModel

public class LoginSsoMailFragment : Hilt_LoginSsoMailFragment() {
    public companion object Factory {
        public fun createFragment(): LoginSsoMailFragment = LoginSsoMailFragment()
    }

    /**
     * Scoped to the activity, so this fragment shares the view model and its state with the
     * activity and any other fragment that uses the same scope.
     */
    private val viewModelDelegate = activityViewModels<AuthenticatorViewModel>()

    private val viewModel: AuthenticatorViewModel
        get() = viewModelDelegate.value

    private lateinit var container: ViewGroup
    private lateinit var scrollView: ScrollView
    private lateinit var mainView: View
    private lateinit var sentView: View
    private lateinit var emailView: EditText
    private lateinit var sentSubtitleView: TextView
    private lateinit var closeSentButton: View
    private lateinit var trySentButton: View
    private lateinit var progressBarView: View
    private lateinit var confirmButton: View
    /**
     * Last state drawn, used to skip equal repeats; cleared in onDestroyView so a new view draws
     * the first state it receives even if that state is equal to the last one.
     */
    private var lastState: ViewState.LoginSsoMail? = null
    /**
     * Stops onStart from moving focus and opening the keyboard again on every restart; cleared
     * with the view so a recreated view gets focus once more.
     */
    private var focusRequested = false
    /**
     * Read only by commitAutofill, where true commits the autofill session and false cancels it.
     */
    private var autofillCommit = false
    /**
     * Error currently shown in a snackbar, kept so that a re-rendered state carrying the same
     * error does not stack a second snackbar.
     */
    private var lastError: Cause? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppResourceIds.fragmentLoginSsoMail, container, false)

    public override fun onDestroyView() {
        super.onDestroyView()
        lastState = null
        focusRequested = false
        // Hides the keyboard for whatever view currently has focus in the activity; nothing
        // happens if no view has focus.
        hideKeyboard()
        commitAutofill()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        // Detached before the state is saved so that restoring the text later does not echo back
        // to the view model as user input; it is attached again in onViewStateRestored or onResume.
        emailView.removeTextChangedListener(textWatcher)
        super.onSaveInstanceState(outState)
    }

    public override fun onResume() {
        super.onResume()
        // Attached again in case the state was saved without the view being restored afterwards.
        emailView.removeTextChangedListener(textWatcher)
        emailView.addTextChangedListener(textWatcher)
    }

    public override fun onStart() {
        super.onStart()
        if (!focusRequested) {
            emailView.requestFocus()
            showKeyboard()
            focusRequested = true
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar navigation hands off to the activity's back handling, as the close button on the
        // sent panel does.
        view.requireViewById<CalviNorToolbar>(ViewIds.toolbar).setOnNavigationClickListener {
            @Suppress("DEPRECATION")
            getBaseActivity().onBackPressed()
        }
        ViewCompat.requestApplyInsets(view)

        container = view.requireViewById(ViewIds.container)
        scrollView = view.requireViewById(ViewIds.scrollView)
        mainView = view.requireViewById(ViewIds.mainView)
        progressBarView = view.requireViewById(ViewIds.progressBar)
        emailView = view.requireViewById<EditText>(ViewIds.emailInput).apply {
            setOnEditorActionListener(editorActionListener)
        }
        confirmButton = view.requireViewById<View>(ViewIds.confirmButton).apply {
            setOnClickListener {
                viewModel.handleCommand(LoginAction.LoginSsoMailSubmitClicked)
            }
        }
        sentView = view.requireViewById(ViewIds.sentView)
        sentSubtitleView = sentView.requireViewById(ViewIds.sentSubtitle)
        closeSentButton = sentView.requireViewById<View>(ViewIds.closeSentButton).apply {
            setOnClickListener {
                @Suppress("DEPRECATION")
                getBaseActivity().onBackPressed()
            }
        }
        trySentButton = sentView.requireViewById<View>(ViewIds.trySentButton).apply {
            setOnClickListener {
                viewModel.handleCommand(LoginAction.LoginSsoMailBackClicked)
            }
        }

        // Tied to viewLifecycleOwner so updates stop when the view is destroyed; states of other
        // types are ignored and equal repeats are not drawn again.
        viewModel.state.observe(viewLifecycleOwner) { given ->
            if (given is ViewState.LoginSsoMail) {
                if (lastState != given) {
                    renderState(given)
                }
                lastState = given
            }
        }
    }

    public override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Enable only after attempting to restore the state
        emailView.addTextChangedListener(textWatcher)
    }

    private val screenTracker: TrackingScreenData = TrackingScreenData("login_sso_mail")
    private fun showKeyboard() = KeyboardUtils.showKeyboard(requireContext(), emailView)
    private fun hideKeyboard() = requireActivity().currentFocus?.let { KeyboardUtils.hideKeyboard(requireContext(), it) }

    /**
     * For example, Edit with isValid true shows the form, hides progress and enables both the
     * field and the button. Idle shows progress and disables both. Ready swaps to the sent panel
     * and scrolls it to the top.
     */
    private fun renderState(given: ViewState.LoginSsoMail) {
        val password = given.state

        val isInProgress = password is PasswordEditState.Idle
        val isValid = password is PasswordEditState.Edit && password.isValid
        val isReady = password is PasswordEditState.Ready

        mainView.setVisibleOrGone(!isReady)
        sentView.setVisibleOrGone(isReady)
        if (isReady) {
            scrollView.scrollTo(scrollView.scrollX, 0)
        }
        progressBarView.setVisibleOrGone(isInProgress)
        emailView.isEnabled = !isInProgress
        confirmButton.isEnabled = !isInProgress && isValid

        val viewModelEmail = given.email
        // setText fires the text watcher, so it is called only when the text differs; otherwise
        // every render would send the same email back to the view model as new input.
        if (emailView.text.toString() != viewModelEmail) {
            emailView.setText(viewModelEmail)
        }
        // A null or empty email leaves the previous subtitle in place; if the fragment has no
        // context, the subtitle is set to null.
        if (viewModelEmail?.isNotEmpty() == true) {
            sentSubtitleView.text = context?.let {
                it.getString(
                    ResourceIds.loginSsoMailSentSubtitle,
                    viewModelEmail,
                )
            }
        }

        // Only Edit states carry errors here, so an error is dropped from view while the request
        // is in progress or after the email is sent.
        if (password is PasswordEditState.Edit) {
            password.error?.let {
                showError(it)
            }
        }
    }

    private fun showError(it: Cause) {
        // The same cause is not shown again while its snackbar is up, even though every rendered
        // Edit state with an error reaches this call.
        if (lastError != it) {
            lastError = it
            Snackbar.make(container, ErrorMessages.resolveText(it, requireContext()), Snackbar.LENGTH_LONG)
                .addCallback(object : Snackbar.Callback() {
                    // Reports the error as handled on every dismissal, but clears lastError only
                    // if no newer error has replaced it meanwhile.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        viewModel.handleCommand(LoginAction.ErrorHandled(it))
                        if (lastError == it) {
                            lastError = null
                        }
                    }
                })
                .show()
        }
    }

    /**
     * Only the keyboard's Done action submits the form; returning false for other actions leaves
     * them to the default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, i, _ ->
        when (i) {
            EditorInfo.IME_ACTION_DONE -> {
                viewModel.handleCommand(LoginAction.LoginSsoMailSubmitClicked)
                true
            }
            else -> false
        }
    }

    /**
     * Sends the field's full current text rather than the changed span, so the view model always
     * holds the whole address.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.handleCommand(
                LoginAction.LoginSsoMailInputChanged(
                    emailView.text.toString(),
                ),
            )
        }
    }

    /**
     * Does nothing when no AutofillManager is available; it is called from onDestroyView, so the
     * session ends when the form's view goes away.
     */
    private fun commitAutofill() {
        ContextColors.getSystemService(requireContext(), AutofillManager::class.java)?.let { manager ->
            if (this.autofillCommit) {
                manager.commit()
            } else {
                manager.cancel()
            }
        }
    }
}
