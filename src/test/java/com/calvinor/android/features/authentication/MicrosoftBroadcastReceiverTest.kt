/*
 * Checks both the broadcast receiver and the start's SessionCheck against one shared in-memory
 * owner and token store. A proxy AuthRepository reports a shared device and returns whatever
 * currentAccount holds, counting each query. Each receive() installs an injector wiring the
 * session, the proxy and a provider source fixed on Microsoft, delivers the shared-mode
 * account-changed intent, then waits. The counter is the only signal that the receiver's
 * off-thread work has started.
 */
package com.calvinor.android.features.authentication

import android.content.Intent
import app.account.AccountManagerStore
import app.account2.IdentityProviderTypeLocalDataSource
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.account2.SessionCheck
import app.account2.SessionResult
import app.auth.AuthState
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.OrganizationToken
import app.auth.Owner
import app.auth.inject.MicrosoftBroadcastReceiverInjector
import app.base.InjectingApplication
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import com.microsoft.identity.client.IAccount
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Forced sign-out (job 6): on a shared device signed in with Microsoft, the receiver that the app
 * component injects signs the owner out when the device's Microsoft account changes or is removed,
 * and keeps the session while the same account stays; the start's session check does the same.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class MicrosoftBroadcastReceiverTest {

    private val owner = InMemoryOwnerSources.sampleOwner()
    private val sources = InMemoryOwnerSources()
    private val owners = sources.owners
    private val tokens = sources.tokens
    private val dispatchers = UnconfinedDispatchers
    /**
     * The one OwnerUseCase that the receiver writes through and that the assertions read auth
     * state from.
     */
    private val session = OwnerUseCase(dispatchers, owners, tokens, unused(), unused())
    /**
     * Saves and clears are ignored and MICROSOFT is always reported, so both the receiver and
     * SessionCheck treat every session as a Microsoft one.
     */
    private val signedInWith = object : IdentityProviderTypeLocalDataSource {
        override fun clear() = Unit
        override fun saveProvider(provider: IdentityProvider) = Unit
        override fun getProvider() = LoginMethod.MICROSOFT
    }
    /**
     * Only getUsername answers, and its value matches the name saved into AccountManagerStore
     * below, so the start check sees the same account.
     */
    private val account = Proxy.newProxyInstance(
        IAccount::class.java.classLoader, arrayOf(IAccount::class.java)
    ) { _, method, _ -> if (method.name == "getUsername") "ada@example.org" else null } as IAccount
    private var currentAccount: AuthRepository.CurrentAccountResult = AuthRepository.CurrentAccountResult.NoAccount
    private var accountChecks = 0
    /**
     * Any method besides these two fails via error(), keeping the receiver to the shared-device
     * check and the account query.
     */
    private val microsoft = Proxy.newProxyInstance(
        AuthRepository::class.java.classLoader, arrayOf(AuthRepository::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "isSharedDevice" -> true
            "getCurrentAccount" -> currentAccount.also { accountChecks++ }
            else -> error("not called: ${method.name}")
        }
    } as AuthRepository

    private fun signIn() {
        owners.saveOwner(owner)
        tokens.setOrganizationToken(
            OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")
        )
    }

    private fun receive(expectedChecks: Int) {
        val application = RuntimeEnvironment.getApplication() as InjectingApplication
        // Replacing the injector on every call hands a fresh receiver these three collaborators.
        application.injector = MicrosoftBroadcastReceiverInjector { receiver ->
            receiver.ownerUseCase = session
            receiver.microsoftSignInDataSource = microsoft
            receiver.identityProviderTypeLocalDataSource = signedInWith
        }
        MicrosoftBroadcastReceiver().onReceive(application, Intent("com.microsoft.identity.client.sharedmode.CURRENT_ACCOUNT_CHANGED"))
        // expectedChecks is cumulative (1, 2, 3) because accountChecks is never reset; after five
        // seconds the loop gives up and the assertion decides.
        val deadline = System.currentTimeMillis() + 5_000
        while (accountChecks < expectedChecks && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // The extra pause gives the receiver time to apply a sign-out after its account query has
        // returned.
        Thread.sleep(50)
    }

    @Test
    fun aRemovedOrChangedMicrosoftAccountSignsTheOwnerOutAndTheSameAccountKeepsTheSession() {
        signIn()
        currentAccount = AuthRepository.CurrentAccountResult.AccountLoaded(account)
        receive(expectedChecks = 1)
        // An unchanged loaded account leaves the owner authenticated.
        assertTrue(session.getAuthState() is AuthState.Authenticated)

        currentAccount = AuthRepository.CurrentAccountResult.NoAccount
        // With no account left on the device, the owner is signed out.
        receive(expectedChecks = 2)
        assertEquals(AuthState.Unauthenticated, session.getAuthState())

        // Owner and token are written again, because the previous step cleared the session.
        signIn()
        // AccountChanged with a null previous account and a new one still ends the session.
        currentAccount = AuthRepository.CurrentAccountResult.AccountChanged(null, account)
        receive(expectedChecks = 3)
        assertEquals(AuthState.Unauthenticated, session.getAuthState())

        // The start's session check (SignOutImpl) keeps the session of the same account, and ends one whose
        // Microsoft account changed while the app was closed.
        signIn()
        val accounts = AccountManagerStore(RuntimeEnvironment.getApplication()).apply { saveName("ada@example.org") }
        val start = SessionCheck(RuntimeEnvironment.getApplication(), tokens, owners, accounts, microsoft, signedInWith)
        currentAccount = AuthRepository.CurrentAccountResult.AccountLoaded(account)
        // SessionCheck is run directly here; for the same account it returns Data(true, true).
        assertEquals(SessionResult.Data(true, true), start.run())
        currentAccount = AuthRepository.CurrentAccountResult.AccountChanged(null, account)
        // For a changed account it returns Data(false, false) and clears the stored organisation
        // token.
        assertEquals(SessionResult.Data(false, false), start.run())
        assertNull(tokens.organizationToken)
    }
}
