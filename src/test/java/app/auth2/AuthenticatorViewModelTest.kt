package app.auth2

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.account.RemoteLoginRepository
import app.account2.AuthInteractor
import app.account2.LocalisationRepository
import app.account2.OrganizationLocalisationLocalDataSource
import app.account2.ScreenState
import app.account2.SessionResult
import app.api.LoginClient
import app.api.LoginClientProvider
import app.api.ResultCall
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.Region
import app.auth.inject.AuthenticatorViewModel
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import auth.intune.IntuneManager
import auth.otp.OtpRepository
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.authentication.AuthRepository
import com.calvinor.android.features.authentication.MicrosoftClientUseCase
import com.calvinor.android.http.model.MoshiConfig
import gs.GoogleValidationUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.converter.moshi.MoshiConverterFactory
import server.BackendServer
import usecase.DatabaseTaskHandler
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/**
 * The launcher's view model over its store, as the sign-in screens drive it.
 * Job 1, start and route: the interactor checks the stored session and the store routes to
 * onboarding (signed out, or an error from the check), to the terms request (signed in, terms not
 * accepted) or to the end of the flow (signed in).
 * Job 4, sign-in from an organisation's link: the organisation and its identity providers are read
 * from the back-end stand-in and the provider picker shows them.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendServer.start(0)
    private val dispatchers = UnconfinedDispatchers
    private val tasks = DatabaseTaskHandler(Executor { it.run() })
    private val client = LoginClient(
        "${backend.baseUrl()}/".toHttpUrl(),
        listOf(MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
        listOf(ResultCall.Factory()),
        OkHttpClient(),
    )
    private val loginRemoteDataSource = RemoteLoginRepository(
        context,
        object : LoginClientProvider {
            override fun get() = client
        },
    )

    @After
    fun stopBackend() = backend.stop()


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

    /** The launcher's view model over a session check that answers [session]. */
    private fun viewModel(session: SessionResult = SessionResult.Data(false, false)): AuthenticatorViewModel {
        val sessionCheck = object : ScreenState {
            override suspend fun signOut() = session
        }
        val interactor = AuthInteractor(
            dispatchers, unused(), loginRemoteDataSource, unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            tasks, tasks, unused(), GoogleValidationUseCase(), unused(), sessionCheck, unused(),
        )
        return AuthenticatorViewModel(
            context, interactor, OtpRepository(unused(), unused()), unused(),
            LocalisationRepository(dispatchers, localisations), unused(), unused(), unused(),
            GoogleValidationUseCase(), AppPreferences(context),
            MicrosoftClientUseCase(dispatchers, personalDevice, IntuneManager()), unused(), unused(),
            Executor { it.run() }, unused(),
        )
    }

    /** Sends [command] to [viewModel] and answers the screen state it ends in. */
    private fun shownAfter(viewModel: AuthenticatorViewModel, command: LoginEffect): ViewState {
        var shown: ViewState? = null
        viewModel.state.observeForever { shown = it }
        viewModel.handleCommand(command)
        return requireNotNull(shown)
    }

    private fun startWith(session: SessionResult) =
        shownAfter(viewModel(session), LoginAction.StartInitAuthentication(null, null))

    @Test
    fun aSignedOutStartShowsOnboardingASignedInOneAsksForTheTermsOrFinishes() {
        assertEquals(ViewState.Onboarding(), startWith(SessionResult.Data(false, false)))
        val refused = startWith(SessionResult.Error("Rooted device")) as ViewState.Onboarding
        assertEquals("Rooted device", refused.error?.text)
        // Terms not accepted: the terms are requested (Closed until they are fetched).
        assertEquals(ViewState.TermsState.Closed, startWith(SessionResult.Data(true, false)))
        assertEquals(ViewState.Finished.Succeed, startWith(SessionResult.Data(true, true)))
    }

    @Test
    fun anOrganisationLinkOpensThePickerWithTheOrganisationsProviders() {
        backend.put("/v2/organizations/o1/login-guidelines", """{"organization":{"id":"o1","name":"Org One","mobileLoginConfiguration":null}}""")
        backend.put("/v1/providers", """{"providers":[{"id":"p1","name":"Corporate SSO","type":"SAML","url":"https://sso.example.org/o1","state":"s1","configuration":null}]}""")

        val shown = shownAfter(viewModel(), LoginAction.CheckLocation(false, false, null, null, "o1", null))

        val picker = shown as ViewState.LoginSsoPickProvider
        assertEquals("o1", picker.organisationId)
        assertEquals("Org One", picker.organization?.organizationName)
        val providers = (picker.providerState as SignInState.ProviderPick).items
        assertEquals(listOf(IdentityProvider("p1", "Corporate SSO", LoginMethod.SAML, "https://sso.example.org/o1", "s1", null)), providers)
    }
}
