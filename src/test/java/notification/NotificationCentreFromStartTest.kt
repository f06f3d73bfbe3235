package notification

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.NetworkModule
import app.di3.ViewIds
import app.helpers.await
import app.helpers.get
import app.helpers.keepSession
import app.helpers.notificationGroup
import app.helpers.put
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterFragment
import com.calvinor.android.features.notification.widget.NotificationAdapter
import com.calvinor.android.http.model.ApiNotificationGroup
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
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Job 38 from the start: signed in through the component's own stores, the centre that the home's bell opens
 * lists the owner's notifications from the back end on its first load (through the centre's own SQLite store),
 * a tapped one opens its content, and an item's menu marks an unread one read.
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
        val list = fragment.requireView() as RecyclerView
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
        val menu = (sheet as DialogFragment).requireView()
            .let { it as? RecyclerView ?: (it as StatefulView).dataView as RecyclerView }
        (0 until menu.laidOut().childCount).map { menu.getChildAt(it) as TextView }.first { it.text == "Mark as read" }.performClick()
        await(10_000, { backend.get("/v1/notification/items/${unread.id}") }) { it.contains("\"isRead\":true") }
        await(10_000, { (list.adapter as NotificationAdapter).currentList.single { it.id == unread.id }.isRead }) { it }
        screen.pause().stop().destroy()
        backend.stop()
    }
}
