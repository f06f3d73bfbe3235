/*
 * Fetches one page of the users who liked an entity by calling the search repository with a paging
 * cursor, entity id and entity type. A success becomes a response carrying the next cursor, the
 * hasMore flag and the users, and an error string is passed straight to onError. The search
 * arguments are read from the request given at construction.
 */
package app.feature3

import app.result3.UserNameFormatter
import app.customer.User
import app.entities.EntityType
import social.SearchRepository
import social.SearchResult
import usecase.Cancellable
import usecase.UseCase

class GetUserLikesUseCase(
    private val socialRemoteDataSource: SearchRepository,
    private val userImageUrlBuilder: UserNameFormatter,
    private val request: GetUserLikesUseCase.UserLikeListRequestValues
) : Cancellable<
        GetUserLikesUseCase.UserLikeListRequestValues,
        GetUserLikesUseCase.UserLikeListResponseValue> (
        request
) {

    override fun execute(requestValues: UserLikeListRequestValues) {
        when (val result = socialRemoteDataSource.search(
                request.moreCursor, request.entityId, request.entityType
            )) {
                    is SearchResult.Success -> onSuccess(
                        UserLikeListResponseValue(
                            cursor = result.cursor,
                            hasMore = result.hasMore,
                            users = result.users
                        )
                    )
                    is SearchResult.Error -> onError(result.error)
        }
    }

    /**
     * moreCursor defaults to null, so a request may name only the entity id and type.
     */
    data class UserLikeListRequestValues(
            val moreCursor: String? = null, val entityId: String, val entityType: EntityType
    ) : UseCase.RequestValues

    /**
     * cursor and hasMore are nullable and are copied unchanged from the search result.
     */
    data class UserLikeListResponseValue(
        val cursor: String?,
        val hasMore: Boolean?,
        val users: List<User>
    ) : Cancellable.ResponseValue
}
