package app.permission.middleware

import android.Manifest
import app.channel.ChannelReducerFactory
import app.core.fn.Reducer
import app.home.Action
import app.home.ActionWrapper
import app.home.HomeEvent
import app.home.HomeState
import app.home.PermissionAction
import app.home.ScreenLevel
import app.middleware2.SessionResetMiddleware
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import permission.PermissionType
import permission.PermissionUseCase
import permissions.events.PermissionEvent

/**
 * The permission prompt of the home screen (job 15), through the home store's shared permission
 * middlewares and reducer as MainStore lists them: the screen's start opens the prompt for the
 * permission the use case names, showing it dismisses it, a decline has the permissions read again,
 * and the back-press reset clears them.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionPromptTest {

    private class Permissions(private val toRequest: PermissionType?) : PermissionUseCase {
        val calls = mutableListOf<String>()
        override fun loadPermissions() { calls += "load" }
        override fun clearPermissions() { calls += "clear" }
        override fun refreshPermissionState() { calls += "refresh" }
        override fun onLocaleChanged() = Unit
        override fun onPushTokenRefreshed() = Unit
        override fun getPermissionToRequest() = toRequest
    }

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
    fun theStartOpensThePromptForTheRequestedPermissionUntilItIsShownDeclinedOrReset() {
        val permissions = Permissions(PermissionType.NOTIFICATION)
        val store = homeStore(permissions)
        val notifications = PermissionAction.Open(Manifest.permission.POST_NOTIFICATIONS)

        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(notifications, store.currentState.permissionState)

        store.dispatchShared(PermissionEvent.OnPermissionHandled(Manifest.permission.POST_NOTIFICATIONS))
        assertEquals(PermissionAction.Dismiss, store.currentState.permissionState)

        store.dispatchShared(PermissionEvent.OnPermissionDeclined(Manifest.permission.POST_NOTIFICATIONS))
        assertEquals(listOf("refresh"), permissions.calls)

        // The back press resets the session: the prompt closes and the permissions are cleared.
        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(notifications, store.currentState.permissionState)
        store.dispatch(HomeEvent.OnBackPressed)
        assertEquals(PermissionAction.Dismiss, store.currentState.permissionState)
        assertEquals(listOf("refresh", "clear"), permissions.calls)
    }

    @Test
    fun nothingToRequestLeavesThePromptClosed() {
        val store = homeStore(Permissions(null))
        store.dispatchShared(PermissionEvent.OnPermissionIgnored)
        assertEquals(PermissionAction.Dismiss, store.currentState.permissionState)
    }
}
