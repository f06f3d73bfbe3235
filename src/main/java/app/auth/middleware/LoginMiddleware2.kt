/*
 * Intercepts the two login actions that carry an organization token and drives the sign-in chain
 * for them, passing every other action on unchanged. Each step starts the next from its success
 * callback: organization login, owner login, device registration, owner creation, cookie sync,
 * section fetch and mobile configuration update, ending in SyncSucceed. A failure at any step
 * dispatches SyncFailed with the error text, and no later step runs. The store, token and chosen
 * identity provider are passed from step to step as parameters rather than held in fields.
 */
package app.auth.middleware

import app.account2.AuthInteractor
import app.account2.ChatConnectionPort
import app.account2.LoginOrganizationUseCase
import account.LoginOwnerResult.BlocksUserAdapter
import account.LoginOwnerResult.ErrorsReset
import app.account2.RegisterDeviceUseCase
import app.account2.SwitchOrganizationUseCase
import app.account2.MobileConfigurationUseCase as UpdateMobileConfigurationUseCase
import android.content.Context
import app.auth.AdminPermissions
import app.auth.IdentityProvider
import app.auth.OrganizationToken
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.config.BookmarkFeature
import app.cookies.CookieSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.message.ErrorMessages
import permission.PermissionUseCase
import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.error.Session
import usecase.UseCase
import gs.GoogleValidationUseCase

/**
 * scope runs the suspend steps and the work that follows the organization login and the owner
 * creation; context is used only to turn an owner-login error into display text.
 */
class LoginMiddleware2(
    private val scope: CoroutineScope,
    private val context: Context,
    private val loginUseCase: AuthInteractor,
    private val coreMobileConfigurationUseCase: BookmarkFeature,
    private val productSignInManager: ChatConnectionPort,
    private val googleValidationUseCase: GoogleValidationUseCase,
    private val permissionUseCase: PermissionUseCase,
    private val cookieUseCase: CookieSync
) : Middleware<LoginAction> {
    override fun invoke(
        action: LoginAction,
        store: ApiFields<LoginAction, *>,
        next: Next<Action>
    ) {
        // Neither login action is forwarded itself: only SyncStarted goes to next, and the outcome
        // later reaches the store through dispatch from a callback.
        when (action) {
            is LoginAction.OnOrganizationTokenPicked -> {
                val viewState = (store.currentState as AuthenticatorState).viewState
                // check throws IllegalStateException if a token arrives while the organization
                // picker is not shown, because the identity provider is read from that view state.
                check(viewState is ViewState.LoginPickOrganization) { "Unexpected action: $action in state: $viewState" }
                next(LoginAction.SyncStarted)
                // A refused token stops the chain here, before any network call, and the store
                // gets the fixed refusal message instead.
                if (isDomainAllowed(store, action.token)) {
                    submitLoginRequest(
                        action.token,
                        viewState.selectedProvider,
                        store,
                    )
                } else {
                    store.dispatch(
                        LoginAction.SyncFailed(
                            "You can\u2019t connect to your company with this account."
                        )
                    )
                }
            }

            is LoginAction.LoginSucceed -> {
                // LoginSucceed brings its own identity provider, so unlike the picker branch it
                // does not depend on the current view state.
                next(LoginAction.SyncStarted)
                if (isDomainAllowed(store, action.organizationToken)) {
                    submitLoginRequest(
                        action.organizationToken,
                        action.identityProvider,
                        store,
                    )
                } else {
                    store.dispatch(
                        LoginAction.SyncFailed(
                            "You can\u2019t connect to your company with this account."
                        )
                    )
                }
            }

            else -> {
                next(action)
            }
        }
    }

    // Allowed when no organization is expected, when it matches, or when the validation use case accepts it.
    private fun isDomainAllowed(
        store: ApiFields<LoginAction, *>,
        token: OrganizationToken,
    ): Boolean {
        // Example: with a state organizationId of "a", a token for "a" passes; a token for "b"
        // passes only if googleValidationUseCase.isValid("b") returns true; a null state value
        // lets any token through.
        val organizationIdEmail = (store.currentState as AuthenticatorState).organizationId
        return organizationIdEmail == null || token.organizationId == organizationIdEmail || googleValidationUseCase.isValid(
            token.organizationId
        )
    }

    /**
     * Only delegates to submitCredentials with the same arguments.
     */
    private fun submitLoginRequest(
        organizationToken: OrganizationToken,
        selectedIdentityProvider: IdentityProvider?,
        store: ApiFields<LoginAction, *>,
    ) {
        submitCredentials(
            organizationToken,
            selectedIdentityProvider,
            store,
        )
    }

    private fun submitCredentials(
        organizationToken: OrganizationToken,
        selectedIdentityProvider: IdentityProvider?,
        store: ApiFields<LoginAction, *>,
    ) {
        // The request is built from the token's organization id, token string and cell URL; the
        // callback keeps the whole token and the provider for the later steps.
        val url = organizationToken.cellUrl
        val token = organizationToken.token
        val organizationId = organizationToken.organizationId
        val request = LoginOrganizationUseCase.RequestValues(organizationId, token, url)
        loginUseCase.loginOrganization(
            request,
            createLoginOrganizationCallback(
                store,
                organizationToken,
                selectedIdentityProvider,
            )
        )
    }

    private fun createLoginOrganizationCallback(
        store: ApiFields<LoginAction, *>,
        organizationToken: OrganizationToken,
        selectedIdentityProvider: IdentityProvider?,
    ) = object : UseCase.Callback<LoginOrganizationUseCase.ResponseValue> {
        override fun onSuccess(response: LoginOrganizationUseCase.ResponseValue) {
            // signIn suspends, so it runs in a coroutine on scope and the callback returns at
            // once.
            scope.launch {
                signIn(organizationToken, response.ownerOrganization, selectedIdentityProvider, store)
            }
        }

        override fun onError(error: String) {
            store.dispatch(LoginAction.SyncFailed(error))
        }
    }

    /**
     * Runs after createOwner succeeds: cookies for the token are synced and only then does the
     * configuration check start, both inside one coroutine.
     */
    private fun createCookieCallback(owner: Owner, organizationToken: OrganizationToken, store: ApiFields<LoginAction, *>) = object : UseCase.Callback<SwitchOrganizationUseCase.EmptyResponse> {
        override fun onSuccess(response: SwitchOrganizationUseCase.EmptyResponse) {
            scope.launch {
                cookieUseCase.syncCookies(organizationToken)
                checkAppConfiguration(owner, store)
            }
        }

        override fun onError(error: String) {
            store.dispatch(LoginAction.SyncFailed(error))
        }
    }

    /**
     * Final step of the chain and the only place SyncSucceed is dispatched; permissions, the
     * instance worker, the deep link configuration and the chat connection are handled before it.
     */
    private fun createFinishCallback(owner: Owner, store: ApiFields<LoginAction, *>) = object : UseCase.Callback<UpdateMobileConfigurationUseCase.ResponseValue> {
        override fun onSuccess(response: UpdateMobileConfigurationUseCase.ResponseValue) {
            permissionUseCase.loadPermissions()
            permissionUseCase.clearPermissions()
            loginUseCase.refreshInstanceWorker()

            loginUseCase.refreshDeepLinkConfiguration()

            productSignInManager.connect()

            // True only when the owner has accepted terms and googleValidationUseCase does not
            // accept the owner's organization id.
            val didAcceptGoogleTerms =
                owner.hasAcceptedTerms && !googleValidationUseCase.isValid(owner.organizationInfo.id)

            store.dispatch(LoginAction.SyncSucceed(didAcceptGoogleTerms))
        }

        override fun onError(error: String) {
            store.dispatch(LoginAction.SyncFailed(error))
        }
    }

    /**
     * organizationIdEmail holds the OwnerOrganization returned by the organization login; it, the
     * permissions and the provider are carried unchanged into performLogin.
     */
    private fun createSignInCallback(organizationToken: OrganizationToken, organizationIdEmail: OwnerOrganization, permissions: AdminPermissions, selectedIdentityProvider: IdentityProvider?, store: ApiFields<LoginAction, *>) = object : UseCase.Callback<RegisterDeviceUseCase.ResponseValue> {
        override fun onSuccess(response: RegisterDeviceUseCase.ResponseValue) {
            performLogin(organizationToken, organizationIdEmail, response.ownerAccount, permissions, selectedIdentityProvider, store)
        }

        override fun onError(error: String) {
            store.dispatch(LoginAction.SyncFailed(error))
        }
    }

    private fun performLogin(organizationToken: OrganizationToken, organizationIdEmail: OwnerOrganization, account: OwnerAccount, permissions: AdminPermissions, selectedIdentityProvider: IdentityProvider?, store: ApiFields<LoginAction, *>) {
        // Owner combines the account from device registration, the organization from the
        // organization login and the permissions from the owner login.
        val owner = Owner(account, organizationIdEmail, permissions)
        loginUseCase.createOwner(
            SwitchOrganizationUseCase.RequestValues(organizationToken, selectedIdentityProvider, owner),
            createCookieCallback(owner, organizationToken, store)
        )
    }

    private suspend fun signIn(organizationToken: OrganizationToken, organizationIdEmail: OwnerOrganization, selectedIdentityProvider: IdentityProvider?, store: ApiFields<LoginAction, *>) {
        // ErrorsReset carries the AdminPermissions passed on to device registration;
        // BlocksUserAdapter carries an error that ErrorMessages turns into text using the Android
        // context.
        when (val result = loginUseCase.loginOwner(organizationToken)) {
            is ErrorsReset -> {
                sendSignInRequest(organizationToken, organizationIdEmail, result.value, selectedIdentityProvider, store)
            }

            is BlocksUserAdapter -> {
                val uiMessage = ErrorMessages.resolveText(
                    result.error,
                    context
                )
                store.dispatch(LoginAction.SyncFailed(uiMessage))
            }
        }
    }

    private fun sendSignInRequest(organizationToken: OrganizationToken, organizationIdEmail: OwnerOrganization, permissions: AdminPermissions, selectedIdentityProvider: IdentityProvider?, store: ApiFields<LoginAction, *>) {
        // The third field is the provider's type when a provider was chosen and null otherwise.
        val registerDeviceRequest = RegisterDeviceUseCase.RequestValues(
            organizationToken.cellUrl,
            organizationToken.token,
            if (selectedIdentityProvider != null) selectedIdentityProvider.type else null
        )
        loginUseCase.registerDevice(
            registerDeviceRequest,
            createSignInCallback(organizationToken, organizationIdEmail, permissions, selectedIdentityProvider, store)
        )
    }

    private fun checkAppConfiguration(owner: Owner, store: ApiFields<LoginAction, *>) {
        // fetchSections suspends, so finishSignIn starts only after it returns; its result is not
        // used here.
        scope.launch {
            val context = RequestContext(owner.organizationInfo.id)
            val session = Session(owner.currentAccount.id)
            // finishSignIn uses the same application literal.
            val application = "com.example.android"

            coreMobileConfigurationUseCase.fetchSections(context, session, application)

            finishSignIn(owner, store)
        }
    }

    private fun finishSignIn(owner: Owner, store: ApiFields<LoginAction, *>) {
        val application = "com.example.android"
        loginUseCase.updateMobileConfiguration(
            UpdateMobileConfigurationUseCase.RequestValues(
                owner.organizationInfo.id,
                owner.currentAccount.id,
                application,
            ),
        createFinishCallback(owner, store)
        )
    }
}
