/*
 * Declares the authentication contract as suspend operations: interactive sign-in, silent token
 * acquisition by account or account id, current-account lookup and sign-out. Each operation
 * returns a sealed result type, so callers handle every outcome with an exhaustive when instead of
 * catching exceptions.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import app.util3.ErrorMessage
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException

interface AuthRepository {

    suspend fun signIn(activity: Activity): SignInResult

    /**
     * Null rather than an Error result means no token request could be made; the implementation
     * returns null when no client application exists or, for the id variant, when no signed-in
     * account matches the id.
     */
    suspend fun acquireTokenSilent(account: IAccount, authority: String): AcquireTokenResult?

    suspend fun acquireTokenSilentById(accountId: String, authority: String): AcquireTokenResult?

    suspend fun getCurrentAccount(): CurrentAccountResult

    suspend fun signOut(): SignOutResult

    fun isSharedDevice(): Boolean

    /**
     * MSError keeps the raw MsalException for callers that inspect library error details, while
     * Error carries only a displayable message.
     */
    sealed class SignInResult {
        data object Cancel : SignInResult()
        data class Success(val authenticationResult: IAuthenticationResult) : SignInResult()
        data class Error(val errorMessage: ErrorMessage) : SignInResult()
        data class MSError(val exception: MsalException) : SignInResult()
    }

    sealed class AcquireTokenResult {
        data class Success(val authenticationResult: IAuthenticationResult) :
            AcquireTokenResult()

        data class Error(val errorMessage: ErrorMessage) :
            AcquireTokenResult()
    }

    sealed class CurrentAccountResult {
        /**
         * oldAccount is null when there was no previous account, but newAccount is always present;
         * a change to no account is reported as NoAccount.
         */
        data class AccountChanged(val oldAccount: IAccount?, val newAccount: IAccount) :
            CurrentAccountResult()

        data class Error(val errorMessage: ErrorMessage) : CurrentAccountResult()
        data object NoAccount : CurrentAccountResult()
        data class AccountLoaded(val activeAccount: IAccount) : CurrentAccountResult()
    }

    sealed class SignOutResult {
        data class Success(val signedOutAccount: IAccount) : SignOutResult()
        data class Error(val errorMessage: ErrorMessage) : SignOutResult()
    }
}
