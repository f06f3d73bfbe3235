/*
 * Shows the single-sign-on provider picker and turns sign-in states from the shared authenticator
 * view model into UI, sending user choices back to it as LoginAction commands. Each state from the
 * view model passes through the observer in onViewCreated, which skips states equal to the last
 * one rendered. showState then maps the provider state onto the StatefulView and, for a provider
 * pick, rebuilds the provider buttons, the progress bar, the error snackbar and the extra sign-in
 * buttons. The lateinit view fields are only usable between onViewCreated and onDestroyView.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import androidx.appcompat.content.res.AppCompatResources
import com.calvinor.android.AppContainer
import com.calvinor.android.features.authentication.widget.IdentityProviderGoogleView
import com.calvinor.android.features.authentication.widget.IdentityProviderMicrosoftView
import com.calvinor.android.features.authentication.widget.IdentityProviderOktaView
import com.calvinor.android.features.authentication.widget.IdentityProviderOtpView
import com.calvinor.android.features.authentication.widget.IdentityProviderSamlView
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.setVisibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import app.util3.ErrorMessage
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.links.CalviNorIntents
import javax.inject.Inject
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.SignInState
import app.auth2.ViewState
import app.message.resolveText
import resources.R
import app.locale.nullIfBlank
import analytics3.TrackingScreenData
import app.auth.inject.AuthenticatorViewModel

@AndroidEntryPoint
class LoginSsoPickProviderFragment : Hilt_LoginSsoPickProviderFragment() {

    companion object {

        fun newInstance() = LoginSsoPickProviderFragment()
    }

    @Inject
    lateinit var calviNorIntents: CalviNorIntents

    /**
     * Root used as the snackbar anchor.
     */
    private lateinit var container: ViewGroup
    private lateinit var logoView: ImageView
    private lateinit var providerTitleView: TextView
    private lateinit var providerListView: LinearLayout
    private lateinit var firstSignInView: View
    private lateinit var calvinorSignInView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var statefulView: StatefulView
    /**
     * Last state seen by the observer: it lets equal states be skipped and supplies the
     * organisation id for the error retry. It is cleared in onDestroyView so that a recreated view
     * renders the first state it gets, even one equal to what the old view showed.
     */
    private var loginState: ViewState.LoginSsoPickProvider? = null
    /**
     * Message of the snackbar currently on screen, used by showSnackbar to drop repeats; null when
     * none is showing.
     */
    private var lastErrorMessage: ErrorMessage? = null

    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private val trackingScreen = TrackingScreenData("login_sso_pick_provider")

    /**
     * One listener shared by every provider view that showProviders inflates.
     */
    private val onProviderClick: (IdentityProvider) -> Unit = { provider ->
        viewModel.handleCommand(LoginAction.SsoCustomerSelected(provider))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate, so it goes again each time the fragment is created, including
        // recreation after a configuration change.
        viewModel.handleCommand(LoginAction.ContinueClicked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_login_sso_pick_provider, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loginState = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.requireViewById<CalviNorToolbar>(R.id.toolbar)
        toolbar.setOnNavigationClickListener { getBaseActivity().onBackPressed() }
        ViewCompat.requestApplyInsets(view)

        container = view.requireViewById(R.id.container)

        // Load SSO company logo
        val logo = try {
            // Any failure to load the logo leaves it null, and the logo view is then hidden rather
            // than left empty.
            AppCompatResources.getDrawable(requireContext(), R.drawable.company_logo)
        } catch (e: Exception) {
            null
        }
        logoView = view.requireViewById(R.id.company_logo)
        logoView.setImageDrawable(logo)
        logoView.setVisibleOrGone(logo != null)

        providerListView = view.requireViewById(R.id.identity_providers_container)
        progressBar = view.requireViewById(R.id.progressBar)
        firstSignInView = view.requireViewById(R.id.btn_first_signin_sso)
        calvinorSignInView = view.requireViewById(R.id.btn_signin_calvinor_account)
        providerTitleView = view.requireViewById(R.id.subtitle)
        // Title fallback from the organization-name resource; a blank value keeps the layout's own
        // subtitle text. showState may later replace it with the workplace or organization name.
        getString(R.string.app_organization_name).nullIfBlank()?.let {
            providerTitleView.text = getString(R.string.authentication_select_provider_sso, it)
        }

        statefulView = view.requireViewById(R.id.stateful)
        statefulView.setDataView(view.requireViewById(R.id.data))
        statefulView.setErrorTitle(R.string.authentication_sso_not_configured_title)
        statefulView.setErrorActionText(R.string.authentication_sso_not_configured_retry)
        statefulView.setOnActionClickListener(object : StatefulView.OnActionClickAdapter() {
            override fun onErrorActionClick(view: StatefulView) {
                // Retry only works once a state with a non-blank organisation id has been seen;
                // otherwise the click does nothing.
                val organisationId = loginState?.organisationId
                if (!organisationId.isNullOrBlank()) {
                    viewModel.handleCommand(LoginAction.SsoOrganizationIdReceived(organisationId))
                }
            }
        })
        statefulView.setEmptyTitle(requireContext().getText(R.string.authentication_sso_empty_title))
        statefulView.setEmptySubtitle(R.string.authentication_sso_not_configured_subtitle)

        viewModel.state.observe(viewLifecycleOwner) {
            if (it is ViewState.LoginSsoPickProvider) {
                // The state is still stored when it is equal, so loginState always tracks the
                // latest pick-provider state.
                if (loginState != it) {
                    showState(it)
                }
                loginState = it
            }
        }
    }

    private fun showState(state: ViewState.LoginSsoPickProvider) {

        val pickProviderState = state.providerState
        val shareDeviceState = state.shareDeviceState

        // Set before the branch below, so in a provider pick a non-blank organization name
        // overrides the workplace.
        state.workplace.nullIfBlank()?.let {
            providerTitleView.text = getString(R.string.authentication_select_provider_sso, it)
        }

        when (pickProviderState) {
            // Idle and Loading are shown the same way.
            SignInState.Idle -> statefulView.setState(4)
            SignInState.Loading -> statefulView.setState(4)
            SignInState.Done -> statefulView.setState(2)
            is SignInState.Failed -> {
                statefulView.setErrorSubtitle(pickProviderState.message.resolveText(requireContext()))
                statefulView.setState(3)
            }
            is SignInState.ProviderPick -> {

                statefulView.setState(1)

                state.organization?.organizationName.nullIfBlank()?.let {
                    providerTitleView.text = getString(R.string.authentication_select_provider_sso, it)
                }

                showProviders(pickProviderState, shareDeviceState)

                // Visible while either the provider pick or the share-device load is in progress.
                progressBar.setVisibleOrGone(pickProviderState.isLoading || shareDeviceState is LoadState2.Loading)

                showErrorSnackbar(pickProviderState, shareDeviceState)

                // Opened on every render of a provider pick that carries a link; openSignInLink
                // then reports OnSignInClicked to the view model.
                pickProviderState.firstSignInLink?.let {
                    openSignInLink(it)
                }

                // The email method is never drawn in the provider list; it is offered through the
                // separate CalviNor sign-in button instead.
                val emailProvider = pickProviderState.items.firstOrNull {
                    it.type == LoginMethod.EMAIL
                }

                // INVISIBLE rather than GONE keeps the button's space in the layout when there is
                // no email method.
                calvinorSignInView.setVisibility(
                    if (emailProvider != null) View.VISIBLE else View.INVISIBLE,
                )
                calvinorSignInView.isEnabled = !pickProviderState.isLoading && shareDeviceState !is LoadState2.Loading
                // The listener captures this render's emailProvider and is replaced on each
                // render, so a click always uses the latest list.
                calvinorSignInView.setOnClickListener {
                    if (emailProvider != null)
                        viewModel.handleCommand(LoginAction.SsoCustomerSelected(emailProvider))
                }

                // Empty when the organization or its mobile login configuration is missing, which
                // hides the button below.
                val firstSignInUrl = state.organization?.mobileLoginConfiguration?.linkDocHowToLogin.orEmpty()

                firstSignInView.setVisibleOrGone(!pickProviderState.isLoading && firstSignInUrl.isNotEmpty())
                firstSignInView.setOnClickListener {
                    viewModel.handleCommand(LoginAction.SsoFirstSignInClicked(firstSignInUrl))
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch on every render; removing the old views first keeps buttons
     * from piling up. For items [EMAIL, GOOGLE, SAML], two views are added, Google then SAML, each
     * with a top margin of the regular fixed spacing.
     */
    private fun showProviders(state: SignInState.ProviderPick, shareDeviceState: LoadState2) {
        val inflater = LayoutInflater.from(providerListView.context)
        val providers = state.items
        val providerSpacing = providerListView.context.resources
            .getDimensionPixelSize(R.dimen.spacing_fixed_regular)

        providerListView.removeAllViews()

        for (provider in providers) {
            val providerView = when (provider.type) {
                // Email gets no view here and is skipped by the null check below.
                LoginMethod.EMAIL -> null
                LoginMethod.GOOGLE -> IdentityProviderGoogleView.inflate(inflater, providerListView)
                LoginMethod.MICROSOFT -> IdentityProviderMicrosoftView.inflate(inflater, providerListView)
                // Both Okta variants share the same button view.
                LoginMethod.OKTA,
                LoginMethod.OKTA_SDK,
                -> IdentityProviderOktaView.inflate(inflater, providerListView)
                LoginMethod.SAML -> IdentityProviderSamlView.inflate(inflater, providerListView)
                LoginMethod.OTP -> IdentityProviderOtpView.inflate(inflater, providerListView)
            }
            if (providerView != null) {
                providerView.onClickListener = onProviderClick
                providerView.bind(provider)
                // Same rule as the CalviNor button: disabled while either load is running.
                providerView.setEnabled(!state.isLoading && shareDeviceState !is LoadState2.Loading)

                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = providerSpacing

                providerListView.addView(providerView, lp)
            }
        }
    }

    private fun showErrorSnackbar(state: SignInState.ProviderPick, shareDeviceState: LoadState2) {
        val pickError = state.error
        // Only a failed share-device load yields a message; other LoadState2 values give null.
        val shareError = (shareDeviceState as? LoadState2.Failed)?.message

        // A provider-pick error takes precedence; the share-device error is shown only when there
        // is none. Both use the pick state's copy flag.
        if (pickError != null) {
            showSnackbar(pickError, state.errorCanBeCopied)
        } else if (shareError != null) {
            showSnackbar(shareError, state.errorCanBeCopied)
        }
    }

    private fun showSnackbar(
        message: ErrorMessage,
        canBeCopied: Boolean,
    ) {
        // The same error arriving in successive states would otherwise stack a new snackbar each
        // time; while its snackbar is up, only a different message is shown.
        if (message == lastErrorMessage) {
            // already showing
            return
        }
        // Recorded before showing, so further renders with the same message return early until
        // this snackbar is dismissed.
        lastErrorMessage = message

        val text = message.resolveText(requireContext())

        val snackbar = Snackbar.make(container, text, Snackbar.LENGTH_LONG)
        if (canBeCopied) {
            // The copy action hands the resolved text, not the ErrorMessage, to the view model.
            snackbar.setAction(R.string.core_label_copy) {
                viewModel.handleCommand(
                    LoginAction.OnCopyClicked(text),
                )
            }
        }
        snackbar.addCallback(
            object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Cleared only if no newer message replaced it, so a later snackbar's entry is
                    // not wiped by an older one closing.
                    if (lastErrorMessage == message) {
                        lastErrorMessage = null
                    }
                    // Reported on every dismissal, whether by timeout, swipe, action or
                    // replacement by another snackbar.
                    viewModel.handleCommand(LoginAction.ErrorHandled(message))
                }
            },
        )
        snackbar.show()
    }

    private fun openSignInLink(link: String) {
        // requireNotNull throws if the app container has no theme config or no primary dark
        // content color.
        val color = requireNotNull(
            AppContainer.from(requireContext())
                .themeConfig
                ?.contentPrimaryDarkColor,
        )
        calviNorIntents.openUrl(requireActivity(), color, link)
        viewModel.handleCommand(LoginAction.OnSignInClicked)
    }
}
