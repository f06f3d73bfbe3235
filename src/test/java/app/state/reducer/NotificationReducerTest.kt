/*
 * Calls the notification centre's reducers as plain functions on a root state with every load and
 * bulk action Idle, no cursors and the menu hidden. Notifications are built from API models
 * through toNotificationModel. The level chosen for a tap therefore rests on the mapped payload's
 * type, notification id and content id. One test follows a tap to its level and back to the root;
 * the other checks that the centre closes from the root and that the menu opens only there.
 */
package app.state.reducer

import app.helpers.NoLearningLinks
import app.helpers.TestUserNames
import app.notification.toNotificationModel
import app.store3.SimpleLoadingState
import app.time.Timestamp
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.ui.center.NotificationCenterFilter
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ApiNotificationType
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import feed.state.ResourceItem
import notification.action.BulkActionState
import notification.action.ContentResult
import notification.action.NotificationAction
import notification.action.NotificationCenterState
import notification.action.NotificationLevel
import notification.action.NotificationState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 38, open a notification: a tap on a notification of the centre's list moves the screen to the
 * level of its kind (the content, or the report centre for a reported one), and once the screen has
 * opened it the centre is back at its root.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationReducerTest {

    /**
     * Root level with ALL selected and empty per-item maps; every check starts from here or from a
     * state derived from it.
     */
    private val root = NotificationCenterState(
        menuLevel = ContentResult.Hide, selectedTab = NotificationCenterFilter.ALL, level = NotificationLevel.RootLevel,
        allCursor = null, unreadCursor = null,
        allInitialState = SimpleLoadingState.Idle, unreadInitialState = SimpleLoadingState.Idle,
        allLoadMoreState = SimpleLoadingState.Idle, unreadLoadMoreState = SimpleLoadingState.Idle,
        dataState = NotificationState.Idle, deleteAllState = BulkActionState.Idle, deleteItemStates = emptyMap(),
        markAllAsReadState = BulkActionState.Idle, markItemAsReadStates = emptyMap(), markItemAsUnreadStates = emptyMap(),
    )

    /**
     * One live action by another user on notification "n1" about content "c1", mapped for owner
     * "u1"; requireNotNull fails the test if the mapping yields null.
     */
    private fun notification(type: ApiNotificationType): NotificationPayload = requireNotNull(
        ApiNotificationGroup(
            actions = listOf(
                ApiNotificationAction(
                    _id = "a1", creationDate = Timestamp(1_000), status = ApiStatus.LIVE,
                    sender = ApiUser(_id = "u2", firstName = "Ada", lastName = "Lovelace"),
                )
            ),
            notification = ApiNotification(
                _id = "n1", type = type, status = ApiStatus.LIVE, customerId = "org1",
                creationDate = Timestamp(1_000), updateDate = Timestamp(2_000),
                genericContent = ApiNotification.ApiGenericContent(
                    _id = "c1", authorId = "u2", excerpt = null, slug = null, title = null, type = null, url = null,
                ),
            ),
        ).toNotificationModel(TestUserNames, NoLearningLinks, ownerId = "u1")
    )

    @Test
    fun aTappedNotificationOpensItsContentOrTheReportCentreAndTheHandledOneGoesBackToTheRoot() {
        val opened = notificationReducer(root, NotificationAction.OnNotificationTapped(notification(ApiNotificationType.CONTENT_NEW)))
        // A new-content notification opens the Content level with the notification and content ids
        // and no comment id.
        assertEquals(NotificationLevel.Content(notificationId = "n1", contentId = "c1", commentId = null), opened.level)

        val reported = notificationReducer(root, NotificationAction.OnNotificationTapped(notification(ApiNotificationType.CONTENT_REPORT_CREATED)))
        // A report notification opens the report centre for that content instead.
        assertEquals(NotificationLevel.ReportCenter("n1", ResourceItem.Content("c1")), reported.level)

        // Handling the shown notification returns the level to RootLevel.
        assertEquals(NotificationLevel.RootLevel, notificationReducer(opened, NotificationAction.OnShowNotificationHandled("n1")).level)
    }

    @Test
    fun backAtTheRootClosesTheCentreOnceAndTheMenuOpensOnlyAtTheRoot() {
        val closed = dismissReducer(root, NotificationAction.OnRefreshRequested)
        // From the root, dismissReducer moves the level to Finished with fromUp false.
        assertEquals(NotificationLevel.Finished(fromUp = false), closed.level)
        // Once the level is Finished, showReducer leaves the state unchanged.
        assertEquals(closed, showReducer(closed, NotificationAction.OnAllReadTapped))

        assertEquals(ContentResult.Show, contentReducer(root, NotificationAction.OnMenuOpened).menuLevel)
        // Outside the root level the menu stays hidden.
        assertEquals(ContentResult.Hide, contentReducer(closed, NotificationAction.OnMenuOpened).menuLevel)
    }
}
