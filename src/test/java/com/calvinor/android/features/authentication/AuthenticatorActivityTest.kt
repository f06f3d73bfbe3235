/*
 * Runs AuthenticatorActivity under Robolectric against a local BackendServer, whose routes are
 * filled with put before each launch. viewModel() assembles the sign-in by hand: login, user,
 * device, cookie and one-time-link requests go over HTTP to that server, and the work that sign-in
 * sets off afterwards is answered by objects that do nothing. Each launch installs a new Screen
 * graph as the application's injector, and Screen injects the activity and its sign-in fragments.
 * Tests click views and idle the main looper between steps, then read the view model's state, the
 * next started activity and the stored owner and tokens. The server is stopped after each test.
 */
package com.calvinor.android.features.authentication

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManagerStore
import app.account.AccountRemoteSource
import app.account.RemoteUserRepository
import app.account.RemoteLoginRepository
import app.account2.AuthInteractor
import app.account2.IdentityProviderTypeLocalDataSource
import app.account2.InMemoryOwnerSources
import app.account2.LocalisationRepository
import app.account2.OrganizationLocalisationLocalDataSource
import app.account2.SessionCheck
import app.account.OrganizationPreferences
import app.api.LoginClient
import app.api.NetworkModule
import app.api.LoginClientProvider
import app.api.ResultCall
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.Region
import app.auth.inject.AuthenticatorActivityFieldInjector
import app.auth.inject.AuthenticatorActivityInjector
import app.auth.inject.AuthenticatorViewModel
import app.auth.inject.LaunchFragmentInjector
import app.auth.inject.LoginMailFragmentFieldInjector
import app.auth.inject.LoginMailFragmentInjector
import app.auth.inject.LoginSsoPickProviderFragmentFieldInjector
import app.auth.inject.LoginSsoPickProviderFragmentInjector
import app.auth.inject.LoginSsoWorkplaceFragmentInjector
import app.auth.inject.SignInFragmentInjector
import app.auth.login.MagicLinkLevel
import app.auth2.EditState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.base.InjectingApplication
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.config.BookmarkFeature
import app.config.ConfigState
import app.cookies.CookieRepository
import app.session.cookies.CookieStorage
import app.session.cookies.RemoteCookieSource
import app.account2.HostProvider
import app.api.AllowedHosts
import app.helpers.RecordingLogManager
import android.content.Intent
import android.net.Uri
import app.customer.MobileConfiguration
import app.database6.Database
import app.database7.createDatabase
import app.di4.DataSourceModule
import app.deeplink.DeepLinkConfigurationWorkerDataSource
import app.feature3.AccountLocalDataSource
import app.feature3.ProviderFactory
import app.feature3.RemoteDataSource
import app.helpers.NoLinks
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.HostApiClient
import app.helpers.BackendApiClient
import app.helpers.ViewModelGraph
import app.login.otp.SynSelectorRepository
import app.magiclink.viewmodel.MagicLinkEmailViewModel
import com.calvinor.android.features.magiclink.screen.main.MagicLinkFragment
import magiclink.MagicLinkFragmentComponent
import app.login.otp.OtpRepository as LoginOtpRepository
import app.helpers.activityGraph
import app.di3.ViewIds
import app.helpers.await
import app.helpers.permissionUseCase
import app.helpers.put
import app.helpers.unused
import app.instance.domain.WorkerDataSource
import app.message.ProfilePictureUrlBuilder
import app.links.CalviNorIntents
import app.owner2.OwnerRepositoryImpl
import app.search3.ConfigRepositoryImpl
import appresources.R
import auth.intune.IntuneManager
import auth.otp.OtpRepository
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.http.model.MoshiConfig
import gs.GoogleValidationUseCase
import java.lang.reflect.Proxy
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import notification.usecase.NotificationLocalDataSourceLegacy
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Job 2 from the launcher: signed out, an organisation's sign-in opens its provider picker; the
 * CalviNor account button opens the e-mail screen, and the e-mail and password are checked by the
 * back-end stand-in. A wrong password keeps the e-mail screen with the back end's message (a match
 * opens the home: StartTest, through the graph's login client).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class AuthenticatorActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every client below is built from this server's baseUrl, so all requests stay with it.
     */
    private val backend = BackendServer.start(0)
    /**
     * Each task runs on the calling thread.
     */
    private val tasks = DatabaseTaskHandler(Executor { it.run() })
    private val sources = InMemoryOwnerSources()
    private val preferences = OrganizationPreferences(context.getSharedPreferences("organization", 0))
    /**
     * The trailing slash makes relative request paths resolve below the server's base URL instead
     * of replacing its last segment.
     */
    private val client = LoginClient(
        "${backend.baseUrl()}/".toHttpUrl(),
        NetworkModule().provideConverterFactories(MoshiConfig.CALVINOR_MOSHI),
        listOf(ResultCall.Factory()),
        OkHttpClient(),
    )
    /**
     * The repository proxy answers only isSharedDevice, with false, and signOut, with an error;
     * any other call throws with the method's name.
     */
    private val microsoft = MicrosoftClientUseCase(
        UnconfinedDispatchers,
        Proxy.newProxyInstance(AuthRepository::class.java.classLoader, arrayOf(AuthRepository::class.java)) { _, method, _ ->
            when (method.name) {
                "isSharedDevice" -> false
                "signOut" -> AuthRepository.SignOutResult.Error(app.util3.ErrorMessage.create("No Microsoft account"))
                else -> throw UnsupportedOperationException(method.name)
            }
        } as AuthRepository,
        IntuneManager(),
    )

    /** The sign-in's second half (the organisation, the owner's admin rights, the device's account) from the back end. */
    private val host = HostApiClient(context)
    /**
     * Owner requests go through the same HTTP client that the device and sync sources use.
     */
    private val ownerSignIn = RemoteUserRepository(
        UnconfinedDispatchers, context, host.client, context.contentResolver, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager(),
    )
    /** The owner context as the graph keeps it (ServicesImpl's notificationService), over the app's database. */
    private val contexts = ConfigRepositoryImpl(createDatabase(AndroidSqliteDriver(Database.schema(), context, null)))
    /**
     * Device account requests go through the same HTTP client and profile-picture URL builder as
     * the owner requests.
     */
    private val devices = AccountRemoteSource(context, host.client, context.contentResolver, ProfilePictureUrlBuilder(host.tokens))
    /** The start's session check as the program builds it: nothing is stored, so it finds the owner signed out. */
    private val signedOut = SessionCheck(context, sources.tokens, sources.owners, AccountManagerStore(context)).signOut

    /** What the sign-in starts once the owner is stored: nothing of it is this screen's job. */
    private val configurations = object : RemoteDataSource {
        override fun observeItems(appId: String, libraryId: String) = emptyFlow<MobileConfiguration?>()
        override fun fetchItems(appId: String, lang: String): MobileConfiguration? = null
        override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) = Unit
        override fun clear() = Unit
        override fun observeLiveItems(appId: String, lang: String) = unused<androidx.lifecycle.LiveData<MobileConfiguration>>()
    }
    /**
     * One object serves as the worker, deep-link worker, chat connection and bookmark feature;
     * every call returns at once.
     */
    private val idle = object : WorkerDataSource, DeepLinkConfigurationWorkerDataSource,
        app.account2.ChatConnectionPort, BookmarkFeature {
        override fun scheduleRefresh() = Unit
        override fun refreshNow() = Unit
        override fun schedule() = Unit
        override fun connect() = Unit
        override fun disconnect() = Unit
        override fun getMobileConfigurations() = emptyFlow<app.mobileconfig2.MobileConfiguration>()
        // Sections come back as an empty state with no sections.
        override suspend fun fetchSections(requestContext: app.error.RequestContext, session: app.error.Session, packageName: String) =
            ConfigState.EmptyState(emptyList())
    }

    /** The session cookie of the organisation signed in to, from the back end's cookie service. */
    private val cookies = CookieRepository(
        CookieStorage(preferences),
        RemoteCookieSource(
            UnconfinedDispatchers, object : LoginClientProvider { override fun get() = client }, RecordingLogManager(),
            object : HostProvider by AllowedHosts() { override fun getCookieDomain() = backend.baseUrl() },
        ),
        preferences,
    )

    /**
     * Screen's view-model map calls this to create AuthenticatorViewModel, so each launch builds a
     * new interactor over the shared owner and token sources.
     */
    private fun viewModel(): AuthenticatorViewModel {
        val interactor = AuthInteractor(
            UnconfinedDispatchers,
            object : installation.InstallationIdDataSource {
                // The installation id is fixed.
                override fun getInstallationId() = "device-1"
            },
            RemoteLoginRepository(context, object : LoginClientProvider {
                // Every request reads the same LoginClient.
                override fun get() = client
            }),
            ownerSignIn, devices, sources.owners, sources.tokens, unused(), AccountManagerStore(context), idle, unused(), unused(),
            object : NotificationLocalDataSourceLegacy {
                // Notifications report as enabled; the setter and clear do nothing.
                override val isNotificationEnabled get() = true
                override fun clearNotifications() = Unit
                override fun setNotificationEnabled(enabled: Boolean) = Unit
            },
            unused(), configurations,
            ProviderFactory { _, _, _ -> AccountLocalDataSource.Success(emptyList()) },
            object : app.account2.DefaultMobileConfigurationProvider {
                // There are no default mobile configurations.
                override fun getDefaultMobileConfigurations() = emptyList<MobileConfiguration>()
            },
            tasks, tasks, idle, GoogleValidationUseCase(),
            object : IdentityProviderTypeLocalDataSource {
                // The provider type is never kept, so getProvider always returns null.
                override fun clear() = Unit
                override fun saveProvider(provider: IdentityProvider) = Unit
                override fun getProvider(): LoginMethod? = null
            },
            signedOut,
            OwnerRepositoryImpl(
                contexts, DataSourceModule().provideSyncDataSource(UnconfinedDispatchers, context, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager()),
            ),
        )
        // Keeps the region in a MutableStateFlow: save sets it, clear resets it to null, and
        // observe returns the same flow, so observers see every change.
        val localisations = object : OrganizationLocalisationLocalDataSource {
            val region = MutableStateFlow<Region?>(null)
            override fun clearLocalisation() { region.value = null }
            override fun observeLocalisation() = region
            override fun saveLocalisation(organizationLocalisation: Region) { region.value = organizationLocalisation }
            override fun getLocalisation() = region.value
        }
        // Built on each call from the interactor above.
        return AuthenticatorViewModel(
            context, interactor, OtpRepository(unused(), unused()), idle,
            LocalisationRepository(UnconfinedDispatchers, localisations), permissionUseCase(context, sources.owners, sources.tokens), idle, ScreenRecorder(),
            GoogleValidationUseCase(), AppPreferences(context), microsoft, cookies, unused(),
            Executor { it.run() }, RecordingLogManager(),
        )
    }

    /** The one-time sign-in link's requests, through the app's own Ktor client to the back end. */
    private val otp = BackendApiClient(backend, backend.baseUrl()).apply { tokens.reset() }.client.let {
        // Tokens are reset first, so the one-time-link client starts with none stored.
        OtpRepository(LoginOtpRepository(it, listOf("com.calvinor.android")), SynSelectorRepository(it, null))
    }

    /** The graph down to the launcher's injector, its view-model map and its sign-in screens' injectors. */
    internal inner class Screen : ViewModelGraph(mapOf(AuthenticatorViewModel::class.java to { viewModel() })),
        AuthenticatorActivityInjector, LaunchFragmentInjector, LoginSsoPickProviderFragmentInjector,
        LoginMailFragmentInjector, MagicLinkFragmentComponent, SignInFragmentInjector, LoginSsoWorkplaceFragmentInjector {

        // Sets the activity's four fields through its field injector.
        override fun inject(authenticatorActivity: AuthenticatorActivity) {
            AuthenticatorActivityFieldInjector.injectListener(authenticatorActivity, NoLinks)
            AuthenticatorActivityFieldInjector.injectNavigator(authenticatorActivity, CalviNorIntents())
            AuthenticatorActivityFieldInjector.injectPreferences(authenticatorActivity, microsoft)
            AuthenticatorActivityFieldInjector.injectCredentials(authenticatorActivity, preferences)
        }
        // The launch, sign-in and workplace fragments get no fields here.
        override fun inject(launchFragment: LaunchFragment) = Unit
        override fun inject(signInFragment: SignInFragment) = Unit
        override fun inject(loginSsoWorkplaceFragment: LoginSsoWorkplaceFragment) = Unit
        override fun inject(loginSsoPickProviderFragment: LoginSsoPickProviderFragment) =
            LoginSsoPickProviderFragmentFieldInjector.injectFragmentDependency(loginSsoPickProviderFragment, CalviNorIntents())
        override fun inject(loginMailFragment: LoginMailFragment) =
            LoginMailFragmentFieldInjector.injectLoginDependency(loginMailFragment, CalviNorIntents())
        // Sets the fields directly; the executor runs each task on the calling thread.
        override fun injectMagicLinkFragment(magicLinkFragment: MagicLinkFragment) {
            magicLinkFragment.otpRepository = otp
            magicLinkFragment.executor = Executor { it.run() }
        }
    }

    /**
     * Each test instance starts its own server in a field initializer, and this stops it after the
     * test.
     */
    @After
    fun stopBackend() = backend.stop()

    /**
     * Runs every task due now on the main looper, so a click's results are shown before the next
     * view is looked up.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * For example token("o1") names organisation "o1", "Org o1", slug "org-o1", refresh token
     * "r-o1" and token "t-o1", with the cell URL pointing at this server.
     */
    private fun token(id: String) =
        """{"cellUrl":"${backend.baseUrl()}","organizationId":"$id","organizationName":"Org $id","organizationSlug":"org-$id","refreshToken":"r-$id","token":"t-$id"}"""

    /** Opens the launcher with [intent], signed out, with organisation o1's sign-in and one account on the back end. */
    private fun open(intent: Intent): AuthenticatorActivity = launch(intent).get()

    /**
     * The routes are put before the activity is created, so its first requests find them; the
     * account holds the password and tokens for o1 and o2.
     */
    private fun launch(intent: Intent): ActivityController<AuthenticatorActivity> {
        backend.put("/v2/organizations/o1/login-guidelines", """{"organization":{"id":"o1","name":"Org One","mobileLoginConfiguration":null}}""")
        backend.put("/v1/providers", """[{"id":"p1","name":"E-mail","type":"EMAIL","url":null,"state":"s1","configuration":null}]""")
        backend.put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[${token("o1")},${token("o2")}]}""")
        (context as InjectingApplication).injector = activityGraph { Screen() }
        val controller = Robolectric.buildActivity(AuthenticatorActivity::class.java, intent).setup()
        // Idling lets the first screen's loads settle before the test reads it.
        idle()
        return controller
    }

    /**
     * ViewModelProvider on the activity returns the instance the activity already holds, so this
     * is the state it currently shows.
     */
    private fun shown(activity: AuthenticatorActivity) = ViewModelProvider(activity)[AuthenticatorViewModel::class.java].state.value

    /**
     * Opens organisation o1's sign-in and signs in there with [email] and [password] on the e-mail screen; the back end
     * holds the account's user and admin rights, and organisation o1 unless [organizationStored] is false.
     */
    private fun signIn(email: String, password: String, organizationStored: Boolean = true): AuthenticatorActivity {
        // The routes go in before the launch, so the sign-in that follows reads them.
        storeAnnsOrganization(organizationStored)
        val activity = open(AuthenticatorActivity.createIntent(context, "o1"))
        // Each click is followed by idling, so the next screen's views exist before
        // requireViewById looks them up.
        activity.requireViewById<View>(R.id.btn_signin_calvinor_account).performClick()
        idle()
        activity.requireViewById<EditText>(R.id.email).setText(email)
        activity.requireViewById<View>(R.id.confirm).performClick()
        idle()
        activity.requireViewById<EditText>(R.id.password).setText(password)
        activity.requireViewById<View>(R.id.sign_in).performClick()
        idle()
        return activity
    }

    /** The back end's user and admin rights of the account, and organisation o1 unless [organizationStored] is false. */
    private fun storeAnnsOrganization(organizationStored: Boolean = true) {
        backend.put("/v1/users/ann@example.com", """{"id":"a1","email":"ann@example.com","firstName":"Ann","lastName":"Lee","fullName":"Ann Lee","settings":{"hasAcceptedTerms":true}}""")
        backend.put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":true,"isSiteAdmin":false}""")
        // Without this route the customer lookup for o1 fails.
        if (organizationStored) backend.put("/v1/customers/o1", """{"id":"o1","name":"Org One","properties":null}""")
    }

    @Test
    fun aWrongPasswordKeepsTheEmailScreenWithTheBackEndsMessage() {
        // "guess" does not match the stored password "secret".
        val activity = signIn("ann@example.com", "guess")

        // No activity is started, the launcher stays open, the password step shows the back end's
        // message, and no owner is stored.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        val mail = shown(activity) as ViewState.LoginMail
        assertEquals("Wrong e-mail or password", (mail.state as EditState.EditPassword).error?.text)
        assertNull(sources.owners.getOwner())
    }

    @Test
    fun anOrganisationThatTheBackEndDoesNotHoldKeepsTheEmailScreenWithItsMessage() {
        val activity = signIn("ann@example.com", "secret", organizationStored = false)

        assertNull(shadowOf(activity).nextStartedActivity)
        val mail = shown(activity) as ViewState.LoginMail
        // The message of the failed customer lookup shows on the password step, and no owner is
        // stored.
        assertEquals("Not found: /v1/customer/get", (mail.state as EditState.EditPassword).error?.text)
        assertNull(sources.owners.getOwner())
    }

    @Test
    fun anOrganisationsSignInLinkOpensItsProviderPicker() {
        // An ACTION_VIEW link to organisation o1's sign-in path.
        val link = Uri.parse("https://login.workplace.example/app-mobile/organizations/o1/signin")
        val activity = open(Intent(Intent.ACTION_VIEW, link).setClass(context, AuthenticatorActivity::class.java))

        // The link opens the provider picker on o1, with the account button still shown.
        val picker = shown(activity) as ViewState.LoginSsoPickProvider
        assertEquals("o1", picker.organisationId)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.btn_signin_calvinor_account).visibility)
    }

    /**
     * Job 3 from the launcher: the sign-in screen offers the workplace sign-in (no Intune policy forces Microsoft), and
     * the workplace typed there is looked up on the back end, which opens the picker of its providers.
     */
    @Test
    fun aWorkplaceTypedOnTheSignInScreenOpensItsProviderPicker() {
        // Login guidelines are stored under the workplace slug "org-one", and providers under
        // /v1/urls.
        backend.put("/v2/organizations/org-one/login-guidelines", """{"organization":{"id":"o1","name":"Org One","mobileLoginConfiguration":null}}""")
        backend.put("/v1/urls", """[{"id":"p1","name":"E-mail","type":"EMAIL","url":null,"state":"s1","configuration":null}]""")
        val activity = open(Intent(context, AuthenticatorActivity::class.java))
        // The login button leads to the sign-in screen, where the workplace button must be
        // visible.
        activity.requireViewById<View>(R.id.login_button).performClick()
        idle()
        val workplace = activity.requireViewById<View>(R.id.button_sign_in_workplace)
        assertEquals(View.VISIBLE, workplace.visibility)
        workplace.performClick()
        idle()
        // The workplace field and confirm button are found through the ViewIds ids.
        activity.requireViewById<EditText>(ViewIds.workplace_input).setText("org-one")
        activity.requireViewById<View>(ViewIds.confirm_button).performClick()
        idle()

        val picker = shown(activity) as ViewState.LoginSsoPickProvider
        // The picker keeps the typed workplace and the organisation name from its login
        // guidelines.
        assertEquals("org-one", picker.workplace)
        assertEquals("Org One", picker.organization?.organizationName)
    }

    /**
     * Job 4, the magic-link step: the organisation's one-time-link provider opens the link step, the e-mail typed
     * there asks the back end for a sign-in link and the step tells where it went; the link, opened while the step
     * waits (it reaches the running sign-in as a new intent), signs in to the organisation and opens the home.
     */
    @Test
    fun aSignInLinkAskedForOnThePickerSignsInWhenItIsOpened() {
        storeAnnsOrganization()
        // The controller is kept so the link can be delivered later to this same running activity.
        val launcher = launch(AuthenticatorActivity.createIntent(context, "o1"))
        val picker = launcher.get()
        // The picker's list leaves one-time-link providers out (AuthInteractor.sortIdentityProviders), so the choice
        // goes to the view model as a provider button hands it on.
        ViewModelProvider(picker)[AuthenticatorViewModel::class.java]
            .handleCommand(LoginAction.SsoCustomerSelected(IdentityProvider("p2", "Magic link", LoginMethod.OTP, null, "s2", null)))
        idle()

        // Choosing the one-time-link provider moves the state to LoginOtp.
        assertTrue(shown(picker) is ViewState.LoginOtp)
        // The one-time-link step is found by its tag "frag:loginOtp".
        val step = picker.supportFragmentManager.findFragmentByTag("frag:loginOtp") as MagicLinkFragment
        // The step's view models, as its screens created them (the fragment's store holds them).
        val shownModels = ViewModelProvider(step.viewModelStore, ViewModelProvider.NewInstanceFactory())
        // An observer keeps the state LiveData active, so its value keeps updating while the test
        // reads it.
        val email = shownModels[MagicLinkEmailViewModel::class.java].apply { state.observeForever { } }
        // The e-mail is typed through the field's text callback and sent through the button's
        // action, as the screen's views would do it.
        email.state.value!!.uiEmailTextField.onTextChanged("ann@example.com")
        email.state.value!!.uiButton.actionCallback!!.invoke()
        val flow = shownModels[MagicLinkFragment.FlowViewModel::class.java].store
        // Waits until the flow reaches SucceedInfo, which must name the typed e-mail.
        assertEquals(MagicLinkLevel.SucceedInfo("ann@example.com"), await({ flow.currentState.magicLinkLevel }) { it is MagicLinkLevel.SucceedInfo })

        // The server lists the requests made so far; the regex takes the first "code" value of
        // word characters, so a body with "code":"abc123" gives abc123.
        val code = Regex("\"code\":\"(\\w+)\"").find(java.net.URL(backend.baseUrl() + "/v1/otp-requests").readText())!!.groupValues[1]
        val link = Uri.parse("https://login.workplace.example/app-mobile/signin/$code?from=magic_link")
        // The link then signs in: the launcher finishes, the home is started, and the owner and
        // the o1 organisation token are stored.
        launcher.newIntent(Intent(Intent.ACTION_VIEW, link))
        await({ picker.isFinishing }) { it }
        assertEquals(HomeActivity::class.java.name, shadowOf(picker).nextStartedActivity?.component?.className)
        assertEquals("ann@example.com", sources.owners.getOwner()!!.currentAccount.email)
        assertEquals("o1", sources.tokens.organizationToken?.organizationId)
    }

    /** Job 4 from a cold start: a sign-in link that starts the app signs in to the account's organisation and opens the home. */
    @Test
    fun aSignInLinkThatStartsTheAppSignsIn() {
        storeAnnsOrganization()
        backend.put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[${token("o1")}]}""")
        // A POST with no body asks the server for a sign-in code before the app starts, so a code
        // exists to read.
        HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(backend.baseUrl() + "/v1/otp-requests?email=ann@example.com"))
                .POST(HttpRequest.BodyPublishers.noBody()).build(),
            HttpResponse.BodyHandlers.discarding(),
        )
        // The regex takes the first "code" value from the server's request list.
        val code = Regex("\"code\":\"(\\w+)\"").find(java.net.URL(backend.baseUrl() + "/v1/otp-requests").readText())!!.groupValues[1]

        // The only intent is the link, so the sign-in starts from it without any screen being
        // clicked.
        val activity = open(Intent(Intent.ACTION_VIEW, Uri.parse("https://login.workplace.example/app-mobile/signin/$code?from=magic_link")))
        // Waits until the launcher finishes; the home must then be started and the account stored
        // as owner.
        await({ activity.isFinishing }) { it }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertEquals("ann@example.com", sources.owners.getOwner()!!.currentAccount.email)
    }
}
