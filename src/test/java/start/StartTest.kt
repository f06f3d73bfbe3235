package start

import android.os.Looper
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.authentication.LaunchFragment
import device.AndroidKeyStoreProvider
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import appresources.R
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManagerStore
import app.account2.InMemoryOwnerSources
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import app.auth.inject.AuthenticatorViewModel
import app.auth2.ViewState
import app.config5.EndpointServiceFactory
import app.di3.ViewIds
import app.helpers.await
import app.helpers.bound
import app.helpers.keepSession
import app.helpers.get
import app.helpers.holdAnnsAccount
import app.helpers.signInByEmail
import app.helpers.put
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.info.AdditionalInfoActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNull
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The start: the application that the manifest names runs its onCreate through the component, and
 * the launcher that the manifest names shows its first screen (signed out, the onboarding).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class StartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    @Test
    fun theApplicationStartsThroughTheGraphAndTheLauncherShowsTheOnboarding() {
        val application = RuntimeEnvironment.getApplication() as CalviNorApplication
        assertEquals(CalviNorApplication::class.java.name, application.applicationInfo.className)
        // onCreate ran with the fields that the component injects
        assertTrue(application.workManagerConfiguration.workerFactory === application.workerFactory)

        createProviders(application)
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        assertEquals(AuthenticatorActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java, launch).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.supportFragmentManager.findFragmentByTag("frag:onboarding") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("frag:onboarding") is LaunchFragment)
        // the manifest's providers ran before the launcher: Firebase's default app is initialised
        assertEquals(1, FirebaseApp.getApps(application).size)
    }

    /**
     * Job 5 from the start: a stored session whose owner has not accepted the organisation's terms opens the terms
     * (the user and the terms from the session's cell, the back-end stand-in); accepting them there opens the home,
     * which keeps the owner as the back end now has it, and the next start from the launcher opens the home.
     */
    @Test
    fun aSessionWithTermsNotAcceptedShowsTheTermsAndAcceptingOpensTheHome() {
        val backend = BackendServer.start(0)
        try {
            backend.put("/v1/user/get", """{"id":"a1","email":"ada@example.org","settings":{"hasAcceptedTerms":false}}""")
            backend.put("/v1/termsandconditions/get", """{"termsAndConditions":{"customer":"o1","description":{"en":"Be kind"},"redirectUrl":null}}""")
            backend.put("/v1/customers/o1", """{"id":"o1","name":"Org One","hasTermsAndConditions":true}""")
            backend.put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":false,"isSiteAdmin":false}""")
            backend.put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[]}""")
            val application = RuntimeEnvironment.getApplication() as CalviNorApplication
            val sample = InMemoryOwnerSources.sampleOwner()
            application.keepSession(backend.baseUrl(), sample.copy(
                account = sample.currentAccount.copy(hasAcceptedTerms = false),
                organization = sample.organizationInfo.copy(hasTermsAndConditions = true),
            ))
            AccountManagerStore(application).saveName(sample.currentAccount.email!!)

            val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
            val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java, launch).setup().get()
            val state = ViewModelProvider(activity)[AuthenticatorViewModel::class.java].state
            await({ state.value }) { it is ViewState.TermsState.Displayed }
            activity.requireViewById<View>(ViewIds.termsAcceptButton).performClick()
            await({ activity.isFinishing }) { it }
            val home = shadowOf(activity).nextStartedActivity
            assertEquals(HomeActivity::class.java.name, home?.component?.className)
            Robolectric.buildActivity(HomeActivity::class.java, home).setup()
            val owners = application.bound("ownerLocalDataSourceProvider") as OwnerLocalDataSource
            await(15_000, { owners.getOwner()?.currentAccount?.hasAcceptedTerms }) { it == true }

            val next = Robolectric.buildActivity(AuthenticatorActivity::class.java, launch).setup().get()
            await(15_000, { next.isFinishing }) { it }
            assertEquals(HomeActivity::class.java.name, shadowOf(next).nextStartedActivity?.component?.className)
        } finally {
            backend.stop()
        }
    }

    /**
     * Job 6 from the start: signed in, the More menu that the home's toolbar opens signs out from its Sign out row:
     * the stored session is cleared and ended at its cell (the back-end stand-in), and the launcher shows the onboarding.
     */
    @Test
    fun theMoreMenusSignOutEndsTheSessionAndOpensTheOnboarding() {
        val backend = BackendServer.start(0)
        try {
            backend.put("/v1/user/session", "{}")
            val application = RuntimeEnvironment.getApplication() as CalviNorApplication
            val owners = application.bound("ownerLocalDataSourceProvider") as OwnerLocalDataSource
            val tokens = application.bound("organizationTokenLocalDataSourceProvider") as OrganizationTokenLocalDataSource
            application.keepSession(backend.baseUrl())

            val menu = Robolectric.buildActivity(AdditionalInfoActivity::class.java, AdditionalInfoActivity.createIntent(application)).setup().get()
            val rows = menu.requireViewById<RecyclerView>(com.calvinor.android.R.id.connected_features)
            val signOut = await({ (0 until rows.childCount).map(rows::getChildAt).firstOrNull { it.findViewById<TextView?>(ViewIds.infoItemTitle)?.text == "Sign out" } }) { it != null }
            signOut!!.performClick()
            val next = await({ shadowOf(menu).nextStartedActivity }) { it != null }
            assertNull(owners.getOwner())
            assertNull(tokens.organizationToken)
            assertTrue(backend.get("/v1/user/session").contains("errors"))
            assertEquals(AuthenticatorActivity::class.java.name, next.component!!.className)
            val launcher = Robolectric.buildActivity(AuthenticatorActivity::class.java, next).setup().get()
            await({ launcher.supportFragmentManager.findFragmentByTag("frag:onboarding") }) { it is LaunchFragment }
        } finally {
            backend.stop()
        }
    }

    /**
     * Job 2 from the launcher: an organisation's sign-in opens its providers' picker; its e-mail provider's screen sends
     * the e-mail and password through the graph's login client to the login host, and the home opens.
     */
    @Test
    fun theEmailSignInThroughTheLoginHostOpensTheHome() {
        val application = RuntimeEnvironment.getApplication() as CalviNorApplication
        val backend = BackendServer.start(0)
        try {
            application.signInByEmail(backend)
            assertEquals("ann@example.com", (application.bound("ownerLocalDataSourceProvider") as OwnerLocalDataSource).getOwner()?.currentAccount?.email)
        } finally {
            backend.stop()
        }
    }

    /**
     * Job 3 from the launcher: the workplace sign-in's e-mail lookup opens the picker of the account's providers; its
     * SAML provider's page (the organisation's identity provider, played by the back-end stand-in) opens in the sign-in
     * web view, which Robolectric does not load: its navigation is played as a device's, and the redirect to the login
     * host hands the session token to the app, which exchanges it there for the organisation's token; the home opens.
     */
    @Test
    fun theSsoSignInThroughTheAccountsSamlProviderOpensTheHome() = signInOpensTheHome({ it.packageManager.getLaunchIntentForPackage(it.packageName)!! }, {
        put("/v1/organizations", """[{"id":"p2","name":"Org One","type":"SAML","url":"${baseUrl()}/idp/org-one","state":"s2","configuration":null}]""")
        put("/idp/org-one", """{"account":"ann@example.com"}""")
    }) {
        shown<View>(R.id.login_button).performClick()
        shown<View>(R.id.button_sign_in_workplace).performClick()
        shown<View>(ViewIds.sso_find_with_mail_button).performClick()
        shown<EditText>(ViewIds.emailInput).setText("ann@example.com")
        shown<View>(ViewIds.confirmButton).performClick()
        val providers = shown<ViewGroup>(R.id.identity_providers_container)
        await({ providers.childCount }) { it > 0 }
        providers.getChildAt(0).performClick()
        val web = shown<WebView>(R.id.web_view)
        val page = URL(await({ shadowOf(web).lastLoadedUrl }) { it != null }).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, page.getHeaderField("Location")))
    }

    /**
     * Signs in to organisation o1 from the launcher that [intent] opens: the back-end stand-in serves the login host (the
     * run's hosts file points it at this machine) with Ann's account ([holdAnnsAccount]), [serve]'s documents and the
     * session's cell, which registers the owner; [signIn] plays the screens, and the home opens with Ann's owner.
     */
    private fun signInOpensTheHome(intent: (CalviNorApplication) -> Intent, serve: BackendServer.() -> Unit, signIn: AuthenticatorActivity.() -> Unit) {
        val application = RuntimeEnvironment.getApplication() as CalviNorApplication
        val backend = BackendServer.start(0).serveLoginHost(EndpointServiceFactory.getProvider(application).loginHost)
        try {
            backend.holdAnnsAccount()
            backend.serve()
            val activity = Robolectric.buildActivity(AuthenticatorActivity::class.java, intent(application)).setup().get()
            activity.signIn()
            await(20_000, { activity.isFinishing }) { it }
            assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
            assertEquals("ann@example.com", (application.bound("ownerLocalDataSourceProvider") as OwnerLocalDataSource).getOwner()?.currentAccount?.email)
        } finally {
            backend.stop()
        }
    }

    /** A cold start (the first activity of the tests' JVM, the first TLS handshake) may take longer than await's 5 s. */
    private fun <T : View> AuthenticatorActivity.shown(id: Int): T = await(20_000, { findViewById<T?>(id) }) { it?.visibility == View.VISIBLE }!!
}
