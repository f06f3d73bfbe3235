package notification.viewmodel

import analytics3.AnalyticsEvent2
import analytics3.DocumentType
import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.api.NetworkModule
import app.auth.OrganizationToken
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.ScreenRecorder
import app.helpers.TestUserNames
import app.helpers.notificationGroup
import app.helpers.notificationUseCases
import app.helpers.put
import app.notification.NotificationRemoteDataSource
import app.notification.toNotificationModel
import app.store3.SimpleLoadingState
import com.calvinor.android.http.model.ApiNotificationGroup
import java.util.concurrent.Executor
import notification.action.BulkActionState
import notification.action.CommandStore
import notification.action.NotificationAction
import notification.action.NotificationLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * Job 38, the notification centre, through its view model as the centre's screens drive it: the
 * store's middlewares load the ALL and UNREAD tabs from the back-end stand-in into the centre's
 * local store, a tapped notification moves the screen's level, and deleting all notifications empties
 * the server and the lists; a failed request ends in the error state, which goes back to idle once
 * it is shown.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val sources = InMemoryOwnerSources(owner, InMemoryOwnerSources.sampleToken())
    private val main = Executor { Handler(Looper.getMainLooper()).post(it) }
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val remote = NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)

    /** The centre's local store: the ids of the ALL and UNREAD lists. */
    private val centre = InMemoryNotificationCentre()
    private val all = centre.all
    private val unread = centre.unread

    private val tracked = mutableListOf<AnalyticsEvent2>()
    private val analytics = ScreenRecorder(tracked)

    private val notifications = notificationUseCases(context, sources.owners, remote, centre, main)
    private val store = CommandStore(main, analytics, notifications)
    private val viewModel = NotificationViewModel(store, notifications)

    private fun dispatch(action: NotificationAction) {
        viewModel.dispatchCommand(action)
        // The store, the use cases and the stand-in's answers run one after the other on the main
        // looper, until nothing is left.
        repeat(5) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun stop() {
        runCatching { backend.stop() }
    }

    @Test
    fun theCentreLoadsBothTabsOpensATappedNotificationAndDeletesAll() {
        val json = NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java)
        backend.put("/v1/notification/items/n1", json.toJson(notificationGroup("n1", read = false)))
        backend.put("/v1/notification/items/n2", json.toJson(notificationGroup("n2", read = true)))
        backend.put("/v1/notification/countUnread", """{"unreadNotificationCount":"1"}""")
        val levels = mutableListOf<NotificationLevel>()
        viewModel.state.observeForever { levels += it }

        dispatch(NotificationAction.OnEmptyStateShown)
        assertEquals(listOf("n1", "n2"), all)
        assertEquals(SimpleLoadingState.Idle, store.currentState.allInitialState)
        assertEquals(listOf<AnalyticsEvent2>(DocumentType.NotificationCenterRefreshAll), tracked)

        dispatch(NotificationAction.OnErrorShown)
        assertEquals(listOf("n1"), unread)
        assertEquals(SimpleLoadingState.Idle, store.currentState.unreadInitialState)

        val tapped = requireNotNull(notificationGroup("n1", read = false).toNotificationModel(TestUserNames, NoLearningLinks, ownerId = owner.currentAccount.id))
        dispatch(NotificationAction.OnNotificationTapped(tapped))
        assertEquals(NotificationLevel.Content(notificationId = "n1", contentId = "c-n1", commentId = null), levels.last())

        dispatch(NotificationAction.OnUndoTapped)
        assertEquals(BulkActionState.Done, store.currentState.deleteAllState)
        assertEquals(emptyList<String>(), all + unread)
        dispatch(NotificationAction.OnEmptyStateShown)
        assertEquals(emptyList<String>(), all)
    }

    @Test
    fun aFailedLoadEndsInItsErrorWhichIsIdleAgainOnceShown() {
        backend.stop()
        dispatch(NotificationAction.OnUndoTapped)
        assertEquals(true, store.currentState.deleteAllState is BulkActionState.Error)

        dispatch(NotificationAction.OnErrorShown)
        assertEquals(BulkActionState.Idle, store.currentState.deleteAllState)
    }
}
