package app.account

import app.account2.ChatConnectionPort
import app.state2.ChatConnectionUseCase
import app.state2.FetchChatConnectionUseCase
import usecase.UseCase

/**
 * Adapts the chat connection use case to the account port, so account code can open and reset the
 * chat connection without knowing about the use case's callbacks.
 */
class ChatConnector(private val chatConnection: ChatConnectionUseCase) : ChatConnectionPort {

    override fun connect() {
        chatConnection.fetchConnectionState(
            object : UseCase.Callback<FetchChatConnectionUseCase.ResponseValue> {
                override fun onSuccess(response: FetchChatConnectionUseCase.ResponseValue) {
                    // Connects only after the state fetch succeeds, passing the fetched parameters
                    // straight through. A failed fetch leaves the connection untouched.
                    chatConnection.sendRequest(response.param)
                }

                override fun onError(error: String) {
                    // Nothing to do
                }

            }
        )
    }

    override fun disconnect() {
        chatConnection.resetConnection()
    }
}
