/*
 * Builds and binds one NotificationAdapter row by hand, without an activity. A server-shaped like
 * is converted with toNotificationModel and submitted, then a holder is created and bound directly
 * against a detached RecyclerView. The fixed clock and US date formats make the relative date the
 * same on every run. A recording click listener shows which payload a tap hands back.
 */
package com.calvinor.android.features.notification.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account2.HostData
import app.di3.ViewIds
import app.helpers.ApiHostOnly
import app.helpers.DateTimeFormatProvider
import app.helpers.EnglishLanguages
import app.helpers.NoLearningLinks
import app.helpers.TestUserNames
import app.links.DayPart
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import app.notification.toNotificationModel
import app.time.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale
import coil.ImageLoader
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.http.model.ApiContentType
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ApiNotificationType
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 38, the notification centre's list: a notification from the server is shown as a row with its
 * title, relative date and unread marker, and a tap on the row reports that notification.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationAdapterTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val hosts = ApiHostOnly(HostData("intranet.example.org", emptyList()))
    /**
     * The fixed current time; every timestamp in the test is derived from it, so the relative date
     * never depends on when the test runs.
     */
    private val now = 1710504000000L
    private val clock = object : TimeProvider {
        override fun currentTimeMillis() = now
        override fun currentDayPart() = DayPart.AFTERNOON
    }
    /**
     * Each getter builds a new SimpleDateFormat with a US pattern, so no instance is shared
     * between calls.
     */
    private val formats = object : DateTimeFormatProvider {
        override val fileDateWithTimeFormat get() = SimpleDateFormat("yyyyMMdd_HHmm", Locale.US)
        override val longDateFormat get() = SimpleDateFormat("MMMM d, yyyy", Locale.US)
        override val longDateWithDayFormat get() = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US)
        override val longDateWithTimeFormat get() = SimpleDateFormat("MMMM d, yyyy HH:mm", Locale.US)
        override val longDateFormatWithoutYear get() = SimpleDateFormat("MMMM d", Locale.US)
        override val mediumDateFormat get() = SimpleDateFormat("MMM d, yyyy", Locale.US)
        override val shortDateFormat get() = SimpleDateFormat("M/d/yy", Locale.US)
        override val timeFormat get() = SimpleDateFormat("HH:mm", Locale.US)
        override val longDateWithDayAndTimeFormat get() = SimpleDateFormat("EEEE, MMMM d HH:mm", Locale.US)
    }

    @Test
    fun aLikeIsShownUnreadWithItsSenderAndATapReportsIt() {
        // Both dates are 120 000 ms, two minutes, before now. The content's authorId u1 equals
        // ownerId, so the like is on the owner's own content from sender u2. The !! fails the test
        // at once if toNotificationModel returns null for this group.
        val like = ApiNotificationGroup(
            actions = listOf(
                ApiNotificationAction(
                    _id = "a1", creationDate = Timestamp(now - 120_000), status = ApiStatus.LIVE,
                    sender = ApiUser(_id = "u2", firstName = "Ada", lastName = "Lovelace"),
                )
            ),
            notification = ApiNotification(
                _id = "n1", type = ApiNotificationType.CONTENT_LIKE, status = ApiStatus.LIVE, customerId = "org1",
                creationDate = Timestamp(now - 120_000), updateDate = Timestamp(now - 120_000),
                genericContent = ApiNotification.ApiGenericContent(
                    _id = "c1", authorId = "u1", excerpt = null, slug = null, title = null, type = ApiContentType.NEWS, url = null,
                ),
            ),
        ).toNotificationModel(TestUserNames, NoLearningLinks, ownerId = "u1")!!

        // Languages, markdown renderer, formats, clock and image loader are passed straight to the
        // constructor; nothing is injected.
        val adapter = NotificationAdapter(
            EnglishLanguages,
            MarkdownRenderer(context, null, hosts),
            formats,
            clock,
            ImageLoader.Builder(context).build(),
        )
        // Collects every payload onNotificationClick delivers; the action callback is ignored.
        val clicked = mutableListOf<NotificationPayload>()
        adapter.setClickListener(object : NotificationView.NotificationListener {
            override fun onNotificationClick(notification: NotificationPayload) { clicked += notification }
            override fun onNotificationAction(notification: NotificationPayload) = Unit
        })
        // The single submitted item sits at position 0, which the bind below uses.
        adapter.submitList(listOf(like))
        // Serves only as the parent for inflating the row; it is never attached or laid out.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // View type 0; the holder is created and bound directly instead of through layout.
        val holder = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(holder, 0)

        val row = holder.itemView
        // The title joins the sender's first and last names with the like wording.
        assertEquals("Ada Lovelace liked your content", row.requireViewById<TextView>(ViewIds.titleId).text.toString())
        // now minus 120 000 ms, measured against the clock's now, is two minutes, rendered in
        // relative words.
        assertEquals("2 minutes ago", row.requireViewById<TextView>(ViewIds.dateId).text.toString())
        // A visible marker is how the row shows this like as unread.
        assertEquals(View.VISIBLE, row.requireViewById<View>(ViewIds.readMarkerId).visibility)

        row.requireViewById<View>(ViewIds.notification_view).performClick()
        // assertSame demands the very object submitted, not an equal copy, and single() demands
        // exactly one reported click.
        assertSame(like, clicked.single())
    }
}
