/*
 * Drives MicrosoftClientUseCase against in-memory fakes of AuthRepository and AuthView. Each test
 * steers the use case by reassigning the fake's answers between calls. The view and the callbacks
 * append a tag for each call, and the assertions compare those lists whole, so order and any extra
 * call both count. UnconfinedDispatchers lets each use-case call finish before it returns, so the
 * assertions can follow it directly.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import app.auth.inject.AuthCallbacks
import app.auth.inject.AuthView
import app.helpers.UnconfinedDispatchers
import app.util3.ErrorMessage
import auth.intune.IntuneManager
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalClientException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.UUID

/**
 * Microsoft single sign-on (job 3) through MicrosoftClientUseCase: a cached account's token is
 * taken silently and its id token handed to the screen, what fails is shown, an interactive sign-in
 * that MSAL refuses falls back to the cached account, and a sign-out is reported to its caller.
 */
@RunWith(RobolectricTestRunner::class)
class MicrosoftClientUseCaseTest {
    /**
     * Every view call in call order: a showError entry carries the message's text, and a
     * showMessage entry carries the title and the message.
     */
    private val seen = mutableListOf<String>()
    private val view = object : AuthView {
        override fun hideProgress() { seen += "hideProgress" }
        override fun showError(errorMessage: ErrorMessage) {
            // A message without text is read from its string resource in the Robolectric
            // application; the !! throws if the message carries neither.
            seen += "error:" + (errorMessage.text ?: RuntimeEnvironment.getApplication().getString(errorMessage.resId!!))
        }
        // The title receives the id token, and the message is whatever the caller passed, which is
        // null on the silent path.
        override fun showMessage(title: String, message: String?) { seen += "token:$title/$message" }
    }
    /**
     * Its authority is what the silent call must receive, and its id token is what the view must
     * show.
     */
    private val account = object : IAccount {
        override fun getId() = "ms-1"
        override fun getAuthority() = "https://login.example.org/tenant-1"
        override fun getIdToken() = "id-token-1"
        override fun getClaims(): Map<String, *> = emptyMap<String, Any>()
        override fun getUsername() = "ada@example.org"
        override fun getTenantId() = "tenant-1"
    }
    private val token = object : IAuthenticationResult {
        override fun getAccessToken() = "access-token-1"
        override fun getAuthorizationHeader() = "Bearer access-token-1"
        override fun getAuthenticationScheme() = "Bearer"
        override fun getExpiresOn() = Date(0)
        override fun getTenantId() = "tenant-1"
        // The label points at the test's account, because an unqualified account inside this
        // object would resolve to this result's own getAccount and call itself.
        override fun getAccount(): IAccount = this@MicrosoftClientUseCaseTest.account
        override fun getScope() = arrayOf("User.Read")
        override fun getCorrelationId(): UUID? = null
    }
    /**
     * The fake repository's answers, which the tests reassign between calls to reach each branch
     * of the use case.
     */
    private var current: AuthRepository.CurrentAccountResult = AuthRepository.CurrentAccountResult.AccountLoaded(account)
    private var silent: AuthRepository.AcquireTokenResult? = AuthRepository.AcquireTokenResult.Success(token)
    private var interactive: AuthRepository.SignInResult = AuthRepository.SignInResult.Cancel
    private var signOut: AuthRepository.SignOutResult = AuthRepository.SignOutResult.Success(account)
    /**
     * Authorities passed to acquireTokenSilent; acquireTokenSilentById returns the same answer
     * without recording anything.
     */
    private val silentAuthorities = mutableListOf<String>()
    private val repository = object : AuthRepository {
        override suspend fun signIn(activity: Activity) = interactive
        override suspend fun acquireTokenSilent(account: IAccount, authority: String): AuthRepository.AcquireTokenResult? {
            silentAuthorities += authority
            return silent
        }
        override suspend fun acquireTokenSilentById(accountId: String, authority: String) = silent
        override suspend fun getCurrentAccount() = current
        override suspend fun signOut() = signOut
        override fun isSharedDevice() = false
    }
    private val dispatchers = UnconfinedDispatchers
    private val useCase = MicrosoftClientUseCase(dispatchers, repository, IntuneManager())

    @Test
    fun aCachedAccountsTokenIsTakenSilentlyAndWhatFailsIsShown() {
        // With the defaults, a loaded account and a successful silent token, the id token is shown
        // with a null message and the account's authority is used once.
        useCase.signIn(view)
        assertEquals(listOf("token:id-token-1/null"), seen)
        assertEquals(listOf("https://login.example.org/tenant-1"), silentAuthorities)

        // In the calls that follow, an Error shows its own text and a null result shows the
        // generic error string, while NoAccount only hides the progress.
        silent = AuthRepository.AcquireTokenResult.Error(ErrorMessage.FACTORY.create("expired"))
        useCase.signIn(view)
        silent = null
        useCase.signIn(view)
        current = AuthRepository.CurrentAccountResult.NoAccount
        useCase.signIn(view)
        assertEquals(
            listOf("token:id-token-1/null", "error:expired", "error:Something went wrong. Please try again.", "hideProgress"),
            seen,
        )
    }

    @Test
    fun anInteractiveSignInThatMsalRefusesFallsBackToTheCachedAccount() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // A Cancel answer only hides the progress.
        useCase.signInWithActivity(activity, view, "welcome")
        assertEquals(listOf("hideProgress"), seen)

        // A successful interactive sign-in shows the id token with the caller's message welcome.
        interactive = AuthRepository.SignInResult.Success(token)
        useCase.signInWithActivity(activity, view, "welcome")
        // When MSAL refuses with a client exception, the cached account's silent token is shown
        // instead, so its message is null rather than welcome.
        interactive = AuthRepository.SignInResult.MSError(MsalClientException("no_account"))
        useCase.signInWithActivity(activity, view, "welcome")
        assertEquals(listOf("hideProgress", "token:id-token-1/welcome", "token:id-token-1/null"), seen)
    }

    @Test
    fun aSignOutIsReportedToItsCaller() {
        val reported = mutableListOf<String>()
        val callbacks = object : AuthCallbacks {
            override fun navigateTo(errorMessage: ErrorMessage) { reported += "error:${errorMessage.text}" }
            override fun onCancel() { reported += "signedOut" }
        }
        // A successful sign-out reaches onCancel and an Error reaches navigateTo with its text, in
        // that order.
        useCase.signOut(callbacks)
        signOut = AuthRepository.SignOutResult.Error(ErrorMessage.FACTORY.create("offline"))
        useCase.signOut(callbacks)
        assertEquals(listOf("signedOut", "error:offline"), reported)
    }
}
