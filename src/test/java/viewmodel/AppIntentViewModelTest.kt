package viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.contracts.AppIntent
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.error2.ErrorMonitorHolder
import app.helpers.Dispatchers
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.navigation3.NavigationEvent
import app.navigation3.NavigationState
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
 * its view model: the link goes into the store, is resolved to the app's destination, and comes out
 * as the web link to open; once the screen has opened it, the screen is told to finish. A link that redirects has its target
 * fetched, and a target that the back end does not hold is reported to the error monitor.
 */
@RunWith(RobolectricTestRunner::class)
class AppIntentViewModelTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val client = host.client
    private val monitor = RecordingLogManager()
    private val reported = monitor.reported
    private val userLinks = object : LinkResolver {
        private val userPath = Regex("https://mobile\\.workplace\\.example/deeplink/organizations/([^/]+)/users/([^/]+)/")
        override fun resolve(url: String) =
            userPath.matchEntire(url)?.let { Destination.User(it.groupValues[1], it.groupValues[2]) }
        override fun resolveNetworkUrl(url: String) = resolve(url)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theAppsLinksReachTheDeepLinkScreenAndOtherLinksDoNot() {
        fun handlerOf(link: String) = context.packageManager
            .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0)
            .map { it.activityInfo.name }

        assertEquals(
            listOf("com.calvinor.android.features.appintent.AppIntentActivity"),
            handlerOf("https://mobile.workplace.example/deeplink/organizations/o1/users/u7/"),
        )
        assertEquals(emptyList<String>(), handlerOf("https://mobile.workplace.example/organizations/o1/users/u7/"))
    }

    @Test
    fun aUserLinkIsOpenedAsItsDestinationAndTheScreenThenFinishes() {
        val viewModel = AppIntentViewModel(userLinks, client, Dispatchers, monitor, Executor { it.run() })
        val events = mutableListOf<NavigationEvent>()
        viewModel.state.observeForever { events += it }
        val link = "https://mobile.workplace.example/deeplink/organizations/o1/users/u7/"

        viewModel.dispatch(AppIntent.Init(link))

        assertEquals(
            NavigationEvent.Details(NavigationState.OpenWebLink(Destination.User("o1", "u7"), link)),
            events.last(),
        )

        viewModel.dispatch(AppIntent.OnNavigationHandled)

        assertEquals(NavigationEvent.Finished(false, null, null), events.last())
    }

    @Test
    fun aRedirectWhoseTargetTheBackEndLacksIsReportedToTheMonitor() {
        ErrorMonitorHolder.install(monitor)
        val target = backend.baseUrl() + "/v1/redirects/r1"
        val redirects = object : LinkResolver {
            override fun resolve(url: String) = Destination.TargetRedirect("o1", target, null)
            override fun resolveNetworkUrl(url: String) = resolve(url)
        }
        val viewModel = AppIntentViewModel(redirects, client, Dispatchers, monitor, Executor { it.run() })
        viewModel.state.observeForever { }

        viewModel.dispatch(AppIntent.Init("https://mobile.workplace.example/deeplink/organizations/o1/article/a1"))

        val deadline = System.currentTimeMillis() + 10_000
        while (synchronized(reported) { reported.isEmpty() } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val error = synchronized(reported) { reported.single() }
        assertEquals("Api Call Error", error.message)
        assertEquals(target, error.metadata["url"])
        assertEquals(404, error.metadata["httpStatus"])
    }
}
