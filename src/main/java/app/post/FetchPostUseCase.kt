/*
 * Loads one post for the current owner, preferring the local store and falling back to the remote
 * source, then formats its markdown before reporting success.
 */
package app.post

import app.account2.OwnerLocalDataSource
import app.chat.model.MessageItem
import app.markdown.MarkdownRenderer
import usecase.Cancellable
import usecase.UseCase
import app.util3.ErrorMessage

internal class FetchPostUseCase(
    private val markdown: MarkdownRenderer,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val postLocalDataSource: PostLocalDataSource,
    private val postRemoteDataSource: PostRemoteDataSource,
    request: FetchPostUseCase.RequestValues
) : Cancellable<FetchPostUseCase.RequestValues, FetchPostUseCase.ResponseValue>(request) {

    data class RequestValues(val postId: String) : UseCase.RequestValues
    data class ResponseValue(val post: MessageItem?) : Cancellable.ResponseValue

    override fun execute(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner()
        // Without an owner there are no organization or account ids to query with, so the request
        // ends in an error.
        if (owner == null) {
            onError(ErrorMessage.create("No owner available"))
            return
        }
        var post = postLocalDataSource.fetchPost(
            organizationId = owner.organizationInfo.id,
            ownerId = owner.currentAccount.id,
            postId = requestValues.postId
        )

        // Only a local miss triggers the network call, which asks for the non-draft post; any
        // result other than Success leaves post null.
        if (post == null) {
            val result = postRemoteDataSource.getPost(
                organizationId = owner.organizationInfo.id,
                postId = requestValues.postId,
                isDraft = false
            )
            post = (result as? RemotePostResult.Success)?.post
        }
        post?.formatMarkdown(markdown)
        // A post found in neither source is still reported as success, with a null post.
        onSuccess(ResponseValue(post))
    }
}
