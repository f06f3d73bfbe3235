package app.feature3

import app.result3.UserNameFormatter
import entity.EntityType
import social.SearchRepository
import social.UserLikesResult
import usecase.Cancellable
import usecase.UseCase

class GetUserLikesUseCase(
    private val socialRemoteDataSource: SearchRepository,
    private val userImageUrlBuilder: UserNameFormatter,
    private val request: GetUserLikesUseCase.RequestValues
) : Cancellable<
        GetUserLikesUseCase.RequestValues,
        GetUserLikesUseCase.UserLikeListResponseValue> (
        request
) {

    override fun onExecute(requestValues: RequestValues) {
        // Reads paging fields from the constructor's request, not from the requestValues
        // parameter, so both must be the same object for consistent results.
        when (val result = socialRemoteDataSource.fetchUserLikes(
                request.moreCursor, request.entityId, request.entityType
            )) {
                    is UserLikesResult.Success -> onSuccess(
                        UserLikeListResponseValue(
                            cursor = result.cursor,
                            hasMore = result.hasMore,
                            users = result.users
                        )
                    )
                    is UserLikesResult.Failure -> onError(result.error)
        }
    }

    /**
     * A null moreCursor asks for the first page; pass the cursor from the previous response to get
     * the next one.
     */
    data class RequestValues(
            val moreCursor: String? = null, val entityId: String, val entityType: EntityType
    ) : UseCase.RequestValues

    data class UserLikeListResponseValue(
        val cursor: String?,
        val hasMore: Boolean?,
        val users: List<Nothing>
    ) : Cancellable.ResponseValue
}
