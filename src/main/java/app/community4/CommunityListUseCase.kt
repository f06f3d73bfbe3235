/*
 * Fetches one page of communities from the remote data source, choosing the call by the kind of
 * request it receives. There is an initial and a follow-up request for each of the followed, all
 * and writable lists. Initial requests carry only the search query and a page size; follow-up
 * requests also carry a cursor from an earlier response. A success is passed on together with the
 * request that produced it and the cursor the data source returned, and a failure is passed on as
 * its error.
 */
package app.community4

import app.community.Community
import app.community.events.CommunityListSearchQuery
import usecase.Cancellable
import usecase.UseCase

class CommunityListUseCase(
    requestValues: RequestValues,
    private val remoteDataSource : CommunityRemoteDataSource,
    ) : UseCase<CommunityListUseCase.RequestValues, CommunityListUseCase.ResponseValue>(requestValues) {

    override fun executeUseCase(requestValues: RequestValues) {
        handleRequest(requestValues)
    }

    protected fun handleRequest(requestValues: RequestValues) {
        // Each of the six variants maps to its own data source call, and only the three More
        // variants pass a cursor. Only the query's value string is sent, never the query object
        // itself.
        val result = when (requestValues) {
            is RequestValues.InitialFollowed -> {
                remoteDataSource.searchCommunitiesFirstPageByQuery(
                    requestValues.query.value,
                    requestValues.pageSize,
                )
            }
            is RequestValues.MoreFollowed -> {
                remoteDataSource.searchCommunitiesFirstPage(
                    requestValues.query.value,
                    requestValues.pageSize,
                    requestValues.cursor,
                )
            }
            is RequestValues.InitialAll -> {
                remoteDataSource.getCommunitiesByQuery(
                    requestValues.query.value,
                    requestValues.pageSize,
                )
            }
            is RequestValues.MoreAll -> {
                remoteDataSource.searchCommunitiesNextPage(
                    requestValues.query.value,
                    requestValues.pageSize,
                    requestValues.cursor,
                )
            }
            is RequestValues.InitialWritable-> {
                remoteDataSource.searchCommunities(
                    requestValues.query.value,
                    requestValues.pageSize,
                )
            }
            is RequestValues.MoreWritable-> {
                remoteDataSource.searchCommunitiesWithCursor(
                    requestValues.query.value,
                    requestValues.pageSize,
                    requestValues.cursor,
                )
            }
            else -> throw IllegalStateException("Unhandled requestValues: " + requestValues)
        }

        // The response echoes the exact request object, so a listener receiving several pages can
        // tell which list, query and page this one answers.
        when (result) {
            is CommunityListResult.CommunityListSuccess -> {
                notifySuccess(
                    ResponseValue(
                        requestValues,
                        result.cursor,
                        result.communities,
                    )
                )
            }
            is CommunityListResult.CommunityListFailure-> {
                notifyError(result.error)
            }
        }
    }

    /**
     * Initial variants start a list from its first page, and More variants continue it from a
     * cursor taken from an earlier ResponseValue. Being data classes, two requests with equal
     * fields compare equal.
     */
    sealed class RequestValues : UseCase.RequestValues {
        data class InitialFollowed(
            val query : CommunityListSearchQuery,
            val pageSize : Int,
        ) : RequestValues()

        data class MoreFollowed(
            val query : CommunityListSearchQuery,
            val pageSize : Int,
            val cursor : String,
        ) : RequestValues()
        data class InitialAll(
            val query: CommunityListSearchQuery,
            val pageSize : Int,
        ) : RequestValues()

        data class MoreAll(
            val query : CommunityListSearchQuery,
            val pageSize : Int,
            val cursor : String,
        ) : RequestValues()
        data class InitialWritable(
            val query: CommunityListSearchQuery,
            val pageSize : Int,
        ) : RequestValues()

        data class MoreWritable(
            val query : CommunityListSearchQuery,
            val pageSize : Int,
            val cursor : String,
        ) : RequestValues()
    }

    /**
     * requestValues is typed Any? and holds the request that produced this page. cursor is passed
     * through unchanged from the data source and may be null.
     */
    data class ResponseValue(
        val requestValues: Any?,
        val cursor: String?,
        val results: List<Community>
    ) : Cancellable.ResponseValue
}
