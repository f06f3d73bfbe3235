/*
 * Runs a search against the API and turns the reply into a SearchResultModel. search narrows the
 * caller's facets to their selected buckets, builds a SearchRequest through buildFilters and
 * createFilter, and calls apiClient.searchContent on the IO dispatcher. Any exception thrown there
 * is logged and mapped to an ApiResult error. A successful reply is read for its engine header and
 * its body, whose items, facets, tabs and sort orders are mapped into SearchSuccess. Failures
 * become SearchFailure carrying the error.
 */
package app.search4

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.HttpErrorParser
import app.helpers.LanguageProvider
import app.monitoring.ErrorFactory
import logging.Logger
import app.media3.NameResolver
import app.result3.UserNameFormatter
import app.search.mapping.SearchItemMapper
import app.search.mapping.toSearchFacet
import app.search.mapping.toSearchTab
import app.search.mapping.toSortOrder
import com.calvinor.android.http.model.request.ApiSearchFilter
import com.calvinor.android.http.model.request.ApiSearchFilters
import com.calvinor.android.http.model.request.ApiSearchSource
import com.calvinor.android.http.model.request.ApiSearchWrapper
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.response.ApiSearchListResponse
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import search.SearchFilterSelection
import search.SearchQueryBucket
import search.SearchQueryFacet
import search.SearchUserInfo
import search.datasource.SearchDataSource
import search.datasource.SearchResultModel
import java.io.IOException

// File: app/search4/SearchRepository.kt
class SearchRepository(
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val apiClient: ApiClient2,
    private val languageProvider: LanguageProvider,
    private val userImageUrlBuilder: UserNameFormatter,
    private val learningWebLinkUrlBuilder: NameResolver,
    private val monitor: LogManager
) : SearchDataSource {

    /**
     * Each bucket becomes one filter named after its facet's operator and carrying the bucket's
     * value.
     */
    private fun createFilter(operatorName: String, facet: SearchQueryBucket): ApiSearchFilter {
        return ApiSearchFilter(
            name = operatorName,
            values = facet.value
        )
    }

    /**
     * Builds one ApiSearchFilters per facet. A null input gives null, and an empty list gives an
     * empty list.
     */
    private fun buildFilters(searchfacets: List<SearchQueryFacet>?): List<ApiSearchFilters>? =
        searchfacets
            ?.map { facet ->
                val filters = facet.buckets.map { bucket -> createFilter(facet.operatorName, bucket) }
                ApiSearchFilters(filters)
            }

    override suspend fun search(
        contextId: String?,
        callId: String?,
        cursor: Int?,
        query: String?,
        maxResults: Int,
        source: String?,
        searchfacets: List<SearchQueryFacet>?,
        orderby: String?,
        searchUserInfo: SearchUserInfo?,
        searchFilterSelections: List<SearchFilterSelection>?
    ): SearchResultModel {
        val locales = languageProvider.languages.map { it.underscoreTag }

        // Only facets with at least one selected bucket are sent
        val facets = searchfacets?.mapNotNull { facet ->
            val bucketFacets = facet.buckets.filter { it.isSelected }
            // Example: a facet whose bucket A is selected and bucket B is not is sent with only A.
            // A facet with no selected bucket is dropped entirely.
            if (bucketFacets.isNotEmpty()) facet.copy(buckets = bucketFacets) else null
        } ?: emptyList()

        val filters = buildFilters(facets)
        val sources = listOf(ApiSearchSource(source.orEmpty(), filters))
        // searchUserInfo must be non-null here. A null throws before any request is made, outside
        // the error mapping below.
        val wrapper = ApiSearchWrapper(searchUserInfo!!.instanceId, searchUserInfo.userId)

        // A null cursor stays null, while a null callId or query is sent as an empty string.
        val params = SearchRequest(
            callId = callId.orEmpty(),
            cursor = cursor?.toString(),
            lang = locales,
            query = query.orEmpty(),
            maxResults = maxResults,
            sources = sources,
            sort = orderby,
            wrapper = wrapper
        )

        // The call runs on the IO dispatcher. Every exception thrown inside is caught and turned
        // into an ApiResult instead of propagating, including the one from the !! on a null
        // searchFilterSelections.
        val networkResult = withContext(dispatchers.io()) {
            try {
                val ids = searchFilterSelections!!.map { it.id }
                val apiResponse = apiClient.searchContent(ids, params)
                // A non-2xx Response is rethrown as HttpException so it goes through the same
                // catch mapping as transport failures.
                if (apiResponse is Response<*> && !apiResponse.isSuccessful) {
                    throw HttpException(apiResponse)
                }
                ApiResult.Success(apiResponse)
            } catch (e: Throwable) {
                Logger.forest.logError(e)
                // IOException becomes NetworkError, and HttpException keeps its status code and
                // parsed error body. JsonDataException is also passed to the monitor before
                // becoming ServerError, and anything else becomes ServerError.
                when (e) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(e.code()),
                        HttpErrorParser.parseHttpError(e)
                    )
                    is JsonDataException -> {
                        val error2 = ErrorFactory.create(
                            Response::class.java.simpleName,
                            null,
                            e
                        )
                        monitor.setListener(error2)
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }

        return when (networkResult) {
            is ApiResult.Success -> {
                // A missing header gives null, which resolves to the default engine.
                val engineHeader = (networkResult.value as Response<*>).headers()["x-calvinor-searchengine"]
                val engine = SearchEngineResolver.resolveEngine(engineHeader)
                // The body may be null, and every field read below then falls back to null, an
                // empty list or false.
                val response = (networkResult.value as Response<*>).body() as ApiSearchListResponse?

                val items = response?.items?.mapNotNull { searchItem ->
                    SearchItemMapper.toSearchResult(
                        searchItem,
                        contextId,
                        userImageUrlBuilder,
                        learningWebLinkUrlBuilder,
                        languageProvider
                    )
                } ?: emptyList()

                val facets = response?.facets?.map { facet -> facet.toSearchFacet() } ?: emptyList()
                val tabs = response?.tabs?.map { tab -> tab.toSearchTab() } ?: emptyList()
                val sortOrders = response?.sortOrders?.map { sort -> sort.toSortOrder() } ?: emptyList()

                SearchResultModel.SearchSuccess(
                    engine = engine,
                    resultCount = response?.resultCount,
                    results = items,
                    searchTabs = tabs,
                    searchFacets = facets,
                    searchSortOrders = sortOrders,
                    nextCursor = response?.cursor,
                    pageType = response?.page,
                    hasMore = response?.hasMore ?: false
                )
            }

            is ApiResult.ErrorResult -> {
                // Every error built in the catch block is an ErrorResult, so all failures end here
                // with their error value.
                SearchResultModel.SearchFailure(networkResult.error)
            }
        }
    }
}
