/*
 * Adapts the MSAL single-account client's callback API to coroutine suspend functions. Each method
 * fetches the client application from the provider at call time and wraps the asynchronous call in
 * suspendCancellableCoroutine. It then hands the continuation to a private callback class that
 * maps MSAL outcomes onto AuthRepository result types. Every resume is guarded by isActive so a
 * cancelled or already-finished continuation is never resumed. When the provider has no
 * application yet, methods resolve to an error result or null instead of suspending indefinitely.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import app.account2.SingleAccountClientProvider
import com.calvinor.android.features.authentication.AuthRepository.AcquireTokenResult
import com.calvinor.android.features.authentication.AuthRepository.CurrentAccountResult
import com.calvinor.android.features.authentication.AuthRepository.SignInResult
import com.calvinor.android.features.authentication.AuthRepository.SignOutResult
import app.di3.ResourceIds
import app.error2.AppError
import app.error2.ErrorMonitorHolder
import app.error2.LogCategory
import app.error2.LogLevel
import app.helpers.OwnerCrashReporter
import app.util3.ErrorMessage
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ICurrentAccountResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.SignInParameters
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import kotlin.coroutines.resume

/**
 * The application is not cached here; reading it from the provider on every call lets methods pick
 * up a client that becomes available after construction.
 */
class MicrosoftAuthenticator(private val microsoftApplicationProvider: SingleAccountClientProvider) :
    AuthRepository {

    private val client = microsoftApplicationProvider.accountFlow

    /**
     * One scope set, turned into a list, is used for both interactive sign-in and silent
     * acquisition, so tokens from either path carry the same permissions.
     */
    private val scopes = arrayOf("https://graph.microsoft.com/.default")

    /**
     * Returns the signed-in account only when its id equals accountId. For example, a requested id
     * "a" with signed-in id "b" gives null, so acquireTokenSilentById returns null without any
     * token request.
     */
    private fun getAccountById(
        application: ISingleAccountPublicClientApplication,
        accountId: String
    ): IAccount? = application.currentAccount
        ?.currentAccount
        ?.takeIf { it != null && it.id == accountId }

    /**
     * A missing application makes the comparison null == true, which yields false.
     */
    override fun isSharedDevice(): Boolean =
        microsoftApplicationProvider.singleAccountApplication?.isSharedDevice == true

    override suspend fun signIn(activity: Activity): SignInResult =
        suspendCancellableCoroutine { continuation ->
            val application = microsoftApplicationProvider.singleAccountApplication

            // Normal path: the coroutine stays suspended until SignInCallback resumes it with
            // Success, Cancel or MSError.
            if (shouldUseAsyncCallbacks() && application != null) {
                val callback = SignInCallback(continuation)
                val parameters = SignInParameters.builder()
                    .withActivity(activity)
                    .withScopes(scopes.asList())
                    .withCallback(callback)
                    .build()
                application.signIn(parameters)
            } else if (application == null) {
                // No application from the provider yet, so the call completes at once with a fixed
                // "not ready" message.
                if (continuation.isActive) {
                    continuation.resume(
                        SignInResult.Error(
                            ErrorMessage.fromText(
                                "Microsoft not ready"
                            )
                        )
                    )
                }
            } else if (continuation.isActive) {
                // Reached only when async callbacks are disabled while an application exists; this
                // reports a resource-based sign-in error.
                continuation.resume(
                    SignInResult.Error(
                        ErrorMessage.fromResId(
                            ResourceIds.signInError
                        )
                    )
                )
            }
        }

    /**
     * The return type is inferred as AcquireTokenResult?. A missing application gives null without
     * suspending; otherwise the coroutine waits for AcquireTokenCallback.
     */
    override suspend fun acquireTokenSilent(account: IAccount, authority: String) =
        microsoftApplicationProvider.singleAccountApplication?.let { application ->
            suspendCancellableCoroutine<AcquireTokenResult> { continuation ->
                application.acquireTokenSilentAsync(
                    AcquireTokenSilentParameters.Builder()
                        .forAccount(account)
                        .fromAuthority(authority)
                        .withScopes(scopes.asList())
                        .withCallback(AcquireTokenCallback(continuation))
                        .build()
                )
            }
        }

    /**
     * Null comes from either a missing application or an id mismatch in getAccountById; otherwise
     * this delegates to acquireTokenSilent.
     */
    override suspend fun acquireTokenSilentById(accountId: String, authority: String) =
        microsoftApplicationProvider.singleAccountApplication
            ?.let { application ->
                getAccountById(application, accountId)?.let { acquireTokenSilent(it, authority) }
            }

    override suspend fun getCurrentAccount(): CurrentAccountResult =
        suspendCancellableCoroutine { continuation ->
            val application = microsoftApplicationProvider.singleAccountApplication

            // The result arrives through CurrentAccountCallback, which distinguishes a loaded
            // account, a changed account, no account and an error.
            if (shouldUseAsyncCallbacks() && application != null) {
                application.getCurrentAccountAsync(CurrentAccountCallback(continuation))
            } else if (continuation.isActive) {
                continuation.resume(
                    CurrentAccountResult.Error(
                        ErrorMessage.fromText(
                            "Microsoft not ready"
                        )
                    )
                )
            }
        }

    /**
     * Checked by signIn and getCurrentAccount; returning true sends both down the asynchronous
     * callback path whenever an application exists.
     */
    fun shouldUseAsyncCallbacks() = true

    /**
     * Unlike the other operations, this runs synchronously inside the coroutine block, so the
     * continuation is resumed before the block returns.
     */
    override suspend fun signOut(): SignOutResult = suspendCancellableCoroutine { continuation ->
        val application = microsoftApplicationProvider.singleAccountApplication
        try {
            // Read before signOut() so a Success result can name the account that was removed.
            val currentAccount =
                application?.currentAccount?.currentAccount

            application?.signOut()

            // When there is no application or no signed-in account, the caller gets an error
            // result.
            if (currentAccount != null && continuation.isActive) {
                continuation.resume(SignOutResult.Success(currentAccount))
            } else if (continuation.isActive) {
                // Example: with no application the text is "Microsoft not ready"; with an
                // application but no signed-in account, signOut() is still called and the text is
                // "No account signed in".
                val text = if (application == null) "Microsoft not ready" else "No account signed in"
                continuation.resume(SignOutResult.Error(ErrorMessage.fromText(text)))
            }
        } catch (ex: Exception) {
            // A thrown exception is reported to three places: the error monitor listener, the
            // logger as a warning, and the crash reporter as a message.
            val error = AppError(
                message = "MSAL Sign-out",
                domain = LogCategory.LOGIN,
                level = LogLevel.ERROR,
                metadata = mapOf(
                    "error" to ex
                )
            )
            ErrorMonitorHolder.monitor?.setListener(error)
            Logger.forest.w(error.toString())

            OwnerCrashReporter.logMessage("Can't sign out from Microsoft: ${ex.message}")

            if (continuation.isActive) {
                // A null exception message becomes empty text, so the caller still receives an
                // Error result.
                continuation.resume(SignOutResult.Error(ErrorMessage.fromText(ex.message.orEmpty())))
            }
        }
    }

    /**
     * Bridges the current-account callback to the continuation; only the first callback to fire
     * takes effect because of the isActive checks.
     */
    private class CurrentAccountCallback(
        private val continuation: CancellableContinuation<CurrentAccountResult>
    ) : ISingleAccountPublicClientApplication.CurrentAccountCallback {
        override fun onAccountChanged(oldAccount: IAccount?, newAccount: IAccount?) {
            if (continuation.isActive) {
                // A change to no account is reported as NoAccount rather than AccountChanged,
                // because AccountChanged requires a non-null new account.
                if (newAccount == null) {
                    continuation.resume(CurrentAccountResult.NoAccount)
                } else {
                    continuation.resume(CurrentAccountResult.AccountChanged(oldAccount, newAccount))
                }
            }
        }

        override fun onAccountLoaded(activeAccount: IAccount?) {
            if (continuation.isActive) {
                if (activeAccount != null) {
                    continuation.resume(CurrentAccountResult.AccountLoaded(activeAccount))
                } else {
                    continuation.resume(CurrentAccountResult.NoAccount)
                }
            }
        }

        /**
         * Only the message text is kept; the MsalException itself is not passed to the caller.
         */
        override fun onError(exception: MsalException) {
            if (continuation.isActive) {
                continuation.resume(
                    CurrentAccountResult.Error(
                        ErrorMessage.fromText(
                            exception.message.orEmpty()
                        )
                    )
                )
            }
        }
    }

    /**
     * Unlike the other callbacks, errors here are logged before resuming, and the exception is
     * passed on intact in MSError.
     */
    private class SignInCallback(private val continuation: CancellableContinuation<SignInResult>) :
        AuthenticationCallback {
        override fun onError(exception: MsalException) {
            OwnerCrashReporter.logException(exception)
            Logger.forest.e(exception, "AuthenticationCallback.onError")

            if (continuation.isActive) {
                continuation.resume(SignInResult.MSError(exception))
            }
        }

        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            if (continuation.isActive) {
                continuation.resume(SignInResult.Success(authenticationResult))
            }
        }

        override fun onCancel() {
            if (continuation.isActive) {
                continuation.resume(SignInResult.Cancel)
            }
        }
    }

    /**
     * Silent-acquisition errors are reduced to their message text, with null messages turned into
     * empty text.
     */
    private class AcquireTokenCallback(private val continuation: CancellableContinuation<AcquireTokenResult>) :
        SilentAuthenticationCallback {
        override fun onError(exception: MsalException) {
            if (continuation.isActive) {
                continuation.resume(AcquireTokenResult.Error(
                    ErrorMessage.fromText(exception.message.orEmpty())
                ))
            }
        }

        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            if (continuation.isActive) {
                continuation.resume(AcquireTokenResult.Success(authenticationResult))
            }
        }
    }
}
