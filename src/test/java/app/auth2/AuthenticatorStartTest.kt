package app.auth2

import app.account2.AuthInteractor
import app.account2.LocalisationRepository
import app.account2.OrganizationLocalisationLocalDataSource
import app.account2.ScreenState
import app.account2.SessionResult
import app.auth.Region
import app.auth.inject.AuthenticatorViewModel
import app.helpers.DispatcherProvider
import auth.intune.IntuneManager
import auth.otp.OtpRepository
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.authentication.AuthRepository
import com.calvinor.android.features.authentication.MicrosoftClientUseCase
import gs.GoogleValidationUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.DatabaseTaskHandler
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/**
 * Job 1, start and route: the launcher's view model starts the sign-in flow, the interactor checks
 * the stored session, and the store routes to onboarding (signed out, or an error from the check),
 * to the terms request (signed in, terms not accepted) or to the end of the flow (signed in).
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorStartTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = object : DispatcherProvider {
        override fun io() = Dispatchers.Unconfined
        override fun main() = Dispatchers.Unconfined
        override fun default() = Dispatchers.Unconfined
    }
    private val tasks = DatabaseTaskHandler(Executor { it.run() })

    /** A collaborator that this path never calls. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    private val localisations = object : OrganizationLocalisationLocalDataSource {
        val region = MutableStateFlow<Region?>(null)
        override fun clearLocalisation() { region.value = null }
        override fun observeLocalisation() = region
        override fun saveLocalisation(organizationLocalisation: Region) { region.value = organizationLocalisation }
        override fun getLocalisation() = region.value
    }

    /** Microsoft's sign-in on a device of one user (no shared-device mode). */
    private val personalDevice =
        Proxy.newProxyInstance(AuthRepository::class.java.classLoader, arrayOf(AuthRepository::class.java)) { _, method, _ ->
            if (method.name == "isSharedDevice") false else throw UnsupportedOperationException(method.name)
        } as AuthRepository

    /** Creates the launcher's view model over a session check that answers [session] and starts it. */
    private fun startWith(session: SessionResult): ViewState {
        val sessionCheck = object : ScreenState {
            override suspend fun signOut() = session
        }
        val interactor = AuthInteractor(
            dispatchers, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            tasks, tasks, unused(), GoogleValidationUseCase(), unused(), sessionCheck, unused(),
        )
        val viewModel = AuthenticatorViewModel(
            context, interactor, OtpRepository(unused(), unused()), unused(),
            LocalisationRepository(dispatchers, localisations), unused(), unused(), unused(),
            GoogleValidationUseCase(), AppPreferences(context),
            MicrosoftClientUseCase(dispatchers, personalDevice, IntuneManager()), unused(), unused(),
            Executor { it.run() }, unused(),
        )
        var shown: ViewState? = null
        viewModel.state.observeForever { shown = it }
        viewModel.handleCommand(LoginAction.StartInitAuthentication(null, null))
        return requireNotNull(shown)
    }

    @Test
    fun aSignedOutStartShowsOnboardingASignedInOneAsksForTheTermsOrFinishes() {
        assertEquals(ViewState.Onboarding(), startWith(SessionResult.Data(false, false)))
        val refused = startWith(SessionResult.Error("Rooted device")) as ViewState.Onboarding
        assertEquals("Rooted device", refused.error?.text)
        // Terms not accepted: the terms are requested (Closed until they are fetched).
        assertEquals(ViewState.TermsState.Closed, startWith(SessionResult.Data(true, false)))
        assertEquals(ViewState.Finished.Succeed, startWith(SessionResult.Data(true, true)))
    }
}
