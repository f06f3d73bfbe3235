/*
 * Runs a real store with two middlewares and two reducers over the application's preferences, and
 * checks the view state it publishes. The first test walks the policies screen from opening to
 * agreeing. The second presets the agreed flag and checks that an organisation id goes to the
 * provider picker. The executor runs each dispatch inline, so the LiveData value can be read
 * straight after it.
 */
package app.auth.middleware

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.reducers5.PlaybackReducer
import app.reducers5.SessionReducer
import app.store3.BaseStoreImpl
import com.calvinor.android.content.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

/**
 * Job 5, terms and policies: the start of the sign-in as the authenticator store chains it: the
 * redirect and policies-agreed middlewares before the session and policies reducers, the view state
 * read from the LiveData that the screen observes.
 */
@RunWith(RobolectricTestRunner::class)
class PoliciesFlowTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    /**
     * Preferences over the test application. The second test writes the agreed flag here before
     * building the store.
     */
    private val preferences = AppPreferences(RuntimeEnvironment.getApplication())

    /**
     * Each test builds its own store, starting at ViewState.Start.
     */
    private fun store() = object : BaseStoreImpl<AuthenticatorState, LoginAction>(
        AuthenticatorState(null, ViewState.Start, null, null, null, null, null)
    ) {
        override val reducers: List<Reducer<AuthenticatorState, LoginAction>> =
            listOf(SessionReducer.stateReducer, PlaybackReducer.reducer)
        override val middlewares: List<Middleware<LoginAction>> =
            listOf(SignInRedirectMiddleware(preferences), SignInCompletedMiddleware(preferences))
        override val executor = Executor { it.run() }
    }

    @Test
    fun thePoliciesComeFirstAndAgreeingOnlyOnceBothAreChecked() {
        val store = store()
        // The policies have not been agreed yet, so the start shows the policies screen with the
        // privacy URL it was given.
        store.dispatch(LoginAction.OnboardingStart(true, "https://p.test", "https://t.test", null, null))

        val policies = store.state.value!!.viewState as ViewState.Policies
        assertEquals("https://p.test", policies.urlPrivacyPolicies)
        assertEquals(false, policies.agreeEnabled)

        // Agree stays disabled until both boxes are checked: privacy alone leaves it false, and
        // adding the terms turns it true.
        store.dispatch(LoginAction.PrivacyPolicyCheckChange(true))
        assertEquals(false, (store.state.value!!.viewState as ViewState.Policies).agreeEnabled)
        store.dispatch(LoginAction.TermsAndConditionsCheckChange(true))
        assertEquals(true, (store.state.value!!.viewState as ViewState.Policies).agreeEnabled)

        // Agreeing writes policiesAgreedKey as true and moves to the sign-in screen.
        store.dispatch(LoginAction.PrivacyPolicyClicked)
        assertTrue(preferences.getBoolean(AppPreferences.PreferenceKeys.policiesAgreedKey, false))
        assertTrue(store.state.value!!.viewState is ViewState.SignIn)
    }

    @Test
    fun onceAgreedAnOrganizationIdGoesStraightToItsProviders() {
        preferences.edit().putBoolean(AppPreferences.PreferenceKeys.policiesAgreedKey, true).apply()
        val store = store()
        // With the flag already true and org-1 given, the store goes straight to the picker and
        // also records org-1 in the state.
        store.dispatch(LoginAction.OnboardingStart(true, "https://p.test", "https://t.test", "org-1", null))

        val picker = store.state.value!!.viewState as ViewState.LoginSsoPickProvider
        assertEquals("org-1", picker.organisationId)
        assertEquals("org-1", store.currentState.organizationId)
    }
}
