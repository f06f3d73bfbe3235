/*
 * Runs Microsoft sign-in, silent token renewal and sign-out as coroutines on one shared scope, and
 * reports each outcome to a view or callbacks object. A successful interactive or silent sign-in
 * goes through an Intune compliance check, and the nested TokenCallback sends the account's ID
 * token to the view once that check completes. When interactive sign-in fails because an Intune
 * app protection policy is required, the policy is passed to the Intune manager.
 * ProtectionPolicyCallback then asks for a token silently by account id, or the code falls back to
 * the silent sign-in path. The nested callbacks reach back into this instance for its scope and
 * repository.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import app.auth.inject.AuthCallbacks
import app.auth.inject.AuthView
import core.R
import app.helpers.DispatcherProvider
import auth.intune.IntuneManager
import app.util3.ErrorMessage as UiText
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MicrosoftClientUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val microsoftSignInDataSource: AuthRepository,
    private val intuneManager: IntuneManager
) {
    /**
     * Created once per instance on the dispatcher from dispatcherProvider.io(), so every view
     * callback below is invoked from a coroutine on that dispatcher; ProtectionPolicyCallback
     * launches on this same scope.
     */
    private val scope = CoroutineScope(dispatcherProvider.io())

    /**
     * The view gets no result here: TokenCallback holds the token result and the caller's message
     * until the compliance check calls onComplete, and the message passes through unchanged.
     */
    private fun checkIntuneCompliance(
        authenticationResult: IAuthenticationResult, callback: AuthView, message: String?
    ) {
        // Check the status of the Intune policies (compliance policy)
        intuneManager.checkCompliance(
            authenticationResult,
            TokenCallback(authenticationResult, callback, message, this)
        )
    }

    fun isIntuneReady(): Boolean {
        return intuneManager.isReady()
    }

    /**
     * The answer comes only from whether the repository reports a shared device, with no account
     * lookup.
     */
    fun isSignedIn(): Boolean {
        return microsoftSignInDataSource.isSharedDevice()
    }

    // Actions
    fun signIn(callback: AuthView) {
        // Silent sign-in through the cached account. AccountChanged and AccountLoaded are handled
        // the same way and differ only in which account field is used, and the message is always
        // null on this path.
        scope.launch {
            when (val getCurrentAccount = microsoftSignInDataSource.getCurrentAccount()) {
                is AuthRepository.CurrentAccountResult.AccountChanged -> {
                    // The token is requested for the new account against that account's own
                    // authority.
                    val acquireTokenSilentResult = microsoftSignInDataSource.acquireTokenSilent(
                        getCurrentAccount.newAccount,
                        getCurrentAccount.newAccount.authority
                    )

                    when (acquireTokenSilentResult) {
                        is AuthRepository.AcquireTokenResult.Success -> {
                            checkIntuneCompliance(
                                acquireTokenSilentResult.authenticationResult, callback, null
                            )
                        }

                        is AuthRepository.AcquireTokenResult.Error -> {
                            callback.showError(
                                acquireTokenSilentResult.errorMessage
                            )
                        }

                        // No token result: report a generic error
                        null -> {
                            // A null token result has no error text of its own, so the generic
                            // string resource is shown.
                            callback.showError(UiText.fromResource(R.string.generic_error))
                        }
                    }
                }

                is AuthRepository.CurrentAccountResult.AccountLoaded -> {
                    val acquireTokenSilentResult = microsoftSignInDataSource.acquireTokenSilent(
                        getCurrentAccount.activeAccount,
                        getCurrentAccount.activeAccount.authority
                    )

                    when (acquireTokenSilentResult) {
                        is AuthRepository.AcquireTokenResult.Success -> {
                            checkIntuneCompliance(
                                acquireTokenSilentResult.authenticationResult, callback, null
                            )
                        }

                        is AuthRepository.AcquireTokenResult.Error -> {
                            callback.showError(
                                acquireTokenSilentResult.errorMessage
                            )
                        }

                        // No token result: report a generic error
                        null -> {
                            callback.showError(UiText.fromResource(R.string.generic_error))
                        }
                    }
                }

                is AuthRepository.CurrentAccountResult.Error -> {
                    callback.showError(getCurrentAccount.errorMessage)
                }

                // With no cached account the attempt ends quietly: progress is hidden and no error
                // is shown.
                AuthRepository.CurrentAccountResult.NoAccount -> {
                    callback.hideProgress()
                }
            }
        }
    }

    /**
     * Interactive sign-in that needs an Activity. The message given here reaches showMessage only
     * through the compliance or protection-policy callbacks.
     */
    fun signInWithActivity(context: Activity, callback: AuthView, message: String?) {
        scope.launch {
            when (val result = microsoftSignInDataSource.signIn(context)) {
                is AuthRepository.SignInResult.Success -> {
                    checkIntuneCompliance(result.authenticationResult, callback, message)
                }

                // A cancelled sign-in is not an error, so only the progress indicator is
                // dismissed.
                AuthRepository.SignInResult.Cancel -> {
                    callback.hideProgress()
                }

                is AuthRepository.SignInResult.Error -> {
                    callback.showError(result.errorMessage)
                }

                is AuthRepository.SignInResult.MSError -> {
                    // The account requires an Intune app protection policy before a token can be issued
                    if (result.exception is MsalIntuneAppProtectionPolicyRequiredException) {
                        // The account id and authority are kept so ProtectionPolicyCallback can
                        // ask for a token silently after the policy is applied.
                        val accountUserId =
                            (result.exception as MsalIntuneAppProtectionPolicyRequiredException)
                                .accountUserId
                        val authority =
                            (result.exception as MsalIntuneAppProtectionPolicyRequiredException)
                                .authorityUrl
                        val status = intuneManager.handleProtectionPolicy(
                            (result.exception as MsalIntuneAppProtectionPolicyRequiredException),
                            ProtectionPolicyCallback(
                                this@MicrosoftClientUseCase,
                                accountUserId,
                                authority,
                                callback,
                                message
                            )
                        )
                        // When handleProtectionPolicy returns true, the flow continues only
                        // through ProtectionPolicyCallback.onComplete; when it returns false, the
                        // silent sign-in path is tried instead.
                        if (!status) {
                            signIn(callback)
                        }
                    } else if (microsoftSignInDataSource.getCurrentAccount() is
                        AuthRepository.CurrentAccountResult.NoAccount
                    ) {
                        // signIn would only hide progress for NoAccount, so this check looks up
                        // the account first to show a generic error instead.
                        callback.showError(UiText.fromResource(R.string.generic_error))
                    } else {
                        // Any other MSAL error also retries silently through the cached account,
                        // and is reported as an error when there is none.
                        signIn(callback)
                    }
                }
            }
        }
    }


    /**
     * The callback is nullable; when it is null the sign-out still runs but its outcome reaches no
     * one.
     */
    fun signOut(callback: AuthCallbacks?) {
        scope.launch {
            when (val result = microsoftSignInDataSource.signOut()) {
                is AuthRepository.SignOutResult.Error -> {
                    // A sign-out error is passed to navigateTo with its message rather than shown
                    // as an error.
                    callback?.navigateTo(result.errorMessage)
                }

                is AuthRepository.SignOutResult.Success -> {
                    // The Intune manager is told the signed-out username before the view is told
                    // through onCancel.
                    intuneManager.onSignOut(result.signedOutAccount.username)
                    callback?.onCancel()
                }
            }
        }
    }

    // Private region: Callbacks
    private class TokenCallback(
        private val result: IAuthenticationResult,
        private val callback: AuthView,
        private val message: String?,
        private val useCase: MicrosoftClientUseCase
    ) : IntuneManager.Callback {
        /**
         * If the account has no ID token, nothing reaches the view.
         */
        override fun onComplete() {
            result.account.idToken?.let {
                callback.showMessage(it, message)
            }
        }
    }

    private class ProtectionPolicyCallback(
        private val useCase: MicrosoftClientUseCase,
        private val accountUserId: String?,
        private val authorityUrl: String,
        private val callback: AuthView,
        private val message: String?
    ) : IntuneManager.Callback {
        /**
         * onComplete is not a suspend function, so the token request is launched on the use case's
         * scope. accountUserId must be non-null here, since the !! throws otherwise.
         */
        override fun onComplete() {
            useCase.scope.launch {
                when (val result = useCase.microsoftSignInDataSource.acquireTokenSilentById(
                    accountId = accountUserId!!,
                    authority = authorityUrl
                )) {
                    is AuthRepository.AcquireTokenResult.Success -> {
                        // This path sends the access token, whereas TokenCallback sends the
                        // account's ID token.
                        callback.showMessage(result.authenticationResult.accessToken, message)
                    }

                    is AuthRepository.AcquireTokenResult.Error -> {
                        callback.showError(result.errorMessage)
                    }

                    // No token result: report a generic error
                    null -> {
                        callback.showError(UiText.fromResource(R.string.generic_error))
                    }
                }

            }
        }
    }
}
