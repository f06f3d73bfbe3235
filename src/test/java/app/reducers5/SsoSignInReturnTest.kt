/*
 * Builds a real BaseStoreImpl around an AuthenticatorState that starts on the SSO sign-in view for
 * the SAML provider, with both providers in its list, and dispatches one LoginAction per test. The
 * store runs RootReducer and then MfaReducers.loginReducer, with no middleware. Its executor runs
 * work on the calling thread, so the state can be read right after dispatch. Each test then
 * unwraps the provider picker and checks its items, loading flag and error.
 */
package app.reducers5

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.di3.R
import app.store3.BaseStoreImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

/**
 * The way back from the SSO sign-in page to the provider picker, through the root and MFA reducers
 * as the authenticator store chains them: a failure shows its message (copyable only with a
 * correlation id), a back press shows the picker as it was.
 */
@RunWith(RobolectricTestRunner::class)
class SsoSignInReturnTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val saml = IdentityProvider("p-1", "Corporate", LoginMethod.SAML, "https://idp.test", "ACTIVE", null)
    private val google = IdentityProvider("p-2", null, LoginMethod.GOOGLE, null, "ACTIVE", null)

    private fun store() = object : BaseStoreImpl<AuthenticatorState, LoginAction>(
        AuthenticatorState(null, ViewState.SsoSignIn(saml, listOf(saml, google)), "org-1", null, null, null, "acme")
    ) {
        // The order matters: RootReducer sees each action before loginReducer does.
        override val reducers: List<Reducer<AuthenticatorState, LoginAction>> =
            listOf(RootReducer.reducer, MfaReducers.loginReducer)
        override val middlewares: List<Middleware<LoginAction>> = emptyList()
        // Running the work inline makes dispatch synchronous, so the assertions need no waiting.
        override val executor = Executor { it.run() }
    }

    /**
     * If the view or the provider state is anything else, the casts throw and the test fails.
     */
    private fun picker(store: BaseStoreImpl<AuthenticatorState, LoginAction>) =
        (store.state.value!!.viewState as ViewState.LoginSsoPickProvider).providerState as SignInState.ProviderPick

    @Test
    fun aFailureWithACorrelationIdShowsItAndLetsItBeCopied() {
        val store = store()
        store.dispatch(LoginAction.SsoSignInError("corr-42"))

        val pick = picker(store)
        assertEquals(listOf(saml, google), pick.items)
        assertFalse(pick.isLoading)
        assertTrue(pick.errorCanBeCopied)
        // The message resource is resolved through the application's resources with its format
        // arguments, so the correlation id appears in the text.
        assertEquals(
            "Single sign-on failed. Reference: corr-42",
            RuntimeEnvironment.getApplication().getString(pick.error!!.resId!!, *pick.error!!.formatArgs)
        )
        // The slug given at construction is expected to be gone after a failure.
        assertNull(store.currentState.slug)
    }

    @Test
    fun aFailureWithoutOneShowsTheGenericMessage() {
        val store = store()
        store.dispatch(LoginAction.SsoSignInError(null))

        val pick = picker(store)
        // Without a correlation id the generic string is shown and copying is off.
        assertEquals(R.string.sso_error_generic, pick.error!!.resId)
        assertFalse(pick.errorCanBeCopied)
    }

    @Test
    fun backShowsThePickerWithoutError() {
        val store = store()
        store.dispatch(LoginAction.OnBackClicked)

        val pick = picker(store)
        // Back keeps the provider list from the sign-in view in its order and shows no error.
        assertEquals(listOf(saml, google), pick.items)
        assertNull(pick.error)
        assertFalse(pick.isLoading)
    }
}
