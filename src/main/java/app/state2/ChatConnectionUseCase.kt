/*
 * Coordinates a chat connection through three entry points. sendRequest asks the chat source to
 * load a feed, registers for notifications once a snapshot arrives, and then passes the result on.
 * fetchConnectionState builds the owner's connection parameters on a background task handler.
 * resetConnection only delegates to the chat source's refresh.
 */
package app.state2

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import chat.ChatConnectionData
import chat.ChatOwnerParam
import notification.usecase.NotificationRegistrationDataSource
import usecase.DatabaseTaskHandler
import usecase.UseCase

class ChatConnectionUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val chatRemoteDataSource: UserScreen,
    private val chatParamRemoteDataSource: SessionFactory,
    private val remoteTaskHandler: DatabaseTaskHandler,
    private val notificationRegistrationDataSource: NotificationRegistrationDataSource
) {

    /**
     * The observer is optional. Without one, a successful snapshot still triggers notification
     * registration, but the result is dropped.
     */
    fun sendRequest(param: ChatOwnerParam, observer: SnapshotObserver? = null) {
        chatRemoteDataSource.loadFeed(param, object : SnapshotObserver {
            override fun onSnapshot(data: ChatConnectionData) {
                // Registration runs before the caller's observer is told, so by the time the
                // caller sees the snapshot, registration has already been requested.
                notificationRegistrationDataSource.register()

                observer?.onSnapshot(data)
            }

            override fun onResult(error: ErrorMessage) {
                observer?.onResult(error)
            }
        })
    }

    fun resetConnection() = chatRemoteDataSource.refresh()

    /**
     * A new FetchChatConnectionUseCase is built on every call, so each fetch reads the current
     * owner afresh.
     */
    fun fetchConnectionState(callback: UseCase.Callback<FetchChatConnectionUseCase.ResponseValue>) {
        val fetchChatConnectionUseCase = FetchChatConnectionUseCase(
            ownerLocalDataSource,
            chatParamRemoteDataSource
        )
        remoteTaskHandler.execute(fetchChatConnectionUseCase, callback)
    }
}
