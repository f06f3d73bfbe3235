package app.notification

import androidx.lifecycle.asFlow
import app.account2.OwnerUseCase
import app.auth.Owner
import app.state2.ScreenDependencies
import e81.j_2
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.PushProvider
import io.getstream.chat.android.models.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import notification.usecase.ChatService
import qb1.a_2
import ru0.a0
import app.result4.c_2

class PushDeviceManager(
    ownerUseCase: OwnerUseCase,
    private val chatServiceProvider: ScreenDependencies
) : ChatService {

    /**
     * Latest chat client and user id seen on the flows; both must be non-null before a token can
     * be registered.
     */
    private var client: a0? = null
    private var token: String? = null
    /**
     * Token callbacks queued while the client or user id is still unknown, replayed once both are
     * known.
     */
    private val pendingActions = mutableListOf<(a0, String) -> Unit>()

    init {
        val clientFlow = j_2.z(
            chatServiceProvider.chatClient.asFlow().onEach { client = it }
        )

        val ownerFlow = ownerUseCase.observeOwner()
        val userIdFlow = j_2.z(
            UserIdFlow(ownerFlow).onEach { token = it }
        )

        // Pairs each client with a user id so pending actions run only when both have been
        // emitted.
        val combinedFlow = j_2.s(j_2.o(clientFlow, userIdFlow) { chatClient, userId -> chatClient to userId })

        // Collection runs in GlobalScope, so it is not cancelled with any screen and lasts for the
        // process.
        GlobalScope.launch {
            combinedFlow.collect(PendingActionsDispatcher())
        }
    }

    override fun onTokenChanged(newToken: String) {
        try {
            val action: (a0, String) -> Unit = { chatClient, userId ->
                connectAndAddDevice(newToken, chatClient, userId)
            }

            val currentClient = client
            val currentToken = token
            // Reads copies of both fields so one check and one call use the same pair even if a
            // flow updates them meanwhile.
            if (currentClient != null && currentToken != null) {
                action.invoke(currentClient, currentToken)
            } else {
                pendingActions.add(action)
            }
        } catch (e: IllegalStateException) {
            a_2.a.c(e)
        }
    }

    private class UserIdFlow(private val ownerFlow: Flow<Owner?>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            ownerFlow.collect(UserIdFlowCollector(collector))
        }

        private class UserIdFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Owner?> {
            override suspend fun emit(value: Owner?) {
                // A missing owner or current account turns into a null user id instead of ending
                // the flow.
                collector.emit(value?.currentAccount?.id)
            }
        }
    }

    private inner class PendingActionsDispatcher : FlowCollector<Pair<a0, String>> {
        override suspend fun emit(value: Pair<a0, String>) {
            // Runs every queued action with the newly paired client and user id, then empties the
            // queue so each runs once.
            pendingActions.forEach { it.invoke(value.first, value.second) }
            pendingActions.clear()
        }
    }

    private fun connectAndAddDevice(pushToken: String, client: a0, id: String) {
        // When a1() returns null the user is connected first and the device is added in the
        // callback; otherwise the device is added at once.
        if (client.a1() == null) {
            client
                .r0(User(id), chatServiceProvider.store)
                .enqueue { resultConnectUser ->
                    onUserConnected(client, pushToken, resultConnectUser)
                }
        } else {
            client
                .c0(Device(pushToken, PushProvider.FIREBASE, "FirebaseProvider"))
                .enqueue { logDeviceAdded(it) }
        }
    }

    private fun onUserConnected(chatClient: a0, pushToken: String, resultConnectUser: c_2<*>) {
        a_2.a.g("GET_STREAM - CONNECT_USER RESULT is a success: " + (resultConnectUser is c_2.b_2))

        // The device is registered only when connecting the user succeeded; a failure is just
        // logged.
        if (resultConnectUser is c_2.b_2) {
            chatClient.c0(Device(pushToken, PushProvider.FIREBASE, "FirebaseProvider"))
                .enqueue { logDeviceAddedAfterConnect(it) }
        }
    }

    private fun logDeviceAddedAfterConnect(resultAddDevice: c_2<*>) {
        a_2.a.g("GET_STREAM - ADD_DEVICE RESULT is a success: " + (resultAddDevice is c_2.b_2))
    }

    private fun logDeviceAdded(resultAddDevice: c_2<*>) {
        a_2.a.g("GET_STREAM - ADD_DEVICE RESULT is a success: " + (resultAddDevice is c_2.b_2))
    }
}
