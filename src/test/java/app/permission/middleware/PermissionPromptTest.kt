package app.permission.middleware

import android.Manifest
import android.app.NotificationManager
import app.account2.InMemoryOwnerSources
import app.channel.ChannelReducerFactory
import app.core.fn.Reducer
import app.home.Action
import app.home.ActionWrapper
import app.home.HomeEvent
import app.home.HomeState
import app.home.PermissionAction
import app.helpers.permissionUseCase
import app.home.ScreenLevel
import app.middleware2.SessionResetMiddleware
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.calvinor.android.features.notification.model.ChannelType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permission.PermissionUseCase
import permissions.events.PermissionEvent

/**
 * The permission prompt of the home screen (job 15), through the home store's shared permission
 * middlewares and reducer as MainStore lists them, over the permission use case the component
 * builds: on a device that asks for the notification permission at runtime, the screen's start
 * opens the prompt once for a signed-in owner without it; showing it dismisses it, a later start
 * does not ask again until the reset of a new showing clears the permissions, and a decline has the
 * permission read again.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionPromptTest {

    private val context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())
    private val system = context.getSystemService(NotificationManager::class.java)!!

    private fun homeStore(permissions: PermissionUseCase) = object : BaseStoreImpl<HomeState, Action>(
        HomeState(
            PermissionAction.Dismiss, null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, null,
            SimpleLoadingState.Idle, null, null, ScreenLevel.RootLevel, false, null, false,
        ),
    ) {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        override val executor = Executor { it.run() }
        override val sharedActionWrapper = { action: app.store3.Action -> ActionWrapper(action as Action2) }
        override val sharedReducers = listOf(ChannelReducerFactory.reducer)
        override val reducers = emptyList<Reducer<HomeState, Action>>()
        override val sharedMiddlewares = listOf(
            PermissionRequestMiddleware(scope, permissions),
            PermissionDismissMiddleware(scope, permissions),
        )
        override val middlewares = listOf(SessionResetMiddleware())
    }

    @Test
    fun theNotificationPermissionIsAskedOnceUntilTheResetClearsIt() {
        shadowOf(system).setNotificationsEnabled(false)
        val store = homeStore(permissionUseCase(context, sources.owners, sources.tokens))
        val notifications = PermissionAction.Open(Manifest.permission.POST_NOTIFICATIONS)

        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(notifications, store.currentState.permissionState)
        store.dispatchShared(PermissionEvent.OnPermissionHandled(Manifest.permission.POST_NOTIFICATIONS))
        assertEquals(PermissionAction.Dismiss, store.currentState.permissionState)
        store.dispatchShared(PermissionEvent.OnPermissionDeclined(Manifest.permission.POST_NOTIFICATIONS))

        // Dismissed once, it is not asked for on the next start, even from another store.
        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(PermissionAction.Dismiss, store.currentState.permissionState)
        val another = homeStore(permissionUseCase(context, sources.owners, sources.tokens))
        another.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(PermissionAction.Dismiss, another.currentState.permissionState)

        // Showing the home again resets the session: the permissions are cleared, so the next start asks again.
        store.dispatch(HomeEvent.OnHomeScreenShown)
        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(notifications, store.currentState.permissionState)
    }

    @Test
    fun aGrantedPermissionOrASignedOutDeviceIsNotAskedFor() {
        val store = homeStore(permissionUseCase(context, sources.owners, sources.tokens))
        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(PermissionAction.Dismiss, store.currentState.permissionState)

        shadowOf(system).setNotificationsEnabled(false)
        sources.owners.clear()
        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(PermissionAction.Dismiss, store.currentState.permissionState)
    }

    @Test
    fun aDeclineReadsThePermissionAgainAndAGrantedOneGetsItsChannels() {
        shadowOf(system).setNotificationsEnabled(false)
        val store = homeStore(permissionUseCase(context, sources.owners, sources.tokens))
        store.dispatchShared(PermissionEvent.OnPermissionDeclined(Manifest.permission.POST_NOTIFICATIONS))
        assertNull(system.getNotificationChannel(ChannelType.POST.id))

        // Granted meanwhile on the system's page: the channels are created.
        shadowOf(system).setNotificationsEnabled(true)
        store.dispatchShared(PermissionEvent.OnPermissionDeclined(Manifest.permission.POST_NOTIFICATIONS))
        assertNotNull(system.getNotificationChannel(ChannelType.POST.id))
    }
}
