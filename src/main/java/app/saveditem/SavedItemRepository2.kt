package app.saveditem

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.apierror.ErrorFactory
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.HttpErrorParser
import app.http.ApiResponse
import logging.Logger
import app.resource.ResourceItem
import app.resource.SubjectType
import app.result3.UserNameFormatter
import app.saveditem.mapper.ResourceItemMapper
import app.saveditem.mapper.toApiType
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
import saveditem.BaseQuery
import saveditem.DeleteSavedItemResult
import saveditem.ListSavedItemsResult
import saveditem.SaveItemResult
import saveditem.SavedItemRepository

/**
 * Every operation returns a result or error value instead of throwing, so callers handle failures
 * through the returned type.
 */
internal class SavedItemRepository2(
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager,
) : SavedItemRepository {

    override suspend fun getSavedItem(
        organisationId: String,
        resourceId: String,
        resourceType: SubjectType,
        userId: String,
    ): BaseQuery<ResourceItem, ErrorMessage> {

        // Unlike listing, a single unsupported type fails fast with an error and no request is
        // sent.
        val checkedResourceType = resourceType.toApiType()
            ?: return BaseQuery.BlocksUserAdapter(
                ErrorMessage.FACTORY.fromMessage("Unsupported resourceType $resourceType"),
            )
        val request = SavedItemGetRequest(
            organisationId = organisationId,
            resourceId = resourceId,
            resourceTypes = listOf(checkedResourceType),
            userId = userId,
        )

        // The network call runs on the IO dispatcher so the suspend function can be called from
        // the main thread.
        val apiBlogResult = withContext(dispatchers.io()) {
            wrapApiCall(monitor) { apiClient.fetchMenuItems(request) }
        }

        return when (apiBlogResult) {
            is ApiResult.Success<ApiListSavedItemsResponse> -> {
                // Every returned item is mapped but only the first is kept; an empty list or an
                // unmappable first item ends in the "item cannot be null" error.
                val taggedBlog = apiBlogResult.value.items
                    .map { ResourceItemMapper.toResourceItem(it, organisationId, userImageUrlBuilder) }
                    .firstOrNull()

                taggedBlog?.let {
                    BaseQuery.ErrorsReset(it)
                } ?: BaseQuery.BlocksUserAdapter(ErrorMessage.FACTORY.fromMessage("item cannot be null"))
            }
            is ApiResult.ErrorResult -> BaseQuery.BlocksUserAdapter(apiBlogResult.error)
        }
    }

    override suspend fun deleteSavedItem(
        organisationId: String,
        savedItemId: String,
        userId: String,
    ): DeleteSavedItemResult {
        val request = SingleSavedItemRequest(
            organisationId = organisationId,
            savedItemId = savedItemId,
            userId = userId,
        )

        val result = withContext(dispatchers.io()) {
            wrapApiCall(monitor) { apiClient.fetchLinks(request) }
        }

        return when (result) {
            is ApiResult.Success -> DeleteSavedItemResult.Success
            is ApiResult.ErrorResult -> DeleteSavedItemResult.Error(result.error)
        }
    }

    override suspend fun listSavedItems(
        organisationId: String,
        cursor: String,
        resourceTypes: List<SubjectType>,
        maxResults: Int,
        userId: String,
    ): ListSavedItemsResult {
        val request = SavedItemsGetRequest(
            organisationId = organisationId,
            cursor = cursor,
            resourceTypes = resourceTypes.mapNotNull { subjectType -> subjectType.toApiType() },
            maxResults = maxResults,
            userId = userId,
        )

        val apiBlogResult = withContext(dispatchers.io()) {
            try {
                val response = apiClient.fetchWidgetList(request)
                // Unsuccessful HTTP responses are handled as HttpException below
                if (response is ApiResponse<*> && !response.isSuccessful()) {
                    throw HttpException(response)
                }
                ApiResult.Success(response)
            } catch (throwable: Throwable) {
                // Every failure is logged before being mapped, so callers get an ApiResult and
                // never see the exception.
                Logger.forest.error(throwable)
                // IOException maps to NetworkError, HttpException keeps its status code and parsed
                // body, and anything else collapses to ServerError.
                when (throwable) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(
                        ApiError.fromCode(throwable.code()),
                        HttpErrorParser.parseHttpError(throwable),
                    )
                    is JsonDataException -> {
                        // Only JSON shape mismatches are reported to the monitor, tagged with the
                        // response class name; network and HTTP failures are just logged.
                        val error = ErrorFactory.create(ApiListSavedItemsResponse::class.java.simpleName, null, throwable)
                        monitor.setListener(error)
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }

        return when (apiBlogResult) {
            is ApiResult.Success<ApiListSavedItemsResponse> -> {
                // Items the mapper cannot convert are dropped, so a page may hold fewer items than
                // the server sent while cursor and more still come from the response.
                val savedItems = apiBlogResult.value.items.mapNotNull {
                    ResourceItemMapper.toResourceItem(it, organisationId, userImageUrlBuilder)
                }

                ListSavedItemsResult.Success(savedItems, apiBlogResult.value.cursor, apiBlogResult.value.more)
            }
            is ApiResult.ErrorResult -> ListSavedItemsResult.Error(apiBlogResult.error)
        }
    }

    override suspend fun saveItem(
        organisationId: String,
        userId: String,
        resourceId: String,
        resourceType: SubjectType,
        description: String,
    ): SaveItemResult {
        // Checked before building the request because SavedItemSaveRequest needs a non-null API
        // type.
        val apiResourceType = resourceType.toApiType()
            ?: return SaveItemResult.Error(ErrorMessage.FACTORY.fromMessage("Unsupported resourceType $resourceType"))
        val request = SavedItemSaveRequest(
            resourceId = resourceId,
            resourceType = apiResourceType,
            description = description,
        )

        val apiBlogResult = withContext(dispatchers.io()) {
            wrapApiCall(monitor) { apiClient.saveItem(organisationId, userId, request) }
        }

        return when (apiBlogResult) {
            is ApiResult.Success<ApiSavedItem> -> {
                // The mapper can return null for a response it cannot convert, which is reported
                // as an error even though the save went through on the server.
                val savedItem = ResourceItemMapper.toResourceItem(apiBlogResult.value, organisationId, userImageUrlBuilder)

                savedItem?.let { SaveItemResult.Success(it) } ?: SaveItemResult.Error(
                    ErrorMessage.FACTORY.fromMessage("Response content is null"),
                )
            }
            is ApiResult.GenericError -> {
                // A conflict response is reported separately from other errors
                if (apiBlogResult.code == ApiError.CONFLICT) {
                    // Conflict carries no message, so callers cannot tell which existing item
                    // clashed.
                    SaveItemResult.Conflict
                } else {
                    SaveItemResult.Error(apiBlogResult.message)
                }
            }
            is ApiResult.ErrorResult -> SaveItemResult.Error(apiBlogResult.error)
        }
    }
}
