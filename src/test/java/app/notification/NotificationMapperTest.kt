/*
 * Tests toNotificationModel on an API notification group. A CONTENT_NEW group that has a status
 * maps to a ContentNotification carrying the notification id, the content id, the push type and
 * the sender's name. The same group without a status maps to null, and one report naming the
 * missing parameter is recorded. A RecordingLogManager installed in ErrorMonitorHolder before
 * mapping captures the reports, so the test reads monitor.reported afterwards.
 */
package app.notification

import app.error2.ErrorMonitorHolder
import app.helpers.NoLearningLinks
import app.helpers.RecordingLogManager
import app.helpers.TestUserNames
import app.time.Timestamp
import com.calvinor.android.features.notification.model.ContentNotificationType
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ApiNotificationType
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 38, the notification centre's list: an API notification group becomes the payload of its kind,
 * and one missing a mandatory field is reported and left out.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationMapperTest {
    private val monitor = RecordingLogManager()

    /**
     * One live action with a named sender, and a notification whose generic content has only an id
     * and an author. The notification's status is the only thing that varies.
     */
    private fun group(status: ApiStatus?) = ApiNotificationGroup(
        actions = listOf(
            ApiNotificationAction(
                _id = "a1", creationDate = Timestamp(1_000), status = ApiStatus.LIVE,
                sender = ApiUser(_id = "u2", firstName = "Ada", lastName = "Lovelace"),
            )
        ),
        notification = ApiNotification(
            _id = "n1", type = ApiNotificationType.CONTENT_NEW, status = status, customerId = "org1",
            creationDate = Timestamp(1_000), updateDate = Timestamp(2_000),
            genericContent = ApiNotification.ApiGenericContent(
                _id = "c1", authorId = "u2", excerpt = null, slug = null, title = null, type = null, url = null,
            ),
        ),
    )

    @Test
    fun aNewContentBecomesAContentNotificationAndAMissingStatusIsReported() {
        // The monitor must be installed before mapping, or a report would not land in it.
        ErrorMonitorHolder.install(monitor)

        val payload = group(ApiStatus.LIVE).toNotificationModel(TestUserNames, NoLearningLinks, ownerId = "u1")
        // The smart cast fails with ClassCastException if the mapper chose another payload kind.
        payload as NotificationPayload.ContentNotification
        assertEquals("n1", payload.id)
        assertEquals("c1", payload.content.id)
        assertEquals(ContentNotificationType.CONTENT_NEW, payload.effectivePushNotificationType)
        // The full name joins the first and last name of the action's sender.
        assertEquals("Ada Lovelace", payload.sender.getFullName())
        assertTrue(monitor.reported.isEmpty())

        assertNull(group(status = null).toNotificationModel(TestUserNames, NoLearningLinks, ownerId = "u1"))
        // A single report whose missingParameter metadata is "status".
        assertEquals("status", monitor.reported.single().metadata["missingParameter"])
    }
}
