/*
 * Runs a store with one middleware and two reducers from the sign-in screen state, and drives
 * Google sign-in through an AuthManager object that the test controls. That object keeps the
 * result listener the middleware registers and counts Google starts, so the test can deliver the
 * sign-in result itself by calling the listener. The LogManager is a dynamic proxy whose handler
 * returns null for every call. The executor runs work inline, so the published view state can be
 * checked right after each step.
 */
package app.auth.middleware

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.account2.AuthManager
import app.account2.IdentityProviderResult
import app.account2.IdentityProviderSignInResult
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.auth2.toReducer
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.error2.LogManager
import app.reducers5.AppReducer
import app.reducers5.DetailReducers
import app.store3.BaseStoreImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/**
 * Google sign-in from the sign-in screen, as the authenticator store runs it: the screen's
 * sign-in providers are attached, the middleware starts Google sign-in on them, and its result
 * reaches the view state that the screen observes.
 */
@RunWith(RobolectricTestRunner::class)
class ProviderSignInTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    /**
     * Set and cleared only through setSignInResultListener; null means no listener is registered.
     */
    private var listener: ((IdentityProviderSignInResult) -> Unit)? = null
    private var googleStarted = 0

    private val providers = object : AuthManager {
        override fun setSignInResultListener(listener: ((IdentityProviderSignInResult) -> Unit)?) {
            this@ProviderSignInTest.listener = listener
        }
        override fun setSignOutResultListener(listener: ((IdentityProviderResult) -> Unit)?) = Unit
        override fun startGoogleSignIn(identityProvider: IdentityProvider?) { googleStarted++ }
        override fun startMicrosoftSignIn(identityProvider: IdentityProvider?) = Unit
        override fun onIdentityProviderLoaded(identityProvider: IdentityProvider) = Unit
        override fun isGoogleSignedIn() = true
        override fun isMicrosoftConfigured() = false
        override fun isMicrosoftSignedIn() = false
        override fun refreshMicrosoftSession() = Unit
        override fun signOut() = Unit
    }

    private val monitor = Proxy.newProxyInstance(
        LogManager::class.java.classLoader, arrayOf(LogManager::class.java)
    ) { _, _, _ -> null } as LogManager

    /**
     * Starts on the sign-in screen, not loading.
     */
    private val store = object : BaseStoreImpl<AuthenticatorState, LoginAction>(
        AuthenticatorState(null, ViewState.SignIn(true, false, false, null), null, null, null, null, null)
    ) {
        override val reducers: List<Reducer<AuthenticatorState, LoginAction>> =
            listOf(AppReducer.reducer, toReducer(DetailReducers.dispatchReducer()))
        override val middlewares: List<Middleware<LoginAction>> = listOf(SignInProviderMiddleware(monitor))
        override val executor = Executor { it.run() }
    }

    @Test
    fun googleSignInShowsLoadingThenTheFailureMessage() {
        // The manager is attached first, so that SignInStarted finds it in the store.
        store.dispatch(LoginAction.SignInManagerAttached(providers))
        store.dispatch(LoginAction.SignInStarted)

        // One Google start, and a loading screen while the result is pending.
        assertEquals(1, googleStarted)
        assertEquals(true, (store.state.value!!.viewState as ViewState.SignIn).isLoading)

        // Delivers a failure result; the !! fails the test if the middleware never registered a
        // listener.
        listener!!(IdentityProviderSignInResult.Failed(LoginMethod.GOOGLE, "No Google account"))

        val signIn = store.state.value!!.viewState as ViewState.SignIn
        assertEquals(false, signIn.isLoading)
        assertEquals("No Google account", signIn.error?.text)
        // After the result, the middleware has cleared its listener through
        // setSignInResultListener(null).
        assertEquals(null, listener)
    }
}
