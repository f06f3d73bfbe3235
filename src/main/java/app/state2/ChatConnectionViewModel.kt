/*
 * Holds a chat connection state made of two parts and exposes it as LiveData. The user part is
 * driven by connect, which moves from Idle or an error state to FolderPath, fetches connection
 * parameters, sends the connect request and ends in UserConnected or FolderWidget. The socket part
 * is driven by Connecting, Disconnected and Connected events, delivered through the callback given
 * to the chat source's hideLoading. Every write to the state goes through a delegate, which logs
 * it and posts it to the LiveData only when the new value differs from the old one.
 */
package app.state2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.helpers.ErrorUtils
import app.util3.ErrorMessage
import chat.ChatConnectionData
import chat.ChatConnectionState
import chat.ChatOwnerParam
import chat.ConnectionState2
import chat.FileExplorerFolder
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import logging.Logger
import usecase.UseCase

class ChatConnectionViewModel(
    private val useCase: ChatConnectionUseCase,
    chatRemoteDataSource: UserScreen
) {

    /**
     * Assigning to this property runs ConnectionStateObserver.afterChange. Each update therefore
     * replaces the whole data class through copy and is never mutated in place.
     */
    private var _connectionState by ConnectionStateObserver(
        ChatConnectionState(FileExplorerFolder.Idle, ConnectionState2.Disconnected),
        this
    )
    /**
     * Seeded with the initial state so that observers get a value before any change is posted.
     */
    private var mutableLiveConnectionState = MutableLiveData(_connectionState)

    val liveConnectionState: LiveData<ChatConnectionState>
        get() = mutableLiveConnectionState

    init {
        // Socket events can arrive at any time, independently of connect. They only touch
        // socketState and leave userState alone.
        chatRemoteDataSource.hideLoading { handleEvent(it) }
    }

    private fun handleEvent(event: ChatEvent) {
        when (event) {
            is ConnectingEvent -> _connectionState =
                _connectionState.copy(socketState = ConnectionState2.Connecting)
            is DisconnectedEvent -> _connectionState =
                _connectionState.copy(socketState = ConnectionState2.Disconnected)
            is ConnectedEvent -> _connectionState =
                _connectionState.copy(socketState = ConnectionState2.Connected(event.connectionId))
            else -> ErrorUtils.reportUnknownEvent()
        }
    }

    private fun executeConnect(param: ChatOwnerParam) {
        useCase.sendRequest(param, object : SnapshotObserver {
            override fun onSnapshot(data: ChatConnectionData) {
                // The user state keeps both the user and the connection id taken from the
                // snapshot.
                _connectionState = _connectionState.copy(userState = FileExplorerFolder.UserConnected(data.user, data.connectionId))
            }

            override fun onResult(error: ErrorMessage) {
                _connectionState = _connectionState.copy(userState = FileExplorerFolder.FolderWidget(error))
            }
        })
    }

    private fun loadConnectionState() {
        useCase.fetchConnectionState(object : UseCase.Callback<FetchChatConnectionUseCase.ResponseValue> {
            // A successful fetch goes straight on to the connect request with the parameters it
            // returned.
            override fun onSuccess(response: FetchChatConnectionUseCase.ResponseValue) =
                executeConnect(response.param)

            override fun onError(error: String) {
                // The error text is wrapped into an ErrorMessage. Because the state is then
                // FolderWidget, a later connect call is allowed to retry.
                _connectionState = _connectionState.copy(
                    userState = FileExplorerFolder.FolderWidget(ErrorMessage.FACTORY.fromText(error))
                )
            }
        })
    }

    fun connect() {
        // A call is accepted only from Idle or an error state. While a request is in flight
        // (FolderPath) or after UserConnected, the call does nothing, which prevents duplicate
        // connects.
        if (_connectionState.userState == FileExplorerFolder.Idle
            || _connectionState.userState is FileExplorerFolder.FolderWidget
        ) {
            // Switching to FolderPath before starting the fetch is what makes a second call during
            // the fetch return early.
            _connectionState = _connectionState.copy(userState = FileExplorerFolder.FolderPath)
            loadConnectionState()
        }
    }

    private class ConnectionStateObserver(
        initialValue: ChatConnectionState,
        private val viewModel: ChatConnectionViewModel
    ) :
        ObservableProperty<ChatConnectionState>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: ChatConnectionState,
            newValue: ChatConnectionState
        ) {
            Logger.debug("Chat connection changed:" + newValue)
            // The comparison uses data class equality. For example, a second ConnectingEvent
            // produces an equal state, so it is logged but not posted. postValue lets updates come
            // from callbacks on any thread.
            if (oldValue != newValue) {
                viewModel.mutableLiveConnectionState.postValue(newValue)
            }
        }
    }
}
