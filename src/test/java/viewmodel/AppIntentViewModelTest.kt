/*
 * Checks deep link handling at two levels: which activities the manifest offers for given links,
 * and how the intent view model turns a dispatched link into navigation events. One test builds
 * the resolver from host configuration and follows a user link to its profile screen and the
 * finishing event; another uses a resolver that always answers with a redirect, so the view model
 * fetches a target the local back end lacks. Events are collected through observeForever, and
 * executors that run each task on the calling thread let the events be read straight after
 * dispatch.
 */
package viewmodel

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.account2.HostConfigRepository
import app.account2.InMemoryOwnerSources
import app.contracts.AppIntent
import app.deeplink2.DeeplinkResolver
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.error2.ErrorMonitorHolder
import app.helpers.Dispatchers
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.links.DefaultLinkNavigator
import app.media3.NameResolver
import app.microapp.HostApiImpl
import app.navigation3.NavigationEvent
import app.navigation3.NavigationState
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.Executor

/**
 * Job 13, a deep link as the manifest routes it to AppIntentActivity and the activity hands it to
 * its view model: the link goes into the store, is resolved by the program's DeeplinkResolver to the
 * app's destination, and comes out as the web link to open, whose screen DefaultLinkNavigator builds; once the screen has opened it, the screen is told to finish. A link that redirects has its target
 * fetched, and a target that the back end does not hold is reported to the error monitor.
 */
@RunWith(RobolectricTestRunner::class)
class AppIntentViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val client = host.client
    private val monitor = RecordingLogManager()
    /**
     * The monitor's report list, read under its own lock because the report may arrive from
     * another thread.
     */
    private val reported = monitor.reported

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theAppsLinksReachTheirScreensAndOtherLinksDoNot() {
        // Activity class names the package manager would offer for a browsable VIEW of the link;
        // an empty list means no filter matches.
        fun handlerOf(link: String) = context.packageManager
            .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0)
            .map { it.activityInfo.name }

        assertEquals(
            listOf("com.calvinor.android.features.appintent.AppIntentActivity"),
            handlerOf("https://mobile.workplace.example/deeplink/organizations/o1/users/u7/"),
        )
        // The same path without the deeplink prefix matches no filter.
        assertEquals(emptyList<String>(), handlerOf("https://mobile.workplace.example/organizations/o1/users/u7/"))
        // The sign-in links of DeepLinkFilters go to the sign-in screen, which reads them itself.
        val signIn = listOf("com.calvinor.android.features.authentication.AuthenticatorActivity")
        assertEquals(signIn, handlerOf("https://login.workplace.example/app-mobile/signin/abc123"))
        // Both the https form and the custom scheme reach the sign-in screen.
        assertEquals(signIn, handlerOf("workplace://app-mobile/organizations/o1/signin"))
    }

    @Test
    fun aUserLinkIsResolvedToItsProfileScreenAndTheScreenThenFinishes() {
        // The program's resolver over the organisation's hosts, as AppModule builds it.
        val sources = InMemoryOwnerSources(token = InMemoryOwnerSources.sampleToken().copy(cellUrl = "https://mobile.workplace.example"))
        // Allowed hosts are derived from the token's cell URL set just above.
        val hosts = HostConfigRepository(sources.owners, sources.tokens, Dispatchers)
        val deadline = System.currentTimeMillis() + 10_000
        // The hosts fill in asynchronously: polls every 20 ms for up to ten seconds, and on
        // timeout goes on, leaving the resolution assertion to fail.
        while ("mobile.workplace.example" !in hosts.getAllowedHosts() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val resolver = DeeplinkResolver(sources.owners, hosts, HostApiImpl(hosts), monitor)
        // The executor runs each task on the calling thread, so events land before dispatch
        // returns.
        val viewModel = AppIntentViewModel(resolver, client, Dispatchers, monitor, Executor { it.run() })
        val events = mutableListOf<NavigationEvent>()
        viewModel.state.observeForever { events += it }
        // Organisation 1 and user 7 in the path become Destination.User("1", "7") below.
        val link = "https://mobile.workplace.example/deeplink/organizations/1/users/7/"

        viewModel.dispatch(AppIntent.Init(link))

        val user = Destination.User("1", "7")
        // The original link travels with the resolved destination.
        assertEquals(NavigationEvent.Details(NavigationState.OpenWebLink(user, link)), events.last())
        // A resolver that answers null to every call, enough for building a user link's screen as
        // asserted below.
        val noLearningLinks = object : NameResolver {
            override fun resolveName(mimeType: String?): String? = null
            override fun buildPath(originalFilename: String?, fileSuffix: String?, mimeType: String?): String? = null
            override fun getBasePath(): String? = null
        }
        val screen = DefaultLinkNavigator({ _, _ -> null }, { _, _ -> null }, noLearningLinks)
            .buildLinkIntentWithContext(context, user, null)
        // A null intent makes the comparison fail rather than throw.
        assertEquals(UserProfileDetailsActivity::class.java.name, screen?.component?.className)

        viewModel.dispatch(AppIntent.OnNavigationHandled)

        // Once the navigation is handled, the screen is told to finish with no result.
        assertEquals(NavigationEvent.Finished(false, null, null), events.last())
    }

    @Test
    fun aRedirectWhoseTargetTheBackEndLacksIsReportedToTheMonitor() {
        // The recorder is also installed as the process-wide monitor.
        ErrorMonitorHolder.install(monitor)
        val target = backend.baseUrl() + "/v1/redirects/r1"
        val redirects = object : LinkResolver {
            // Any url resolves to a redirect towards a path the back end was never given.
            override fun resolve(url: String) = Destination.TargetRedirect("o1", target, null)
            override fun resolveNetworkUrl(url: String) = resolve(url)
        }
        val viewModel = AppIntentViewModel(redirects, client, Dispatchers, monitor, Executor { it.run() })
        viewModel.state.observeForever { }

        // The link itself is irrelevant, since the resolver above ignores it.
        viewModel.dispatch(AppIntent.Init("https://mobile.workplace.example/deeplink/organizations/o1/article/a1"))

        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper and polls every 20 ms, up to ten seconds, until a report arrives.
        while (synchronized(reported) { reported.isEmpty() } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single fails the test on no report or on more than one.
        val error = synchronized(reported) { reported.single() }
        assertEquals("Api Call Error", error.message)
        assertEquals(target, error.metadata["url"])
        // The back end answers 404 for the path it never stored.
        assertEquals(404, error.metadata["httpStatus"])
    }
}
