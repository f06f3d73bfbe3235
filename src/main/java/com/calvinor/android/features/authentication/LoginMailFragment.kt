/*
 * Runs the two-step email-then-password login screen against an AuthenticatorViewModel shared with
 * the hosting activity. Each edit of either field is sent to the view model as a command. The
 * observed state is compared with the last rendered one, and only a changed state reaches
 * renderState. renderState shows the email step, the password step or an empty loading state.
 * Views are bound in onViewCreated, and text watchers plus state observation are attached later in
 * onViewStateRestored. onDestroyView resets the per-view flags and ends the keyboard and autofill
 * session.
 */
package com.calvinor.android.features.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels

import analytics3.TrackingScreenData

import com.google.android.material.textfield.TextInputLayout
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setTextPreservingWatcher as setTextSilently
import com.calvinor.android.widget.setVisibleOrGone

import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.util3.ErrorMessage
import app.helpers.KeyboardUtils
import app.links.CalviNorIntents
import app.auth2.EditState
import app.auth2.LoginAction
import app.auth2.ViewState
import resources.R
import textwatcher.SimpleTextWatcher
import app.auth.inject.AuthenticatorViewModel

import javax.inject.Inject

class LoginMailFragment : Hilt_LoginMailFragment() {

    private val screenData = TrackingScreenData("login_mail")

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Scoped to the activity, so the same instance and its state outlive this fragment's view and
     * are shared with other fragments of that activity.
     */
    private val viewModel by activityViewModels<AuthenticatorViewModel>()

    // Forwards every edit of the email or password field to the view model.
    private val textWatcher = object : SimpleTextWatcher() {
        // Reads both fields whichever one changed, so every command carries the current email and
        // password pair.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            val email = emailView.text.toString()
            val password = passwordView.text.toString()
            viewModel.handleCommand(LoginAction.EmailInputChanged(email, password))
        }
    }

    /**
     * The lambda's Boolean result tells the TextView whether the editor action was consumed.
     */
    private val editorActionListener = TextView.OnEditorActionListener { textView, actionId, keyEvent ->
        onEditorDone(textView, actionId, keyEvent)
    }

    /**
     * Lets handleState skip re-rendering an equal state. It is cleared in onDestroyView so a
     * recreated view renders the first state it receives.
     */
    private var lastState: ViewState.LoginMail? = null
    /**
     * onStart runs again each time the screen returns to the foreground, so this flag limits the
     * initial focus and keyboard to once per view.
     */
    private var focusRequested = false
    private var shouldCommitAutofill = false
    /**
     * Holds the error whose dialog is open, so a re-emitted state with the same error does not
     * stack a second dialog.
     */
    private var pendingError: ErrorMessage? = null

    private lateinit var containerView: ViewGroup
    private lateinit var emailGroup: Group
    private lateinit var emailView: EditText
    private lateinit var passwordGroup: Group
    private lateinit var passwordView: EditText
    private lateinit var passwordContainer: TextInputLayout
    private lateinit var passwordSubtitleView: TextView
    private lateinit var confirmButton: View
    private lateinit var signInButton: View
    private lateinit var forgotPasswordButton: View
    private lateinit var progressBarView: View
    private lateinit var findCredentialTitle: View
    private lateinit var findCredentialButton: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_mail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lastState = null
        focusRequested = false
        // hideKeyboard needs the activity's current focus, so it runs while the activity is still
        // attached.
        hideKeyboard()
        finishAutofill()
    }

    override fun onStart() {
        super.onStart()
        if (!focusRequested) {
            emailView.requestFocus()
            KeyboardUtils.showKeyboard(requireContext(), emailView)
            focusRequested = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<CalviNorToolbar>(R.id.toolbar)
            .setOnNavigationClickListener { onNavigateBack(it) }
        // Asks the framework to dispatch window insets to the freshly inflated hierarchy.
        ViewCompat.requestApplyInsets(view)
        containerView = view.requireViewById(R.id.root)
        emailGroup = view.requireViewById(R.id.email_group)
        passwordGroup = view.requireViewById(R.id.password_group)
        emailView = view.requireViewById(R.id.email)
        confirmButton = view.requireViewById(R.id.confirm)
        confirmButton.setOnClickListener { onConfirmClick(it) }
        findCredentialTitle = view.requireViewById(R.id.find_credential_title)
        findCredentialButton = view.requireViewById(R.id.find_credential)
        passwordSubtitleView = view.requireViewById(R.id.password_subtitle)
        passwordView = view.requireViewById(R.id.password)
        passwordView.setOnEditorActionListener(editorActionListener)
        passwordContainer = view.requireViewById(R.id.password_container)
        progressBarView = view.requireViewById(R.id.bottom_progress_bar)
        signInButton = view.requireViewById(R.id.sign_in)
        signInButton.setOnClickListener { onSignInClick(it) }
        forgotPasswordButton = view.requireViewById(R.id.forgot_password)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Added after super restores the EditText contents, so restored text does not fire
        // EmailInputChanged.
        emailView.addTextChangedListener(textWatcher)
        passwordView.addTextChangedListener(textWatcher)
        // Bound to the view lifecycle, so the observer is dropped in onDestroyView and re-added
        // for the next view.
        viewModel.state.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun launchAccountSignIn(link: String) {
        val context = requireContext()
        // requireNotNull throws if the theme config or its color is absent. The color is passed to
        // openUrl along with the link.
        val contentOnPrimaryColor = requireNotNull(
            AppContainer.from(context).themeConfig?.contentOnPrimaryColor
        ).toInt()
        calviNorIntents.openUrl(requireActivity(), contentOnPrimaryColor, link)
        viewModel.handleCommand(LoginAction.OnForgotPasswordClicked)
    }

    private fun showErrorDialog(error: ErrorMessage) {
        // Equality check. If the same error arrives twice, only one dialog opens; after dismissal
        // pendingError is null again, so a later error can show.
        if (pendingError != error) {
            pendingError = error
            AlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.login_mail_error_title)
                .setMessage(R.string.login_mail_error_message)
                .setCancelable(true)
                .setOnDismissListener { dispatchDialogConfirm(error, it) }
                .setPositiveButton(R.string.login_mail_error_ok, ::dismissDialog)
                .show()
        }
    }

    private fun dispatchDialogConfirm(error: ErrorMessage, dialog: DialogInterface) {
        viewModel.handleCommand(LoginAction.ErrorHandled(error))
        pendingError = null
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun hideKeyboard() {
        // The activity may have no focused view, in which case there is nothing to hide.
        val focusView = requireActivity().currentFocus
        if (focusView != null) {
            KeyboardUtils.hideKeyboard(requireContext(), focusView)
        }
    }

    private fun finishAutofill() {
        // Returns null when the platform offers no autofill service, and then the session is left
        // alone.
        val autofillManager = ContextCompat.getSystemService(requireContext(), AutofillManager::class.java)
        if (autofillManager != null) {
            // commit lets the autofill service save the entered values, while cancel discards the
            // session.
            if (shouldCommitAutofill) {
                autofillManager.commit()
            } else {
                autofillManager.cancel()
            }
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed by returning true. Other actions return false and keep
     * their default handling. keyEvent is null for soft-keyboard actions.
     */
    private fun onEditorDone(view: TextView, actionId: Int, keyEvent: KeyEvent?) = when (actionId) {
        EditorInfo.IME_ACTION_DONE -> {
            submitSignIn()
            true
        }
        else -> false
    }

    private fun onNavigateBack(view: View) {
        getBaseActivity().onBackPressed()
    }

    private fun onConfirmClick(view: View) {
        viewModel.handleCommand(LoginAction.SsoCustomerRequested)
    }

    private fun onSignInClick(view: View) {
        submitSignIn()
    }

    private fun onFindCredentialClick(link: String, view: View) {
        viewModel.handleCommand(LoginAction.LoginFirstSignInClicked(link))
    }

    /**
     * Shared by the sign-in button and the keyboard Done action, so both submit the same way.
     */
    private fun submitSignIn() {
        viewModel.handleCommand(LoginAction.SsoCustomerRetried)
    }

    private fun handleState(state: ViewState) {
        // States of other screens are ignored and leave lastState unchanged. For example, a
        // LoginMail state equal to the previous one is skipped even if another state type came in
        // between.
        if (state is ViewState.LoginMail) {
            if (lastState != state) {
                renderState(state)
            }
            lastState = state
        }
    }

    private fun renderState(state: ViewState.LoginMail) {
        val editState = state.state
        // The progress bar shows only in the Empty state, which also locks the password field and
        // sign-in button.
        val isLoading = editState is EditState.Empty
        when (editState) {
            is EditState.Empty -> {
                passwordView.isEnabled = false
                signInButton.isEnabled = false
                passwordContainer.endIconMode = TextInputLayout.END_ICON_NONE
            }
            is EditState.EditEmail -> {
                emailGroup.setVisibleOrGone(true)
                passwordGroup.setVisibleOrGone(false)
                confirmButton.isEnabled = editState.isValid
                // The text is written only when it differs, and the watcher is handed over so this
                // programmatic write is not echoed back as user input.
                if (emailView.text.toString() != state.email) {
                    emailView.setTextSilently(state.email, textWatcher)
                }
                // Falls back to an empty string when the organization, its configuration or the
                // link is null, which hides both find-credential views.
                val how = state.organization?.mobileLoginConfiguration?.linkDocHowToLogin ?: ""
                findCredentialTitle.setVisibleOrGone(how.isNotEmpty())
                findCredentialButton.setVisibleOrGone(how.isNotEmpty())
                // Re-bound on every render so the click sends the link from the latest state.
                findCredentialButton.setOnClickListener { onFindCredentialClick(how, it) }
                val accountLogin = editState.firstSignInLink
                // A non-null link opens the browser on each distinct state carrying it. Equal
                // re-emissions are filtered out by handleState.
                if (accountLogin != null) {
                    launchAccountSignIn(accountLogin)
                }
            }
            is EditState.EditPassword -> {
                emailGroup.setVisibleOrGone(false)
                passwordGroup.setVisibleOrGone(true)
                passwordView.isEnabled = true
                passwordSubtitleView.text = state.email
                signInButton.isEnabled = editState.isValid
                // The visibility toggle appears only once the password has text. The mode is
                // assigned only when it changes.
                val endIconMode = if (passwordView.text.isEmpty()) {
                    TextInputLayout.END_ICON_NONE
                } else {
                    TextInputLayout.END_ICON_PASSWORD_TOGGLE
                }
                if (passwordContainer.endIconMode != endIconMode) {
                    passwordContainer.endIconMode = endIconMode
                }
                // Focus moves to the password field on every password-step render.
                passwordView.requestFocus()
                if (passwordView.text.toString() != state.password) {
                    passwordView.setTextSilently(state.password, textWatcher)
                }
                forgotPasswordButton.visibility = View.GONE
                // Errors surface only in the password step, through the dialog.
                val error = editState.error
                if (error != null) {
                    showErrorDialog(error)
                }
            }
        }
        progressBarView.setVisibleOrGone(isLoading)
    }

    companion object {

        /**
         * Takes no arguments; everything the screen shows comes from the shared view model.
         */
        fun newInstance(): LoginMailFragment = LoginMailFragment()
    }
}
