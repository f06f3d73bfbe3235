/*
 * Fetches pages of communities from the API for the stored owner's organization and maps them into
 * CommunityListResult. Three private fetchers do the work: two blocking ones call
 * fetchCommunityList or fetchCommunityMembership and turn an IOException into a network error, and
 * a suspend one runs fetchCommunities on the IO dispatcher, folds failures into ApiResult, then
 * maps that into a result. Every fetcher returns errorNoOwner before any request when no owner is
 * stored. Each public override only picks a fetcher and fixes isFirstPage, cursor, query and
 * filter.
 */
package app.community2

import android.content.Context
import app.account2.OwnerLocalDataSource
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.community.mapping.toCommunity
import app.community4.CommunityListResult
import app.community4.CommunityRemoteDataSource
import app.di3.ResourceIds
import app.helpers.Dispatchers
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.helpers.LanguageProvider
import app.error2.LogManager
import app.message.ErrorMessages
import app.result3.UserNameFormatter
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import com.calvinor.android.http.model.request.CommunityListRequest
import com.calvinor.android.http.model.response.ApiCommunityListResponse
import com.squareup.moshi.JsonDataException
import retrofit2.Response
import java.io.IOException
import timber.log.Timber
import retrofit2.HttpException
import app.monitoring.ErrorFactory

/**
 * dispatchers defaults to Dispatchers and is used only by the suspend fetch path.
 */
class CommunityRepository(
    private val apiClient: ApiClient2,
    private val context: Context,
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val languageProvider: LanguageProvider,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager,

    ) : CommunityRemoteDataSource {

    /**
     * Blocking fetch through fetchCommunityList; it must run off the main thread. The request
     * always targets only the owner's organization, in the default language, with the default
     * fields.
     */
    private fun fetchCommunities(
        pageSize: Int,
        isFirstPage: Boolean,
        cursor: String?,
        query: String?
    ) = with(ownerLocalDataSource.getOwner()) {
        // Inside with, this is the stored owner, so organizationInfo below belongs to that owner.
        if (this == null) {
            return@with CommunityListResult.CommunityListFailure(
                context.getString(ResourceIds.errorNoOwner)
            )
        }

        // Only IOException is caught; any other exception thrown by the client reaches the caller.
        try {
            val response = apiClient.fetchCommunityList(
                menuRequest = CommunityListRequest(
                    isFirstPage = isFirstPage,
                    cursor = cursor,
                    organizations = listOf(organizationInfo.id),
                    lang = languageProvider.defaultLanguage.languageTag,
                    pageSize = pageSize,
                    fields = DefaultFields.getDefaultFields(),
                    query = query

                ),
                ApiCommunityListResponse.FIELDS
            )
            // A successful response with a null body yields an empty list and a null cursor, not a
            // failure.
            if (response.isSuccessful) {
                val body = response.body
                return@with CommunityListResult.CommunityListSuccess(
                    communities = body?.items.orEmpty().map {
                        it.toCommunity(
                            userNameFormatter = userImageUrlBuilder
                        )
                    },
                    cursor = body?.cursor
                )
            } else {
                // Falls back to the generic error text when errorMessage finds no message in the
                // failed response.
                CommunityListResult.CommunityListFailure(
                    response.errorMessage(context) ?: context.getString(ResourceIds.errorGeneric)
                )
            }
        } catch (exception: IOException) {
            // Every IOException maps to the same network error text, whatever its cause.
            CommunityListResult.CommunityListFailure(
                context.getString(ResourceIds.errorNetwork)
            )
        }
    }

    /**
     * Same flow and request as fetchCommunities, but it calls fetchCommunityMembership.
     */
    private fun fetchCommunitiesWithCursor(
        pageSize: Int,
        isFirstPage: Boolean,
        cursor: String?,
        query: String?
    ) = with(ownerLocalDataSource.getOwner()) {
        if (this == null) {
            return@with CommunityListResult.CommunityListFailure(
                context.getString(ResourceIds.errorNoOwner)
            )
        }

        try {
            val response = apiClient.fetchCommunityMembership(
                menuRequest = CommunityListRequest(
                    isFirstPage = isFirstPage,
                    cursor = cursor,
                    organizations = listOf(organizationInfo.id),
                    lang = languageProvider.defaultLanguage.languageTag,
                    pageSize = pageSize,
                    fields = DefaultFields.getDefaultFields(),
                    query = query
                ),
                ApiCommunityListResponse.FIELDS
            )

            if (response.isSuccessful) {
                val body = response.body
                return@with CommunityListResult.CommunityListSuccess(
                    communities = body?.items.orEmpty().map {
                        it.toCommunity(
                            userNameFormatter = userImageUrlBuilder
                        )
                    },
                    cursor = body?.cursor
                )
            } else {
                // Falls back to the generic error text when errorMessage finds no message in the
                // failed response.
                CommunityListResult.CommunityListFailure(
                    response.errorMessage(context) ?: context.getString(ResourceIds.errorGeneric)
                )
            }
        } catch (exception: IOException) {
            CommunityListResult.CommunityListFailure(
                context.getString(ResourceIds.errorNetwork)
            )
        }
    }

    /**
     * The owner lookup and request building run in the caller's context; only the API call runs on
     * the IO dispatcher. filter is sent as the request's type.
     */
    private suspend fun fetchCommunitiesSuspend(
        pageSize: Int,
        isFirstPage: Boolean,
        cursor: String?,
        query: String?,
        filter: String?
    ) = with(ownerLocalDataSource.getOwner()) {
        if (this == null) {
            return@with CommunityListResult.CommunityListFailure(
                context.getString(ResourceIds.errorNoOwner)
            )
        }

        val request = CommunityListRequest(
            isFirstPage = isFirstPage,
            cursor = cursor,
            organizations = listOf(organizationInfo.id),
            lang = languageProvider.defaultLanguage.languageTag,
            pageSize = pageSize,
            fields = DefaultFields.getDefaultFields(),
            query = query,
            type = filter
        )

        // A CancellationException thrown inside this block is rethrown so that it propagates;
        // every other Throwable is logged and folded into an ApiResult.
        val result = withContext(dispatchers.io()) {
            try {
                // Typed as Any? so the check below handles a returned Response as well as a plain
                // body.
                val response: Any? = apiClient.fetchCommunities(request, ApiCommunityListResponse.FIELDS)
                // An unsuccessful Response becomes an HttpException, so it goes through the same
                // error mapping in the catch below.
                if (response is Response<*> && !response.isSuccessful) {
                    throw retrofit2.HttpException(response)
                }
                ApiResult.Success(response)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // Every failure except cancellation is logged before it is mapped.
                Timber.e(t)
                // IOException maps to NetworkError and HttpException to GenericError carrying the
                // mapped status code and the parsed error body; JSON shape errors and anything
                // else map to ServerError.
                when (t) {
                    is IOException -> ApiResult.NetworkError
                    is retrofit2.HttpException -> ApiResult.GenericError(
                        code = ApiError.fromCode(t.code()),
                        errorResponse = HttpErrorParser.parseHttpError(t)
                    )
                    is JsonDataException -> {
                        // JSON shape errors are also reported to the monitor, tagged with the
                        // response class's simple name.
                        val err = ErrorFactory.create(
                            ApiCommunityListResponse::class.java.simpleName, null, t
                        )
                        monitor.setListener(err)
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }

        // The when covers the Success and ErrorResult cases; every error text is resolved through
        // ErrorMessages.
        return@with when (result) {
            is ApiResult.Success -> {
                // The cast requires the success value to be an ApiCommunityListResponse; any other
                // type throws ClassCastException here.
                val body = result.value as ApiCommunityListResponse
                CommunityListResult.CommunityListSuccess(
                    communities = body.items.orEmpty().map {
                        it.toCommunity(
                            userNameFormatter = userImageUrlBuilder
                        )
                    },
                    cursor = body.cursor
                )
            }
            is ApiResult.ErrorResult -> CommunityListResult.CommunityListFailure(
                error = ErrorMessages.resolveText(result.error, context)
            )
        }
    }

    /**
     * Goes through the membership endpoint with no cursor and isFirstPage false.
     */
    override fun searchCommunities(query: String, pageSize: Int): CommunityListResult =
        fetchCommunitiesWithCursor(pageSize, isFirstPage = false, cursor = null, query = query)

    /**
     * Always starts without a cursor; the caller's isFirstPage and filter are passed through.
     */
    override suspend fun loadCommunitiesSuspend(
        query: String?,
        pageSize: Int,
        filter: String?,
        isFirstPage: Boolean
    ): CommunityListResult = fetchCommunitiesSuspend(pageSize, isFirstPage, null, query, filter)

    /**
     * Sends neither a cursor nor a query; only filter and isFirstPage vary.
     */
    override suspend fun loadCommunityPageSuspend(
        pageSize: Int,
        filter: String?,
        isFirstPage: Boolean
    ): CommunityListResult =
        fetchCommunitiesSuspend(pageSize, isFirstPage, null, null, filter)

    /**
     * Passes the cursor but no query.
     */
    override suspend fun loadCommunityPageWithQuerySuspend(
        pageSize: Int,
        cursor: String?,
        filter: String?,
        isFirstPage: Boolean
    ): CommunityListResult =
        fetchCommunitiesSuspend(pageSize, isFirstPage, cursor, null, filter)

    /**
     * Membership endpoint, continuing from the given cursor with no query.
     */
    override fun getCommunitiesByCursor(
        pageSize: Int,
        cursor: String
    ): CommunityListResult =
        fetchCommunitiesWithCursor(pageSize, false, cursor, null)

    /**
     * List endpoint with a query, no cursor and isFirstPage false.
     */
    override fun getCommunitiesByQuery(
        query: String,
        pageSize: Int,
    ): CommunityListResult =
        fetchCommunities(pageSize, false, null, query)

    /**
     * Membership endpoint with no cursor and no query.
     */
    override fun getCommunities(
        pageSize: Int,
    ): CommunityListResult =
        fetchCommunitiesWithCursor(pageSize, false, null, null)

    /**
     * Membership endpoint, continuing from the cursor with the query applied.
     */
    override fun searchCommunitiesWithCursor(
        query: String,
        pageSize: Int,
        cursor: String,
    ): CommunityListResult =
        fetchCommunitiesWithCursor(pageSize, false, cursor, query)

    /**
     * List endpoint, first page, with no cursor and no query.
     */
    override fun getCommunitiesFirstPage(
        pageSize: Int,
    ): CommunityListResult =
        fetchCommunities(pageSize, true, null, null)

    /**
     * Sends the given cursor even though isFirstPage is true.
     */
    override fun searchCommunitiesFirstPage(
        query: String,
        pageSize: Int,
        cursor: String,
    ): CommunityListResult =
        fetchCommunities(pageSize, true, cursor, query)

    /**
     * List endpoint, first page, with the query and no cursor.
     */
    override fun searchCommunitiesFirstPageByQuery(
        query: String,
        pageSize: Int
    ): CommunityListResult =
        fetchCommunities(pageSize, true, null, query)

    /**
     * List endpoint continuing from the cursor, with no query.
     */
    override fun getCommunitiesNextPage(pageSize: Int, cursor: String): CommunityListResult =
        fetchCommunities(pageSize, isFirstPage = false, cursor = cursor, query = null)

    /**
     * organizationId is passed in the query argument; the request's organizations still come from
     * the stored owner.
     */
    override suspend fun loadCommunitiesByOrganizationSuspend(
        organizationId: String?,
        pageSize: Int,
        filter: String?,
        cursor: String?,
        isFirstPage: Boolean
    ): CommunityListResult = fetchCommunitiesSuspend(pageSize, isFirstPage, cursor, organizationId, filter)

    /**
     * First page flagged true while a cursor is also sent.
     */
    override fun getCommunitiesFirstPageWithCursor(pageSize: Int, cursor: String): CommunityListResult =
        fetchCommunities(pageSize, true, cursor, null)

    /**
     * List endpoint continuing from the cursor with the query applied.
     */
    override fun searchCommunitiesNextPage(
        query: String,
        pageSize: Int,
        cursor: String,
    ): CommunityListResult =
        fetchCommunities(pageSize, false, cursor, query)

    /**
     * The whole list's first page: isFirstPage false asks for every community, not only the
     * followed ones, and the caller asks for the next page with the cursor that this one returns.
     */
    override fun getCommunitiesAllPages(
        pageSize: Int,
    ): CommunityListResult =
        fetchCommunities(pageSize, false, null, null)
}
