/*
 * Calls ChatMessage.formatDateLabel with the message before it and checks the divider text, or
 * null when no divider is wanted. The DateTimeFormatProvider is a reflection proxy that answers
 * every method, whatever its arguments, with the same US-locale day-month-year format. Any date
 * label is therefore expected in that format.
 */
package app.chat.user

import app.helpers.DateTimeFormatProvider
import chat.ChatMessage
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The day dividers of a conversation's message list. */
@RunWith(RobolectricTestRunner::class)
class MessageDateLabelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dayMonth = SimpleDateFormat("d MMM yyyy", Locale.US)
    private val formats = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DateTimeFormatProvider::class.java)) { _, _, _ ->
        dayMonth
    } as DateTimeFormatProvider

    @Test
    fun aDividerShowsWhereTheDayChangesAsTodayYesterdayOrTheDate() {
        val now = Date()
        val yesterday = Date(now.time - TimeUnit.DAYS.toMillis(1))
        val lastWeek = Date(now.time - TimeUnit.DAYS.toMillis(7))

        assertEquals("Today", message(now).formatDateLabel(context, formats, null))
        // A previous message from an earlier day still gives a divider, labelled by this message's
        // own day.
        assertEquals("Today", message(now).formatDateLabel(context, formats, message(yesterday)))
        assertEquals("Yesterday", message(yesterday).formatDateLabel(context, formats, message(lastWeek)))
        assertEquals(SimpleDateFormat("d MMM yyyy", Locale.US).format(lastWeek), message(lastWeek).formatDateLabel(context, formats, null))
        // Same day as the message before it: no divider; no time: no divider.
        assertNull(message(now).formatDateLabel(context, formats, message(Date(now.time - 1))))
        assertNull(message(null).formatDateLabel(context, formats, null))
    }

    /**
     * Only the creation time varies between messages, and null builds a message without a time.
     */
    private fun message(createdAt: Date?) = ChatMessage(
        "id", "messaging:1", "text", "", null, "regular", 0, createdAt, null, null,
        emptyList(), null, null, null, emptyMap(), null, false,
    )
}
