/*
 * Drives ReportCenterViewModel under Robolectric with real owner, cookie and report use cases
 * talking to a BackendServer on a free port. With no stored cookie the reports page is an error.
 * Once the server holds the account and syncCookies stores its cookie, the page turns into a web
 * page carrying that cookie. Page-start, finish and refresh actions then move the page state, and
 * back finishes the screen. Results arrive through the main looper and the database, so page and
 * pending poll every 10 ms and fail after five seconds.
 */
package reportcenter

import android.content.Context
import android.os.Looper
import app.account2.HostData
import app.account2.HostProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.api.AllowedHosts
import app.api.LoginClient
import app.api.LoginClientProvider
import app.api.ResultCall
import app.auth.Owner
import app.auth.OwnerOrganization
import app.cookies.CookieRepository
import app.data.ContentField
import app.di3.ResourceIds
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.ApiHostOnly
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.instance2.Instance
import app.database4.DatabaseFactory
import app.report6.ReportUseCase
import app.savedItems.di.SavedItemsModule
import app.session.cookies.CookieStorage
import app.session.cookies.RemoteCookieSource
import app.store3.SimpleLoadingState
import com.calvinor.android.http.model.MoshiConfig
import feed.state.RaltaVanData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import app.instance.domain.CoreDataSource
import app.instance.domain.SyncOutcome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reportstate.ReportCenterState
import retrofit2.converter.moshi.MoshiConverterFactory
import screen.PageState
import screen.ScreenAction
import screen.ScreenEvent
import server.BackendServer
import java.util.concurrent.Executor

/**
 * The report centre (job 62) as its view model runs it: opened before the session cookie is kept,
 * the reports page shows the missing-cookie error; once sign-in keeps the cookie (from the back-end
 * stand-in), the owner's default instance's reports page opens with it, loads, reloads on refresh,
 * and each load checks the pending reports (the stand-in's reported resources, through the sources that
 * SavedItemsModule builds, kept in the app's database); back finishes.
 */
@RunWith(RobolectricTestRunner::class)
class ReportCenterViewModelTest {
    /**
     * Port 0 lets the server choose a free port, so every URL below is built from baseUrl(), and
     * tearDown stops it.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication() as Context
    private val sample = InMemoryOwnerSources.sampleOwner()
    private val org = sample.organizationInfo
    private val owner = Owner(
        sample.currentAccount,
        OwnerOrganization(
            org.id, null, null, org.cellUrl, "i1", null, emptyList<Any>(), false, null, null,
            null, org.name, org.slug, emptyList<Any>(), emptyList<Any>(), null,
        ),
        sample.adminPermissions,
    )
    /**
     * The token's cell URL points at the local server, so the cookie sync and the report calls
     * reach it.
     */
    private val token = InMemoryOwnerSources.sampleToken().copy(cellUrl = backend.baseUrl())
    private val sources = InMemoryOwnerSources(owner, token)
    private val host = HostApiClient(context)
    /**
     * The cookie is stored in the same host.preferences that the test later reads, so the web
     * page's cookie can be compared with it directly.
     */
    private val cookies = CookieRepository(
        CookieStorage(host.preferences),
        RemoteCookieSource(
            UnconfinedDispatchers,
            object : LoginClientProvider {
                // The base URL ends in a slash, which Retrofit requires of a base URL.
                override fun get() = LoginClient(
                    "${backend.baseUrl()}/".toHttpUrl(),
                    listOf(MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
                    listOf(ResultCall.Factory()),
                    OkHttpClient(),
                )
            },
            RecordingLogManager(),
            object : HostProvider by AllowedHosts() {
                // Only the cookie domain is overridden, to the server's URL; every other host
                // answer is delegated to AllowedHosts.
                override fun getCookieDomain() = backend.baseUrl()
            },
        ),
        host.preferences,
    )

    /** The instances kept on the device: the owner's default one. */
    private val instances = object : ContentField by unused<ContentField>() {
        // Any instance id yields an instance whose last field is main, the path segment that the
        // expected report URL contains.
        override fun observeInstance(instanceId: String) = flowOf(Instance(instanceId, "Main", "main"))
    }
    private val module = SavedItemsModule()
    /**
     * Reports use the module's real remote and local sources on the test client and an app
     * database on the Robolectric context, and reports.example.org is the host the expected URL
     * uses.
     */
    private val reports = ReportUseCase(
        UnconfinedDispatchers,
        module.provideRemoteDataSource(host.client, RecordingLogManager()),
        module.provideLocalDataSource(UnconfinedDispatchers, DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(context))),
        sources.owners,
        ApiHostOnly(HostData("reports.example.org", null)),
    )

    /**
     * Tasks run inline on the calling thread, and the instance sync always answers Failure.
     */
    private val viewModel = ReportCenterViewModel(
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        instances, cookies, { null }, reports, UnconfinedDispatchers, Executor { it.run() },
        object : CoreDataSource {
            override fun syncInstances() = SyncOutcome.Failure("offline")
        },
    )

    @After
    fun tearDown() {
        // The features manager is a static field, so it is reset here; otherwise the next test
        // would still see REPORT_MODERATOR on.
        FeatureToggle.featuresManager = null
        backend.stop()
    }

    /**
     * Takes the first value of pendingReports on each pass until it equals the expected flag
     * wrapped in RaltaVanData.
     */
    private fun pending(expected: Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (runBlocking { reports.pendingReports.first() } != RaltaVanData(expected)) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("pending reports never $expected")
            Thread.sleep(10)
        }
    }

    private fun page(check: (PageState?) -> Boolean): PageState? {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            // Idling the main looper first delivers any LiveData posts before events.value is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            // Only a Loaded event carries a page state; any other event is passed to check as
            // null.
            val value = (viewModel.events.value as? ScreenEvent.Loaded)?.state
            if (check(value)) return value
            if (System.currentTimeMillis() > deadline) throw AssertionError("never reached, last: $value")
            Thread.sleep(10)
        }
    }

    @Test
    fun theReportsPageOpensWithTheSessionCookieLoadsReloadsAndFinishes() {
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = flags == FeatureToggle.REPORT_MODERATOR
        }
        host.tokens.setOrganizationToken(token)
        // LiveData only updates while it has an active observer, so empty observers keep state and
        // events live.
        viewModel.state.observeForever { }
        viewModel.events.observeForever { }

        viewModel.dispatch(ScreenAction.Open)
        viewModel.dispatch(ScreenAction.Load(null))
        // No cookie has been synced yet, so the page shows the missing-cookie error while the
        // screen state stays Content.
        assertEquals(ResourceIds.missingCookieError, (page { it is PageState.Error } as PageState.Error).error.resId)
        assertEquals(ReportCenterState.Content, viewModel.state.value)

        backend.put("/v1/accounts/ada@example.org", """{"password":"secret","organizationTokens":[{"token":"jwt-1"}]}""")
        runBlocking { cookies.syncCookies(token) }
        val url = "https://reports.example.org/main/ls/reports?modes=headless"
        val opened = page { it is PageState.WebPage } as PageState.WebPage
        assertEquals(url, opened.url)
        assertEquals(host.preferences.cookie, opened.cookie)
        // No report is on the server yet, so the first load leaves pending false.
        pending(false)

        viewModel.dispatch(ScreenAction.PageStartedSameUrl)
        assertEquals(PageState.Loaded(url, SimpleLoadingState.Loading), page { it is PageState.Loaded })
        viewModel.dispatch(ScreenAction.PageFinished)
        assertEquals(PageState.Loaded(url, SimpleLoadingState.Idle), page { (it as? PageState.Loaded)?.loadingState == SimpleLoadingState.Idle })

        // A report put before Refresh makes the reload reopen the same web page and turn pending
        // true.
        backend.put("/v2/organizations/o1/reports/items/r1", """{"resourceId":"p1","resourceType":"post","reporter":"bo@example.org"}""")
        viewModel.dispatch(ScreenAction.Refresh)
        assertEquals(opened, page { it is PageState.WebPage })
        pending(true)

        viewModel.dispatch(ScreenAction.Back)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ReportCenterState.Finished, viewModel.state.value)
    }
}
