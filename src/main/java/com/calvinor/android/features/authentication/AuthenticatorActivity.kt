/*
 * Hosts the sign-in flow: it reads an organization id and a one-time sign-in link from the
 * launching intent, from later intents or from a pending Firebase dynamic link, and sends them to
 * AuthenticatorViewModel as LoginAction commands. The view model's ViewState stream is rendered by
 * swapping tagged fragments, and the Finished states set the activity result and close the
 * activity. An inner SignInCallbacks object connects the view model to the Google, Microsoft and
 * Okta sign-in helpers: the view model starts sign-in through it and registers listeners that
 * receive the outcomes. onCreate initializes the helpers before attaching the callbacks, and
 * onDestroy detaches them again.
 */
package com.calvinor.android.features.authentication

import app.account.OrganizationPreferences
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.OtpData
import com.google.android.gms.common.api.Status
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.calvinor.android.features.authentication.ui.policies.PoliciesFragment
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.magiclink.screen.main.MagicLinkFragment
import core.R
import app.helpers.AppUriParser
import app.helpers.launchLocalSocket
import app.helpers.DeepLinkFilters
import app.helpers.CalvinorUriParser
import app.helpers.setAutofillImportant
import app.auth.inject.AuthCallbacks
import app.auth.inject.AuthView
import app.auth.inject.AuthenticatorViewModel
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.deeplink2.LinkResolver
import app.auth2.LoginAction
import app.auth2.ViewState
import app.message.ErrorMessages
import app.links.AppIntents
import app.account2.AuthManager
import app.account2.IdentityProviderResult
import app.account2.IdentityProviderSignInResult
import app.account2.OktaSessionController
import timber.log.Timber
import app.util3.ErrorMessage

class AuthenticatorActivity : Hilt_AuthenticatorActivity() {
    private val viewModel: AuthenticatorViewModel by viewModels()
    /**
     * Last state rendered, null until the first one arrives; handleScreenState compares against it
     * so that repeated states do nothing.
     */
    private var currentScreen: ViewState? = null
    /**
     * Created with the activity, but its lateinit helpers are set only in onCreate, so none of its
     * methods may run before that point.
     */
    private val signInCallbacks = SignInCallbacks()

    @Inject
    lateinit var microsoftClientUseCase: MicrosoftClientUseCase

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var appIntents: AppIntents

    @Inject
    lateinit var linkResolver: LinkResolver

    fun isToolbarEnabled(): Boolean = false

    fun isNavigationEnabled(): Boolean = false

    fun isBackEnabled(): Boolean = false

    /**
     * Back presses go to the view model, and returning true marks them handled, so the view model
     * picks the next screen rather than the fragment back stack.
     */
    override fun onBackNavigation(): Boolean {
        viewModel.handleCommand(LoginAction.OnBackClicked)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Google sign-in is started with startActivityForResult through launchActivityForResult,
        // so its result comes back here and is forwarded.
        signInCallbacks.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw behind a transparent status bar with dark status bar icons
        window.apply {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@AuthenticatorActivity, android.R.color.transparent)
        }

        // An organization id parsed from a deep link wins over the "arg:organizationId" extra set
        // by createIntent; the extra is used only when the intent is not a deep link or the parser
        // yields null.
        val organizationId = readOrganizationId(intent) ?: intent.getStringExtra("arg:organizationId")
        // Must run after readOrganizationId, because it clears the intent data that
        // readOrganizationId inspects.
        val otpData = readDeepLinkAuth(intent)
        // The start command is sent before observing; the observer then receives the current state
        // once this activity is at least started.
        viewModel.handleCommand(LoginAction.StartInitAuthentication(organizationId, otpData))
        viewModel.state.observe(this) { state -> handleScreenState(state) }

        // The helpers must be set before SignInManagerAttached, since the view model may call into
        // the callbacks as soon as it has them.
        signInCallbacks.initialize(
            GoogleSignInManager(this),
            microsoftClientUseCase,
            OktaSessionController(this, organizationPreferences)
        )
        viewModel.handleCommand(LoginAction.SignInManagerAttached(signInCallbacks))

        // Forward a pending Firebase dynamic link as if it had arrived as a new intent
        lifecycleScope.launch(CoroutineErrorHandler) {
            // await suspends on the Firebase task; when there is no pending link the result or its
            // link is null and nothing happens. Otherwise the link is wrapped in a bare intent
            // carrying only data, so onNewIntent applies the same deep-link checks to it.
            // Exceptions are logged by CoroutineErrorHandler instead of being rethrown.
            Firebase.dynamicLinks.getDynamicLink(intent).await()?.link?.let {
                onNewIntent(Intent().apply { data = it })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the view model from holding callbacks that reference this destroyed
        // activity.
        viewModel.handleCommand(LoginAction.SignInManagerDetached)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The organization is read before the sign-in link, so the intent data is still present
        // for the organization check before readDeepLinkAuth clears it.
        val organizationId = readOrganizationId(intent) ?: intent.getStringExtra("arg:organizationId")
        val otpData = readDeepLinkAuth(intent)

        // Intents that carry neither a sign-in link nor an organization id are ignored; for the
        // others the location and policy fields are sent as null, with only the id and link data
        // filled in.
        if (otpData != null || organizationId != null) {
            viewModel.handleCommand(
                LoginAction.CheckLocation(
                    isAvailableWorldwide = null,
                    hasPolicies = null,
                    urlPolicies = null,
                    urlTermsAndConditions = null,
                    organizationId = organizationId,
                    otpData = otpData
                )
            )
        }
    }

    override fun onResume() {
        launchLocalSocket {
            setAutofillImportant(false)
        }
        super.onResume()
    }

    /**
     * Registered under the CoroutineExceptionHandler key, so a coroutine launched with it reports
     * uncaught exceptions here, where they are only logged.
     */
    private object CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.e(exception)
        }
    }

    /**
     * Every sign-in event is translated into an IdentityProviderSignInResult for
     * signInResultListener, and sign-out events into an IdentityProviderResult for
     * signOutResultListener. When the matching listener is null, the event is dropped without any
     * report.
     */
    private inner class SignInCallbacks :
        AuthManager,
        GoogleSignInManager.SignInListener,
        AuthView,
        AuthCallbacks,
        OktaSessionController.SessionListener {

        /**
         * Set and cleared by the view model through setSignInResultListener; null means sign-in
         * events are discarded.
         */
        private var signInResultListener: ((IdentityProviderSignInResult) -> Unit)? = null
        private var signOutResultListener: ((IdentityProviderResult) -> Unit)? = null
        private lateinit var googleSignInHelper: GoogleSignInManager
        private lateinit var oktaSignInHelper: OktaSessionController
        private lateinit var microsoftClientUseCase: MicrosoftClientUseCase
        /**
         * Provider of the sign-in in progress, stored by the start methods and by
         * onIdentityProviderLoaded; success results reuse it to label the token.
         */
        private var identityProvider: IdentityProvider? = null

        fun initialize(
            googleSignInHelper: GoogleSignInManager,
            microsoftClientUseCase: MicrosoftClientUseCase,
            oktaSignInHelper: OktaSessionController
        ) {
            // Registers this object as the listener of both helpers, so their callbacks reach the
            // methods below.
            this.googleSignInHelper = googleSignInHelper.apply { setListener(this@SignInCallbacks) }
            this.oktaSignInHelper = oktaSignInHelper.apply { setListener(this@SignInCallbacks) }
            this.microsoftClientUseCase = microsoftClientUseCase
        }

        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (googleSignInHelper.isSignInRequest(requestCode)) {
                googleSignInHelper.onActivityResult(requestCode, resultCode, data)
            }
        }

        override fun isMicrosoftConfigured(): Boolean {
            return microsoftClientUseCase.isIntuneReady()
        }

        override fun isMicrosoftSignedIn(): Boolean {
            return microsoftClientUseCase.isSignedIn()
        }

        /**
         * Okta path: a provider without oktaConfiguration is reported as an OKTA_SDK failure
         * through onError; otherwise sign-in runs in the view model's scope.
         */
        override fun onIdentityProviderLoaded(identityProvider: IdentityProvider) {
            this.identityProvider = identityProvider

            val oktaConfiguration = identityProvider.oktaConfiguration
            if (oktaConfiguration == null) {
                onError("Okta configuration is missing")
            } else {
                viewModel.viewModelScope.launch {
                    oktaSignInHelper.signIn(oktaConfiguration)
                }
            }
        }

        /**
         * Reports whether Play Services is available, not whether a Google account is signed in.
         */
        override fun isGoogleSignedIn(): Boolean {
            return googleSignInHelper.isPlayServicesAvailable()
        }

        /**
         * Microsoft success that reuses the stored provider whatever its type, falling back to a
         * MICROSOFT placeholder with an empty id. A null token makes requireNotNull throw
         * IllegalArgumentException.
         */
        override fun onCredentialStored(token: String?) {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener.invoke(
                IdentityProviderSignInResult.Succeed(
                    identityProvider = identityProvider
                        ?: IdentityProvider(
                            id = "",
                            name = null,
                            type = LoginMethod.MICROSOFT,
                            url = null,
                            state = "",
                            oktaConfiguration = null
                        ),
                    token = requireNotNull(token)
                )
            )
        }

        /**
         * Microsoft error: the ErrorMessage is resolved to text against this activity and reported
         * as a Failed result.
         */
        override fun showError(errorMessage: ErrorMessage) {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener.invoke(
                IdentityProviderSignInResult.Failed(
                    identityProviderType = LoginMethod.MICROSOFT,
                    message = ErrorMessages.resolveText(errorMessage, this@AuthenticatorActivity)
                )
            )
        }

        override fun setSignOutResultListener(listener: ((IdentityProviderResult) -> Unit)?) {
            this.signOutResultListener = listener
        }

        /**
         * Google error; the Play Services status and the cause are passed on, and a null message
         * becomes an empty string.
         */
        override fun onSignInError(message: String?, status: Status, exception: Throwable?) {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener.invoke(
                IdentityProviderSignInResult.GoogleSignInFailed(
                    identityProviderType = LoginMethod.GOOGLE,
                    message = message.orEmpty(),
                    status = status,
                    cause = exception
                )
            )
        }

        override fun onSignedOut() {

        }

        /**
         * Okta error, also used by onIdentityProviderLoaded when the configuration is missing; a
         * null message becomes an empty string.
         */
        override fun onError(message: String?) {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener(
                IdentityProviderSignInResult.Failed(
                    identityProviderType = LoginMethod.OKTA_SDK,
                    message = message.orEmpty()
                )
            )
        }

        override fun onMessage(message: String?) {

        }

        /**
         * The Microsoft client ending its progress is reported as a MICROSOFT cancellation.
         */
        override fun hideProgress() {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener(IdentityProviderSignInResult.Canceled(LoginMethod.MICROSOFT))
        }

        /**
         * Google success: the stored provider is reused only when its type is GOOGLE, otherwise a
         * GOOGLE placeholder with an empty id is used. A null idToken throws from requireNotNull.
         */
        override fun onSignedIn(idToken: String?, extra: String?) {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener(
                IdentityProviderSignInResult.Succeed(
                    (identityProvider?.takeIf { it.type == LoginMethod.GOOGLE } ?: IdentityProvider(
                        id = "",
                        name = null,
                        type = LoginMethod.GOOGLE,
                        url = null,
                        state = "",
                        oktaConfiguration = null
                    )),
                    requireNotNull(idToken)
                )
            )
        }

        /**
         * Stores the provider so the later success result can be labelled with it; a null provider
         * passes a null id to the client.
         */
        override fun startMicrosoftSignIn(identityProvider: IdentityProvider?) {
            this.identityProvider = identityProvider
            microsoftClientUseCase.signInWithActivity(this@AuthenticatorActivity, this, identityProvider?.id)
        }

        override fun setSignInResultListener(listener: ((IdentityProviderSignInResult) -> Unit)?) {
            this.signInResultListener = listener
        }

        /**
         * A Google cancellation is reported as Failed with the localized cancel text, not as
         * Canceled.
         */
        override fun onSignInCancelled() {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener(
                IdentityProviderSignInResult.Failed(
                    identityProviderType = LoginMethod.GOOGLE,
                    message = getString(R.string.sign_in_cancelled)
                )
            )
        }

        /**
         * A Microsoft cancel is reported to the sign-out listener as a successful MICROSOFT
         * sign-out.
         */
        override fun onCancel() {
            val listener = signOutResultListener ?: return

            listener(IdentityProviderResult.Succeed(LoginMethod.MICROSOFT))
        }

        /**
         * Re-runs the Microsoft sign-in without an activity, with this object as the callback.
         */
        override fun refreshMicrosoftSession() {
            microsoftClientUseCase.signIn(this)
        }

        /**
         * Microsoft success that carries the token; the stored provider is reused only when its
         * type is MICROSOFT, otherwise a MICROSOFT placeholder is used.
         */
        override fun showMessage(idToken: String, extra: String?) {
            val signInResultListener = this.signInResultListener ?: return
            signInResultListener(
                IdentityProviderSignInResult.Succeed(
                    (identityProvider?.takeIf { it.type == LoginMethod.MICROSOFT } ?: IdentityProvider(
                        id = "",
                        name = null,
                        type = LoginMethod.MICROSOFT,
                        url = null,
                        state = "",
                        oktaConfiguration = null
                    )),
                    token = idToken
                )
            )
        }

        /**
         * Signs out of all three providers; the Google and Microsoft calls are made at once, while
         * Okta logout runs later in the view model's scope.
         */
        override fun signOut() {
            googleSignInHelper.signOut(this@AuthenticatorActivity)
            microsoftClientUseCase.signOut(this)
            viewModel.viewModelScope.launch {
                oktaSignInHelper.logout()
            }
        }

        override fun startGoogleSignIn(identityProvider: IdentityProvider?) {
            this.identityProvider = identityProvider
            googleSignInHelper.signIn(this@AuthenticatorActivity, identityProvider?.id)
        }

        override fun launchActivityForResult(signInIntent: Intent?, requestCode: Int) {
            // A null intent returns without starting anything, so that sign-in attempt gets no
            // result callback.
            this@AuthenticatorActivity.startActivityForResult(signInIntent ?: return, requestCode)
        }

        /**
         * Microsoft sign-out failure, reported to the sign-out listener with the resolved error
         * text.
         */
        override fun navigateTo(errorMessage: ErrorMessage) {
            val signOutResultListener = this.signOutResultListener ?: return
            signOutResultListener.invoke(
                IdentityProviderResult.Failed(
                    identityProviderType = LoginMethod.MICROSOFT,
                    message = ErrorMessages.resolveText(errorMessage, this@AuthenticatorActivity)
                )
            )
        }
    }

    /**
     * Returns an organization id only for intents that DeepLinkFilters accepts as deep links and
     * that carry data; the parser's default of null covers URIs it cannot read.
     */
    private fun readOrganizationId(intent: Intent): String? {
        if (DeepLinkFilters.isDeepLink(contentResolver, intent)) {
            intent.data?.let { return CalvinorUriParser().parseOrDefault(it, null) as String? }
        }
        return null
    }

    // Consumes the sign-in link data so it is not handled twice
    private fun readDeepLinkAuth(intent: Intent): OtpData? {
        // The Uri is kept in it before intent.data is cleared, so parsing still works; setIntent
        // stores the cleared intent so later reads of the activity's intent no longer see the
        // link.
        if (DeepLinkFilters.isSignInLink(contentResolver, intent)) {
            intent.data?.let {
                intent.data = null
                setIntent(intent)
                return AppUriParser().parseOrDefault(it, null) as OtpData?
            }
        }
        return null
    }

    /**
     * Two guards apply: equal states are skipped entirely, and each branch also requires the
     * previous state to be of a different type, so a new state of the same screen type only
     * updates currentScreen without recreating the fragment.
     */
    private fun handleScreenState(state: ViewState) {
        if (state != currentScreen) {
            when {
                state is ViewState.Onboarding && currentScreen !is ViewState.Onboarding -> replaceFragment("frag:onboarding", ::createOnboardingFragment)
                state is ViewState.Policies && currentScreen !is ViewState.Policies -> replaceFragment("frag:policies", ::createPoliciesFragment)
                state is ViewState.SignIn && currentScreen !is ViewState.SignIn -> replaceFragment("frag:signIn", ::createSignInFragment)
                state is ViewState.LoginSsoWorkplace && currentScreen !is ViewState.LoginSsoWorkplace -> replaceFragment("frag:loginSsoWorkplace", ::createLoginSsoWorkplaceFragment)
                state is ViewState.LoginSsoMail && currentScreen !is ViewState.LoginSsoMail -> replaceFragment("frag:loginSsoMail", ::createLoginSsoMailFragment)
                state is ViewState.LoginSsoPickProvider && currentScreen !is ViewState.LoginSsoPickProvider -> replaceFragment("frag:loginSsoPickProvider", ::createLoginSsoPickProviderFragment)
                state is ViewState.SsoSignIn && currentScreen !is ViewState.SsoSignIn -> replaceFragment("frag:samlSignIn", ::createSamlSignInFragment)
                state is ViewState.LoginPickOrganization && currentScreen !is ViewState.LoginPickOrganization -> replaceFragment("frag:loginPickOrganization", ::createLoginPickOrganizationFragment)
                state is ViewState.LoginMail && currentScreen !is ViewState.LoginMail -> replaceFragment("frag:loginEmail", ::createLoginMailFragment)
                state is ViewState.TermsState && currentScreen !is ViewState.TermsState -> replaceFragment("frag:termsAndConditions", ::createTermsFragment)
                state is ViewState.LoginOtp && currentScreen !is ViewState.LoginOtp -> replaceFragment("frag:loginOtp", ::createMagicLinkFragment)
                state is ViewState.Finished.Succeed -> {
                    // With "arg:requestResult" true the caller is waiting for a result, so only
                    // RESULT_OK is returned; with false, as createIntent sets by default,
                    // HomeActivity is also started before finishing.
                    val requestResult = intent.getBooleanExtra("arg:requestResult", false)
                    setResult(RESULT_OK)
                    if (!requestResult) {
                        startActivity(HomeActivity.createIntent(this))
                    }
                    finish()
                }
                state is ViewState.Finished.Initial -> {
                    // Finished.Initial returns the fixed code 131203 instead of RESULT_OK, so a
                    // caller can tell the two endings apart.
                    setResult(131203)
                    finish()
                }
            }
            // Updated for every new state, including states with no matching branch.
            currentScreen = state
        }
    }

    private fun createOnboardingFragment(): Fragment = LaunchFragment.newInstance()

    private fun createTermsFragment(): Fragment = TermsFragment.create()

    private fun createMagicLinkFragment(): Fragment = MagicLinkFragment.newInstance()

    private fun createPoliciesFragment(): Fragment = PoliciesFragment.create()

    private fun createSignInFragment(): Fragment = SignInFragment.create()

    private fun createLoginSsoWorkplaceFragment(): Fragment = LoginSsoWorkplaceFragment.newInstance()

    private fun createLoginSsoMailFragment(): Fragment = LoginSsoMailFragment.createFragment()

    private fun createLoginSsoPickProviderFragment(): Fragment = LoginSsoPickProviderFragment.newInstance()

    private fun createSamlSignInFragment(): Fragment = SamlSignInFragment.create()

    private fun createLoginPickOrganizationFragment(): Fragment = LoginPickOrganizationFragment.create()

    private fun createLoginMailFragment(): Fragment = LoginMailFragment.newInstance()

    /**
     * Each screen's tag is also its back-stack entry name. If that tag's fragment already exists,
     * the stack is popped back to its entry, leaving it shown. Example: onboarding, then signIn,
     * then onboarding again pops the signIn entry. The first screen is added to the empty
     * container, and later screens replace the current one.
     */
    private fun replaceFragment(tag: String, createFragment: () -> Fragment) {
        when {
            supportFragmentManager.findFragmentByTag(tag) != null -> {
                supportFragmentManager.popBackStack(tag, 0)
            }
            supportFragmentManager.backStackEntryCount == 0 -> {
                supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.fragment_container, createFragment(), tag)
                    .addToBackStack(tag)
                    .commit()
            }
            else -> {
                supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_container, createFragment(), tag)
                    .addToBackStack(tag)
                    .commit()
            }
        }
    }

    companion object {
        /**
         * The extras are read back in onCreate and handleScreenState, and uri becomes the intent
         * data that the deep-link readers inspect.
         */
        fun createIntent(
            context: Context,
            organizationId: String? = null,
            requestResult: Boolean = false,
            uri: Uri? = null
        ): Intent {
            return Intent(context, AuthenticatorActivity::class.java).apply {
                putExtra("arg:requestResult", requestResult)
                putExtra("arg:organizationId", organizationId)
                data = uri
            }
        }
    }
}
