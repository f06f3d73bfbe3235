/*
 * Works out the parameters for connecting the current owner to chat, on behalf of
 * ChatConnectionUseCase. It fails when there is no owner. When the USER_DIRECTORY toggle is on, it
 * first asks the session source for parameters. Otherwise, or if that request does not return
 * Success, it builds them locally with SnapshotFactory.
 */
package app.state2

import app.account2.OwnerLocalDataSource
import app.feature4.FeatureToggle
import chat.ChatOwnerParam
import chat.SessionResult
import usecase.Cancellable
import usecase.UseCase

class FetchChatConnectionUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val chatParamRemoteDataSource: SessionFactory
) : UseCase<FetchChatConnectionUseCase.RequestValues, FetchChatConnectionUseCase.ResponseValue>(
    FetchChatConnectionUseCase.RequestValues
) {

    /**
     * A singleton with no fields, because the use case needs no input.
     */
    object RequestValues : UseCase.RequestValues

    override fun executeUseCase(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner()

        if (owner == null) {
            // Without an owner, only a generic error is reported and no session is attempted.
            notifyError("An error occurred")
            return
        }

        val connectionParam = if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
            val session = chatParamRemoteDataSource.createSession(owner.currentAccount.id, owner.organizationInfo.id)
            // Any result other than Success falls back to the local snapshot, so with an owner
            // present this use case always reports success.
            if (session is SessionResult.Success) session.param
            else SnapshotFactory.createSnapshot(owner)
        } else {
            SnapshotFactory.createSnapshot(owner)
        }
        notifySuccess(ResponseValue(connectionParam))
    }

    data class ResponseValue(val param: ChatOwnerParam) : Cancellable.ResponseValue
}
