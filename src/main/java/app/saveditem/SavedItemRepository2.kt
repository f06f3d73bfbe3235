package app.saveditem

import app.account.safeApiCall
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.monitoring.ErrorFactory
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.HttpErrorParser
import retrofit2.Response as ApiResponse
import logging.Logger
import app.resource.ResourceItem
import app.resource.SubjectType
import app.result3.UserNameFormatter
import app.history.mapping.toApiResourceType
import app.history.mapping.toHistoryItem
import app.util3.ErrorMessage
import com.calvinor.android.http.model.ApiSavedItem
import com.calvinor.android.http.model.request.SavedItemGetRequest
import com.calvinor.android.http.model.request.SavedItemSaveRequest
import com.calvinor.android.http.model.request.SavedItemsGetRequest
import com.calvinor.android.http.model.request.SingleSavedItemRequest
import com.calvinor.android.http.model.response.ApiListSavedItemsResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import saveditem.DeleteItemResult
import saveditem.ItemsResult
import saveditem.SaveItemResult
import saveditem.SavedItemRemoteDataSource
import saveditem.UpdateItemResult

/**
 * Implements SavedItemRemoteDataSource on top of ApiClient2. Each method builds a request model,
 * runs the call on the IO dispatcher, and turns the ApiResult into the interface's own result
 * type, mapping API items with toHistoryItem. Dispatchers is only the default provider, and
 * another can be passed in; monitor receives error reports.
 */
internal class SavedItemRepository2(
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager,
) : SavedItemRemoteDataSource {

    /** The item that the user already saved for [resourceId], as the server holds it. */
    override suspend fun updateItem(
        organisationId: String,
        userId: String,
        resourceType: SubjectType,
        resourceId: String,
    ): UpdateItemResult {

        // The domain SubjectType is converted to the API's resource type, and the request takes a
        // list, so this single type is wrapped in a one-element list below.
        val checkedResourceType = resourceType.toApiResourceType()
        val request = SavedItemGetRequest(
            organizationId = organisationId,
            resourceId = resourceId,
            resourceType = listOf(checkedResourceType),
            userId = userId,
        )

        // The network call and safeApiCall's handling both run on the provider's IO dispatcher
        // rather than the caller's context.
        val apiBlogResult = withContext(dispatchers.io()) {
            safeApiCall(dispatchers.io(), monitor) { apiClient.fetchMenuItems(request) }
        }

        return when (apiBlogResult) {
            is ApiResult.Success -> {
                // The response is cast to ApiListSavedItemsResponse, and only the first entry is
                // used. If the list is empty, or the first entry maps to null, taggedBlog is null
                // even when later entries would map.
                val taggedBlog = (apiBlogResult.value as ApiListSavedItemsResponse).items
                    .map { it.toHistoryItem(organisationId, userImageUrlBuilder) }
                    .firstOrNull()

                // A null item becomes a Failure with its own message rather than an exception, so
                // callers always get an UpdateItemResult.
                taggedBlog?.let {
                    UpdateItemResult.Success(it)
                } ?: UpdateItemResult.Failure(ErrorMessage.FACTORY.fromMessage("item cannot be null"))
            }
            is ApiResult.ErrorResult -> UpdateItemResult.Failure(apiBlogResult.error)
        }
    }

    /**
     * Removes one saved item identified by savedItemId; the request goes through
     * apiClient.fetchLinks, and any success payload is ignored.
     */
    override suspend fun deleteItem(
        organisationId: String,
        userId: String,
        savedItemId: String,
    ): DeleteItemResult {
        val request = SingleSavedItemRequest(
            organizationId = organisationId,
            savedItemId = savedItemId,
            userId = userId,
        )

        val result = withContext(dispatchers.io()) {
            safeApiCall(dispatchers.io(), monitor) { apiClient.fetchLinks(request) }
        }

        // Success carries no data, and errors pass on the ApiResult's error unchanged.
        return when (result) {
            is ApiResult.Success -> DeleteItemResult.Success
            is ApiResult.ErrorResult -> DeleteItemResult.Failure(result.error)
        }
    }

    /**
     * Fetches one page of saved items filtered by resourceTypes, with at most maxResults requested
     * and cursor passed to the request as given, including null.
     */
    override suspend fun fetchItems(
        organisationId: String,
        userId: String,
        resourceTypes: List<SubjectType>,
        maxResults: Int,
        cursor: String?,
    ): ItemsResult {
        val request = SavedItemsGetRequest(
            organizationId = organisationId,
            cursor = cursor,
            resourceTypeIn = resourceTypes.map { subjectType -> subjectType.toApiResourceType() },
            maxResults = maxResults,
            userId = userId,
        )

        // Unlike the other methods, this call is wrapped inline instead of through safeApiCall, so
        // each failure kind is mapped here.
        val apiBlogResult = withContext(dispatchers.io()) {
            try {
                val response = apiClient.fetchWidgetList(request)
                // Unsuccessful HTTP responses are handled as HttpException below
                if (response is ApiResponse<*> && !response.isSuccessful()) {
                    throw HttpException(response)
                }
                ApiResult.Success(response)
            } catch (throwable: Throwable) {
                // Every throwable is logged before it is classified.
                Logger.forest.error(throwable)
                // The checks run in order. IOException gives NetworkError, and HttpException gives
                // GenericError with the code mapped by ApiError.fromCode and the body parsed by
                // HttpErrorParser. JsonDataException gives ServerError after a report, and
                // anything else gives ServerError. For example, a 404 response is thrown at the
                // check above and ends here as GenericError with ApiError.fromCode(404).
                when (throwable) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(throwable.code()),
                        HttpErrorParser.parseHttpError(throwable),
                    )
                    is JsonDataException -> {
                        // The report is tagged with the expected response class name and the
                        // original exception, then handed to monitor.
                        val error = ErrorFactory.create(ApiListSavedItemsResponse::class.java.simpleName, null, throwable)
                        monitor.setListener(error)
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }

        return when (apiBlogResult) {
            is ApiResult.Success -> {
                val page = apiBlogResult.value as ApiListSavedItemsResponse
                // mapNotNull drops items that fail to map, so the page may hold fewer items than
                // the server returned; 10 items with 2 unmappable yield 8.
                val savedItems = page.items.mapNotNull {
                    it.toHistoryItem(organisationId, userImageUrlBuilder)
                }

                // The page's cursor and more flag go to the caller unchanged, however many items
                // were dropped.
                ItemsResult.Success(savedItems, page.cursor, page.more)
            }
            is ApiResult.ErrorResult -> ItemsResult.Failure(apiBlogResult.error)
        }
    }

    /**
     * Creates a saved item. organisationId and userId go as separate arguments to
     * apiClient.saveItem, while the request body holds only the resource and the description.
     */
    override suspend fun saveItem(
        organisationId: String,
        userId: String,
        resourceId: String,
        resourceType: SubjectType,
        description: String,
    ): SaveItemResult {
        val apiResourceType = resourceType.toApiResourceType()
        val request = SavedItemSaveRequest(
            resourceId = resourceId,
            resourceType = apiResourceType,
            description = description,
        )

        val apiBlogResult = withContext(dispatchers.io()) {
            safeApiCall(dispatchers.io(), monitor) { apiClient.saveItem(organisationId, userId, request) }
        }

        return when (apiBlogResult) {
            is ApiResult.Success -> {
                // The response is cast to ApiSavedItem and mapped with the same organisation and
                // formatter as the list methods.
                val savedItem = (apiBlogResult.value as ApiSavedItem).toHistoryItem(organisationId, userImageUrlBuilder)

                savedItem?.let { SaveItemResult.Success(it) } ?: SaveItemResult.Failure(
                    ErrorMessage.FACTORY.fromMessage("Response content is null"),
                )
            }
            is ApiResult.GenericError -> {
                // A conflict response is reported separately from other errors
                if (apiBlogResult.code == ApiError.CONFLICT) {
                    // Conflict carries no error value. This branch sits before the ErrorResult
                    // branch because when takes the first match.
                    SaveItemResult.Conflict
                } else {
                    // Other generic errors keep their error value.
                    SaveItemResult.Failure(apiBlogResult.error)
                }
            }
            is ApiResult.ErrorResult -> SaveItemResult.Failure(apiBlogResult.error)
        }
    }
}
