/*
 * Runs the notification centre end to end under Robolectric. The backend is seeded with two
 * notification groups and an unread count, the application's injector is replaced by the Screen
 * graph, and the activity is built and set up. Screen fills the activity and fragment fields
 * through their field injectors and supplies a view-model map. That map builds
 * NotificationViewModel over use cases that read from BackendServer through HostApiClient and keep
 * unread ids in an in-memory centre. The test then finds the fragment's RecyclerView, waits for
 * the listed ids and the unread state, opens the first row's menu, taps its first entry, and
 * checks both the local unread list and the server's stored item.
 */
package com.calvinor.android.features.notification.ui.center

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.api.NetworkModule
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.di3.ViewIds
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.DateTimeFormatProvider
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.ScreenRecorder
import app.helpers.TestUserNames
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.notificationGroup
import app.helpers.notificationUseCases
import app.helpers.put
import app.helpers.unused
import app.links.DayPart
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import app.notification.NotificationRemoteDataSource
import coil.ImageLoader
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.features.notification.widget.NotificationAdapter
import com.calvinor.android.widget.StatefulView
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor
import notification.action.CommandStore
import notification.viewmodel.NotificationCenterActivityFieldInjector
import notification.viewmodel.NotificationCenterActivityInjector
import notification.viewmodel.NotificationCenterFragmentFieldInjector
import notification.viewmodel.NotificationCenterFragmentInjector
import notification.viewmodel.NotificationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Job 38, the notification centre as NotificationCenterActivity opens it: the activity and its list fragment are
 * injected through their Hilt bases and their field injectors, the view model comes from the component's
 * view-model map over the notification use cases (the centre's local store in memory), the owner's notifications
 * are loaded from the back-end stand-in and listed, and an item's menu marks an unread one read at the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class NotificationCenterActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Supplies the sample owner and token that notificationUseCases reads through sources.owners.
     */
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val backend = BackendServer.start(0)
    /**
     * The organization token carries the local backend's base URL, so host.client sends the
     * centre's requests there. Setting it inside also puts it in place before anything uses the
     * client.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * Holds the unread ids the use cases keep locally; the test polls centre.unread rather than
     * the UI to see the read state change.
     */
    private val centre = InMemoryNotificationCentre()

    /**
     * Called by the view-model map whenever the factory needs a NotificationViewModel, so each
     * request gets fresh use cases over the same centre and backend.
     */
    private fun viewModel(): NotificationViewModel {
        // Posts each callback to the main looper, so results land on the UI thread and run only
        // when Robolectric lets that looper process its queue.
        val main = Executor { Handler(Looper.getMainLooper()).post(it) }
        val remote = NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)
        val notifications = notificationUseCases(context, sources.owners, remote, centre, main)
        // CommandStore gets the main executor, a ScreenRecorder and the use cases; the view model
        // gets the store and the same use cases.
        return NotificationViewModel(CommandStore(main, ScreenRecorder(), notifications), notifications)
    }

    /**
     * Every format property returns the one MMM d, yyyy pattern, which is enough because the test
     * checks no date text.
     */
    private val formats = object : DateTimeFormatProvider {
        private val date = SimpleDateFormat("MMM d, yyyy", Locale.US)
        override val fileDateWithTimeFormat get() = date
        override val longDateFormat get() = date
        override val longDateWithDayFormat get() = date
        override val longDateWithTimeFormat get() = date
        override val longDateFormatWithoutYear get() = date
        override val mediumDateFormat get() = date
        override val shortDateFormat get() = date
        override val timeFormat get() = date
        override val longDateWithDayAndTimeFormat get() = date
    }

    /** The graph down to the centre's two injectors and the activity's view-model map. */
    private inner class Screen : ViewModelGraph(mapOf(NotificationViewModel::class.java to { viewModel() })),
        NotificationCenterActivityInjector, NotificationCenterFragmentInjector {

        override fun inject(activity: NotificationCenterActivity) {
            NotificationCenterActivityFieldInjector.injectPresenter(activity, unused())
            NotificationCenterActivityFieldInjector.injectNavigator(activity, EnglishLanguages)
        }

        override fun inject(fragment: NotificationCenterFragment) {
            NotificationCenterFragmentFieldInjector.injectPresenter(fragment, formats)
            NotificationCenterFragmentFieldInjector.injectTracker(fragment, ImageLoader.Builder(context).build())
            NotificationCenterFragmentFieldInjector.injectNavigator(fragment, EnglishLanguages)
            NotificationCenterFragmentFieldInjector.injectAnalytics(fragment, MarkdownRenderer(context, null, host.hosts))
            // A fixed time of 10 000 ms and the afternoon day part make any time-dependent output
            // the same on every run.
            NotificationCenterFragmentFieldInjector.injectViewModelFactory(fragment, object : TimeProvider {
                override fun currentTimeMillis() = 10_000L
                override fun currentDayPart() = DayPart.AFTERNOON
            })
        }
    }

    /**
     * FeatureToggle.featuresManager is a shared global slot, so it is cleared after each test to
     * keep the all-off manager from reaching other tests.
     */
    @After
    fun reset() {
        backend.stop()
        FeatureToggle.featuresManager = null
    }

    /**
     * Reads the item back with a plain JDK GET, bypassing the app's client, and returns only the
     * body.
     */
    private fun stored(id: String) = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(backend.baseUrl() + "/v1/notification/items/$id")).GET().build(),
        HttpResponse.BodyHandlers.ofString(),
    ).body()

    /** The list laid out on a phone-sized screen, so its rows exist. */
    private fun RecyclerView.laidOut() = apply {
        // Measures exactly 1080 wide and at most 1920 tall, then lays out at the measured height.
        // Without this the list has no size and no child rows, so getChildAt(0) would return null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    @Test
    fun theOwnersNotificationsAreListedAndAnItemsMenuMarksOneRead() {
        // Serialises with the app's own Moshi from NetworkModule, so the backend holds JSON in the
        // shape the app parses.
        val json = NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java)
        // n1 is stored unread and n2 read, so exactly one id should end up in centre.unread.
        backend.put("/v1/notification/items/n1", json.toJson(notificationGroup("n1", read = false)))
        backend.put("/v1/notification/items/n2", json.toJson(notificationGroup("n2", read = true)))
        backend.put("/v1/notification/countUnread", """{"unreadNotificationCount":"1"}""")
        // Every feature flag reports off, so the centre runs without any toggled behaviour.
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = false
        }
        (context as InjectingApplication).injector = activityGraph { Screen() }

        // setup() drives create, start, resume and visible, so the fragment is attached and its
        // view exists when the next lines look for it.
        val activity = Robolectric.buildActivity(NotificationCenterActivity::class.java, NotificationCenterActivity.createIntent(context))
            .setup().get()
        // single() fails the test if the activity hosts no centre fragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<NotificationCenterFragment>().single()
        // The centre's list, under its toolbar and tabs.
        val list = generateSequence(listOf(fragment.requireView())) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        // Waits until the adapter's current list holds n1 then n2, in that order.
        await({ (list.adapter as NotificationAdapter).currentList.map { it.id } }) { it == listOf("n1", "n2") }
        // The centre's unread list must then hold only n1, matching the read flags stored on the
        // backend.
        await({ centre.unread }) { it == listOf("n1") }

        // Clicking the action area of the first row, n1, opens that item's menu.
        list.laidOut().getChildAt(0).requireViewById<View>(ViewIds.actionAreaId).performClick()
        // Idling the main looper runs the transaction that shows the menu, so the lookup by tag
        // finds it.
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's root is either the RecyclerView itself or a StatefulView holding it as
        // dataView; both shapes are accepted.
        val menu = (fragment.childFragmentManager.findFragmentByTag("frag:notificationItemMenu") as DialogFragment).requireView()
            .let { it as? RecyclerView ?: (it as StatefulView).dataView as RecyclerView }
        // The menu list is laid out first so its rows exist; each row is a TextView.
        val labels = (0 until menu.laidOut().childCount).map { menu.getChildAt(it) as TextView }
        // n1 is unread, so the menu offers Mark as read rather than an unread option, plus Clear.
        assertEquals(listOf("Mark as read", "Clear"), labels.map { it.text.toString() })
        labels.first().performClick()

        // Once the read command completes, the centre holds no unread ids.
        await({ centre.unread }) { it.isEmpty() }
        // The backend's copy of n1 must now carry isRead true, showing the change reached the
        // server and not only local state.
        assertTrue(stored("n1").contains("\"isRead\":true"))
    }
}
