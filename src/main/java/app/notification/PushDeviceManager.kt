/*
 * Registers the device's Firebase push token with the Stream chat client for the current account's
 * user. The init block watches the client LiveData and the owner flow, caches the latest client
 * and user id, and collects their combined pair indefinitely on GlobalScope. onTokenChanged
 * registers the token at once when both values are known and otherwise queues the work in
 * pendingActions. The dispatcher drains that queue each time a new client and user id pair
 * arrives.
 */
package app.notification

import androidx.lifecycle.asFlow
import app.account2.OwnerUseCase
import app.auth.Owner
import app.state2.ScreenDependencies
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.PushProvider
import io.getstream.chat.android.models.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import notification.usecase.ChatService
import io.getstream.result.Result
import timber.log.Timber

class PushDeviceManager(
    ownerUseCase: OwnerUseCase,
    private val chatServiceProvider: ScreenDependencies
) : ChatService {

    /**
     * Holds the latest client and user id seen by the flows, each reset to null when its source
     * emits null. The token field holds a user id, not the push token.
     */
    private var client: ChatClient? = null
    private var token: String? = null
    private val pendingActions = mutableListOf<(ChatClient, String) -> Unit>()

    init {
        // onEach runs before filterNotNull, so a null client clears the cached value and holds
        // back the combined flow.
        val clientFlow = chatServiceProvider.viewModel.asFlow().onEach { client = it }.filterNotNull()

        val ownerFlow = ownerUseCase.observeOwner()
        val userIdFlow = UserIdFlow(ownerFlow).onEach { token = it }.filterNotNull()

        // combine emits only after both sides have produced a value, and distinctUntilChanged
        // skips a repeated client and id pair.
        val combinedFlow = combine(clientFlow, userIdFlow) { chatClient, userId -> chatClient to userId }.distinctUntilChanged()

        GlobalScope.launch {
            combinedFlow.collect(PendingActionsDispatcher())
        }
    }

    override fun onTokenChanged(newToken: String) {
        try {
            val action: (ChatClient, String) -> Unit = { chatClient, userId ->
                connectAndAddDevice(newToken, chatClient, userId)
            }

            // Actions run while the lock is held, and connectAndAddDevice only enqueues
            // asynchronous calls.
            synchronized(pendingActions) {
                val currentClient = client
                val currentToken = token
                if (currentClient != null && currentToken != null) {
                    action.invoke(currentClient, currentToken)
                } else {
                    pendingActions.add(action)
                }
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }

    private class UserIdFlow(private val ownerFlow: Flow<Owner?>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            ownerFlow.collect(UserIdFlowCollector(collector))
        }

        private class UserIdFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Owner?> {
            override suspend fun emit(value: Owner?) {
                // A missing owner or account maps to null, which the filter after onEach drops.
                collector.emit(value?.currentAccount?.id)
            }
        }
    }

    private inner class PendingActionsDispatcher : FlowCollector<Pair<ChatClient, String>> {
        override suspend fun emit(value: Pair<ChatClient, String>) {
            // Takes a snapshot and clears the queue under the lock, then runs the actions outside
            // it, so actions queued in the meantime wait for the next pair.
            val actions = synchronized(pendingActions) {
                pendingActions.toList().also { pendingActions.clear() }
            }
            actions.forEach { it.invoke(value.first, value.second) }
        }
    }

    private fun connectAndAddDevice(pushToken: String, client: ChatClient, id: String) {
        // With no connected user, the device is added only after connectUser succeeds. Otherwise
        // it is added directly.
        if (client.getCurrentUser() == null) {
            client
                .connectUser(User(id), chatServiceProvider.store)
                .enqueue { resultConnectUser ->
                    onUserConnected(client, pushToken, resultConnectUser)
                }
        } else {
            client
                .addDevice(Device(pushToken, PushProvider.FIREBASE, "FirebaseProvider"))
                .enqueue { logDeviceAdded(it) }
        }
    }

    private fun onUserConnected(chatClient: ChatClient, pushToken: String, resultConnectUser: Result<*>) {
        Timber.d("GET_STREAM - CONNECT_USER RESULT is a success: " + (resultConnectUser is Result.Success))

        if (resultConnectUser is Result.Success) {
            chatClient.addDevice(Device(pushToken, PushProvider.FIREBASE, "FirebaseProvider"))
                .enqueue { logDeviceAddedAfterConnect(it) }
        }
    }

    private fun logDeviceAddedAfterConnect(resultAddDevice: Result<*>) {
        Timber.d("GET_STREAM - ADD_DEVICE RESULT is a success: " + (resultAddDevice is Result.Success))
    }

    private fun logDeviceAdded(resultAddDevice: Result<*>) {
        Timber.d("GET_STREAM - ADD_DEVICE RESULT is a success: " + (resultAddDevice is Result.Success))
    }
}
