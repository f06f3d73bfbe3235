/*
 * Saves a post for the current owner: it loads the post from the remote source, stores it locally
 * and marks it saved in the comment repository, in that order.
 */
package app.post

import app.account2.OwnerLocalDataSource
import app.comment.store.PostCommentRepository
import usecase.Cancellable
import usecase.UseCase
import app.util3.ErrorMessage

internal class SavePostUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val postLocalDataSource: PostLocalDataSource,
    private val postRemoteDataSource: PostRemoteDataSource,
    private val postCommentRepository: PostCommentRepository,
    request: SavePostUseCase.RequestValues
) : Cancellable<SavePostUseCase.RequestValues, SavePostUseCase.ResponseValue>(request) {

    data class RequestValues(
        val postId: String,
        val analyticsEnabled: Boolean?
    ) : UseCase.RequestValues

    /**
     * ResponseValue is a single object because success carries no data.
     */
    object ResponseValue : Cancellable.ResponseValue

    override fun execute(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.owner
        if (owner == null) {
            onError(ErrorMessage.create("No owner available"))
            return
        }
        // The analytics flag is passed on as given, including null; a Failure reports its error
        // and returns before anything is written locally.
        val post = when (val result = postRemoteDataSource.loadPost(
            postId = requestValues.postId,
            organizationId = owner.organizationInfo.organizationId,
            personalAnalytics = requestValues.analyticsEnabled
        )) {
            is RemotePostResult.Failure -> {
                onError(result.error)
                return
            }

            is RemotePostResult.Success -> result.post
        }
        postLocalDataSource.save(
            organizationId = owner.organizationInfo.organizationId,
            accountId = owner.currentAccount.accountId,
            post = post
        )
        // The saved flag is set only after the local save, so a failed remote load leaves both
        // stores untouched.
        postCommentRepository.setSaved(requestValues.postId, true)

        onSuccess(ResponseValue)
    }
}
