package notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import android.view.ViewGroup
import app.helpers.signInByEmail
import com.google.android.material.tabs.TabLayout
import app.api.NetworkModule
import app.di3.ViewIds
import app.helpers.await
import app.helpers.get
import app.helpers.keepSession
import app.helpers.notificationGroup
import app.helpers.postPush
import app.helpers.put
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.notification.PushReceptionService
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterFragment
import com.calvinor.android.features.notification.widget.NotificationAdapter
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ApiPushNotificationType
import com.calvinor.android.widget.StatefulView
import device.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Jobs 38 and 41 from the start: signed in through the component's own stores, the centre that the home's bell opens
 * lists the owner's notifications from the back end on its first load (through the centre's own SQLite store),
 * a tapped one opens its content, and an item's menu marks an unread one read; a pushed one's "Mark as read" does too.
 * Signed in by e-mail, the home's bell shows its badge while notifications are unread, the centre's Unread tab lists the
 * unread ones and its options mark them all read, or clear them all and the badge with them; an item's menu marks a
 * read one unread and clears one, and the All tab's end loads its next page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class NotificationCentreFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    private inline fun <reified T : View> View.all(): List<T> = generateSequence(listOf(this)) { views ->
        views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<T>().toList()

    private inline fun <reified T : View> View.find(): T = all<T>().first()

    /** Taps the entry of a menu sheet that reads [label]. */
    private fun DialogFragment.tap(label: String) {
        val menu = requireView().let { it as? RecyclerView ?: (it as StatefulView).dataView as RecyclerView }
        (0 until menu.laidOut().childCount).map { menu.getChildAt(it) as TextView }.first { it.text == label }.performClick()
    }

    /** Opens [this] centre's options (its toolbar's first item) and gives their menu. */
    private fun NotificationCenterFragment.options(): DialogFragment {
        requireView().find<Toolbar>().menu.let { it.performIdentifierAction(it.getItem(0).itemId, 0) }
        return await({ childFragmentManager.findFragmentByTag("frag:notificationCenterMenu") }) { it != null } as DialogFragment
    }

    /** [this] home's bell: its badge, as it tells itself to accessibility services, and whether the toolbar's progress item shows. */
    private fun HomeActivity.bell() = requireViewById<Toolbar>(ViewIds.TOOLBAR).let { toolbar ->
        toolbar.requireViewById<View>(ViewIds.NOTIFICATIONS_MENU_ITEM).createAccessibilityNodeInfo().contentDescription?.toString() to
            toolbar.menu.findItem(ViewIds.toolbar_menu_progress).isVisible
    }

    /**
     * Runs [job] on the home, signed in by e-mail, and the centre (its screen and fragment) that its bell opens, with the
     * notification groups [groups] (id to read) stored at the back end; then closes both screens and the back end.
     */
    private fun onTheCentreFromTheBell(
        groups: List<Pair<String, Boolean>>,
        job: HomeActivity.(BackendServer, ActivityController<NotificationCenterActivity>, NotificationCenterFragment) -> Any?,
    ) {
        val backend = BackendServer.start(0)
        val json = NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java)
        groups.forEach { (id, read) ->
            backend.put("/v1/notification/items/$id", json.toJson(notificationGroup(id, read)).replace("\"firstName\"", "\"customer\":\"o1\",\"firstName\""))
        }
        val home = (RuntimeEnvironment.getApplication() as CalviNorApplication).signInByEmail(backend) {
            put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[{"id":"mc1","name":"Main","priority":1,
                "mainFeatures":[{"id":"News","displayName":{"lang":"en","value":"News"},"type":"NEWS"}]}]}""")
        }
        val bell = home.get().requireViewById<Toolbar>(ViewIds.TOOLBAR)
        await(15_000, { bell.menu.findItem(ViewIds.NOTIFICATIONS_MENU_ITEM) }) { it != null }
        bell.menu.performIdentifierAction(ViewIds.NOTIFICATIONS_MENU_ITEM, 0)
        val screen = Robolectric.buildActivity(NotificationCenterActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup()
        home.get().job(backend, screen, screen.get().supportFragmentManager.fragments.filterIsInstance<NotificationCenterFragment>().single())
        screen.pause().stop().destroy()
        home.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Jobs 7 and 38: the home that the e-mail sign-in opens shows the bell's badge, and no progress, while notifications are
     * unread; the bell's centre lists only the unread ones in its Unread tab, and its options' Mark all as read leaves none
     * unread at the back end, none in that tab and no badge on the bell.
     */
    @Test
    fun theBellsBadgeAndTheUnreadTabShowTheUnreadTillTheOptionsMarkAllAsRead() = onTheCentreFromTheBell(listOf("n1" to false, "n2" to false, "n3" to true)) { backend, _, fragment ->
        await(10_000, { bell() }) { it == ("New notification" to false) }
        val view = fragment.requireView()
        val list = view.find<RecyclerView>()
        fun shown() = (list.adapter as NotificationAdapter).currentList.map { it.id }.sorted()
        await(10_000, { shown() }) { it == listOf("n1", "n2", "n3") }

        view.find<TabLayout>().let { tabs -> tabs.selectTab(tabs.getTabAt(1)) }
        await(10_000, { shown() }) { it == listOf("n1", "n2") }

        fragment.options().tap("Mark all as read")
        await(10_000, { listOf("n1", "n2", "n3").map { backend.get("/v1/notification/items/$it") } }) { groups -> groups.none { "\"isRead\":false" in it } }
        await(10_000, { shown() }) { it.isEmpty() }
        await(10_000, { bell() }) { it.first != "New notification" && !it.second }
    }

    /** Jobs 7 and 38: the centre's options' Clear all deletes the notifications at the back end, leaves none listed and no badge on the bell. */
    @Test
    fun theOptionsClearAllDeletesThemAllAndTakesTheBadgeOffTheBell() = onTheCentreFromTheBell(listOf("n1" to false, "n2" to true)) { backend, _, fragment ->
        await(10_000, { bell().first }) { it == "New notification" }
        val adapter = fragment.requireView().find<RecyclerView>().adapter as NotificationAdapter
        await(10_000, { adapter.currentList.size }) { it == 2 }

        fragment.options().tap("Clear all")
        await(10_000, { listOf("n1", "n2").map { backend.get("/v1/notification/items/$it") } }) { groups -> groups.all { "errors" in it } }
        await(10_000, { adapter.currentList }) { it.isEmpty() }
        await(10_000, { bell().first }) { it != "New notification" }
    }

    /**
     * Job 38: from the home's bell, the All tab shows a notification read once its row has opened it, and all of them read
     * after the options' Mark all as read; the options open their menu again once it was closed, and Back closes the centre.
     */
    @Test
    fun theAllTabShowsOpenedAndMarkedNotificationsReadAndTheOptionsOpenEachTime() = onTheCentreFromTheBell(listOf("n1" to false, "n2" to false, "n3" to true)) { backend, screen, fragment ->
        val list = fragment.requireView().find<RecyclerView>()
        val adapter = list.adapter as NotificationAdapter
        fun shown() = adapter.currentList.associate { it.id to it.isRead }
        await(10_000, { shown() }) { it == mapOf("n1" to false, "n2" to false, "n3" to true) }

        list.laidOut().getChildAt(adapter.currentList.indexOfFirst { it.id == "n1" }).performClick()
        val content = Robolectric.buildActivity(ContentDetailsActivity::class.java, await({ shadowOf(screen.get()).nextStartedActivity }) { it != null }).setup()
        await(10_000, { backend.get("/v1/notification/items/n1") }) { "\"isRead\":true" in it }
        await(10_000, { shown() }) { it == mapOf("n1" to true, "n2" to false, "n3" to true) }
        content.pause().stop().destroy()

        fragment.options().requireDialog().cancel()
        await({ fragment.childFragmentManager.findFragmentByTag("frag:notificationCenterMenu") }) { it == null }
        fragment.options().tap("Mark all as read")
        await(10_000, { shown() }) { it == mapOf("n1" to true, "n2" to true, "n3" to true) }

        @Suppress("DEPRECATION") screen.get().onBackPressed()
        await({ screen.get().isFinishing }) { it }
    }

    @Test
    fun theFirstLoadListsTheNotificationsAndOneIsOpenedAndMarkedRead() {
        val backend = BackendServer.start(0)
        val json = NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java)
        listOf("n1" to false, "n2" to false, "n3" to true).forEach { (id, read) ->
            // The sender as the back end gives it, with its organisation.
            backend.put("/v1/notification/items/$id", json.toJson(notificationGroup(id, read)).replace("\"firstName\"", "\"customer\":\"o1\",\"firstName\""))
        }
        val app = RuntimeEnvironment.getApplication() as CalviNorApplication
        app.keepSession(backend.baseUrl())

        val screen = Robolectric.buildActivity(NotificationCenterActivity::class.java, NotificationCenterActivity.createIntent(app)).setup()
        val fragment = screen.get().supportFragmentManager.fragments.filterIsInstance<NotificationCenterFragment>().single()
        val list = fragment.requireView().find<RecyclerView>()
        await(10_000, { (list.adapter as NotificationAdapter).currentList.map { it.id to it.isRead } }) { it.size == 3 }
        assertEquals(listOf("n1", "n2", "n3"), (list.adapter as NotificationAdapter).currentList.map { it.id }.sorted())

        list.laidOut().getChildAt(0).performClick()
        val opened = await({ shadowOf(screen.get()).peekNextStartedActivity() }) { it != null }
        assertEquals(ContentDetailsActivity::class.java.name, opened.component?.className)

        val unread = (list.adapter as NotificationAdapter).currentList.first { !it.isRead }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildAdapterPosition(it) == (list.adapter as NotificationAdapter).currentList.indexOf(unread) }
        // The item menu opens once the centre is back at its root (after the opened notification is handled).
        val sheet = await({
            fragment.childFragmentManager.findFragmentByTag("frag:notificationItemMenu")
                ?: null.also { row.requireViewById<View>(ViewIds.actionAreaId).performClick() }
        }) { it != null }
        (sheet as DialogFragment).tap("Mark as read")
        await(10_000, { backend.get("/v1/notification/items/${unread.id}") }) { it.contains("\"isRead\":true") }
        await(10_000, { (list.adapter as NotificationAdapter).currentList.single { it.id == unread.id }.isRead }) { it }
        screen.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Job 38: from the home's bell, a row's action area opens its menu again once it was closed; the menu's Mark as
     * unread marks a read notification unread at the back end, and the All and Unread tabs show it unread; a row's Clear
     * removes it there and from the list.
     */
    @Test
    fun anItemsMenuOpensEachTimeMarksItUnreadAndClearsIt() = onTheCentreFromTheBell(listOf("n1" to false, "n2" to true, "n3" to true)) { backend, _, fragment ->
        val list = fragment.requireView().find<RecyclerView>()
        val adapter = list.adapter as NotificationAdapter
        fun shown() = adapter.currentList.associate { it.id to it.isRead }
        await(10_000, { shown() }) { it == mapOf("n1" to false, "n2" to true, "n3" to true) }
        fun menuOf(id: String): DialogFragment {
            (0 until list.laidOut().childCount).map(list::getChildAt).first { list.getChildAdapterPosition(it) == adapter.currentList.indexOfFirst { n -> n.id == id } }
                .requireViewById<View>(ViewIds.actionAreaId).performClick()
            return await({ fragment.childFragmentManager.findFragmentByTag("frag:notificationItemMenu") }) { it != null } as DialogFragment
        }

        menuOf("n3").requireDialog().cancel()
        await({ fragment.childFragmentManager.findFragmentByTag("frag:notificationItemMenu") }) { it == null }
        menuOf("n3").tap("Mark as unread")
        await(10_000, { backend.get("/v1/notification/items/n3") }) { "\"isRead\":false" in it }
        await(10_000, { shown() }) { it == mapOf("n1" to false, "n2" to true, "n3" to false) }
        fragment.requireView().find<TabLayout>().let { tabs -> tabs.selectTab(tabs.getTabAt(1)) }
        await(10_000, { shown() }) { it == mapOf("n1" to false, "n3" to false) }

        menuOf("n1").tap("Clear")
        await(10_000, { backend.get("/v1/notification/items/n1") }) { "errors" in it }
        await(10_000, { shown() }) { it == mapOf("n3" to false) }
    }

    /**
     * Job 38: from the home's bell, the All tab lists a page of 33 notifications, and its end the next page; the Unread
     * tab lists the unread ones and loads their count, with no retry to offer.
     */
    @Test
    fun theAllTabsEndLoadsTheNextPageAndTheUnreadTabCountsTheUnread() {
        val groups = (10..42).map { "n$it" to (it % 3 == 0) }
        onTheCentreFromTheBell(groups) { _, screen, fragment ->
            val list = fragment.requireView().find<RecyclerView>()
            fun shown() = (list.adapter as NotificationAdapter).currentList.map { it.id }.sorted()
            await(10_000, { shown().size }) { it == 30 }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 600)
            list.scrollBy(0, 100_000)
            await(10_000, { shown() }) { it == groups.map { it.first } }

            fragment.requireView().find<TabLayout>().let { tabs -> tabs.selectTab(tabs.getTabAt(1)) }
            await(10_000, { shown() }) { it == groups.filterNot { it.second }.map { it.first } }
            await(10_000, { (list.parent as SwipeRefreshLayout).isRefreshing }) { !it }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<View>(), screen.get().window.decorView.all<Snackbar.SnackbarLayout>())
        }
    }

    /** Job 41: a pushed notification's "Mark as read" marks it read at the back end and takes it off the shade. */
    @Test
    fun aPushedNotificationsMarkAsReadMarksItReadAtTheBackEnd() {
        val backend = BackendServer.start(0)
        val json = NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java)
        backend.put("/v1/notification/items/n1", json.toJson(notificationGroup("n1", false)))
        val app = RuntimeEnvironment.getApplication() as CalviNorApplication
        app.keepSession(backend.baseUrl())

        // The push as the messaging service hands it to the reception service, which the component injects.
        val reception = Robolectric.buildService(PushReceptionService::class.java).create().get()
        PushReceptionService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(reception, Intent().putExtra("com.calvinor.android.extra.DATA", postPush(ApiPushNotificationType.POST_NEW)))
        val shade = shadowOf(app.getSystemService(NotificationManager::class.java))
        val markAsRead = shadowOf(shade.allNotifications.single().actions.single { it.title == "Mark as read" }.actionIntent).savedIntent
        // Tapped, the action's broadcast reaches the receiver that it names.
        (Class.forName(markAsRead.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, markAsRead)

        await(10_000, { backend.get("/v1/notification/items/n1") }) { it.contains("\"isRead\":true") }
        assertEquals(0, shade.allNotifications.size)
        backend.stop()
    }
}
