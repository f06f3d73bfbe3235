package app.account

import android.content.Context
import app.account2.AccountResult
import app.account2.AdminPermissionsResult
import app.account2.CustomerResult
import app.account2.RemoteAccountDataSource
import app.api.ApiClient
import app.api.ApiErrorType
import app.api.ApiResult.ApiError
import app.api.ApiResult.ApiSuccess
import app.api.ApiResult.GenericError
import app.api.ApiResult.NetworkError
import app.api.ApiResult.ServerError
import app.di3.ResourceIds
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.parseHttpError
import app.images.UserImageUrlBuilder
import app.monitoring.ErrorFactory
import app.account.AdminPermissionsRequest
import com.calvinor.android.http.model.request.CustomerGetRequest
import com.calvinor.android.http.model.request.UserGetRequest
import com.calvinor.android.http.model.response.ApiAdminPermissionsResponse
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.UserResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

internal class RemoteAccountRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context,
    private val apiClient: ApiClient,
    private val userImageUrlBuilder: UserImageUrlBuilder,
    private val monitor: LogManager,
) : RemoteAccountDataSource {

    override suspend fun fetchAdminPermissions(accountId: String): AdminPermissionsResult {
        val request = AdminPermissionsRequest(accountId)
        val remoteResult = withContext(dispatcherProvider.default) {
            try {
                val response: Any? = apiClient.fetchMediaDetails(request)
                // A non-successful Response does not throw by itself, so it is turned into an
                // HttpException to share the error mapping below.
                if (response is Response<*> && !response.isSuccessful) {
                    throw HttpException(response)
                }
                ApiSuccess(response)
            } catch (throwable: Throwable) {
                // Every failure is logged here before being classified, including ones mapped to
                // the generic ServerError.
                qb1.a_2.a.c(throwable)
                when (throwable) {
                    is IOException -> NetworkError
                    is HttpException -> {
                        // The HTTP status code picks the error type; the body is parsed separately
                        // for details.
                        val error = ApiErrorType.parse(throwable.code())
                        GenericError(error, parseHttpError(throwable))
                    }
                    is JsonDataException -> {
                        // A JSON shape mismatch is reported under the response class name, then
                        // surfaced to callers as a plain server error.
                        val appError = ErrorFactory.build(ApiAdminPermissionsResponse::class.java.simpleName, null, throwable)
                        monitor.setListener(appError)
                        ServerError
                    }
                    else -> ServerError
                }
            }
        }

        // The cast assumes a successful call returned an ApiAdminPermissionsResponse; any other
        // payload type throws here, outside the catch above.
        return when (remoteResult) {
            is ApiSuccess -> AdminPermissionsResult.Success((remoteResult.value as ApiAdminPermissionsResponse).toAdminPermissions())
            is ApiError -> AdminPermissionsResult.Error(remoteResult.reason)
        }
    }

    /**
     * Only IOException is caught; any other exception from the call or the mapping propagates to
     * the caller.
     */
    override fun fetchCustomer(organizationId: String): CustomerResult = try {
        val apiResponse = apiClient.fetchTaggedItems(
            CustomerGetRequest(organizationId = organizationId),
            ApiCustomerResponse.FIELDS
        )

        val result = if (apiResponse.isSuccessful()) {
            val customer = apiResponse.getContents().customer.asCustomer
            CustomerResult.Success(customer)
        } else {
            // Falls back to the generic error text when the response carries no message.
            val errorMessage: String = apiResponse.getErrorMessage(context)
                ?: context.getString(ResourceIds.error_generic)

            CustomerResult.Error(errorMessage)
        }

        result
    } catch (e: IOException) {
        // Network failures get a fixed message, distinct from the generic server-error text.
        val errorMessage: String = context.getString(ResourceIds.error_network)
        CustomerResult.Error(errorMessage)
    }

    /**
     * Same error handling as fetchCustomer: API errors use the response message or the generic
     * text, IOException uses the network text.
     */
    override fun getAccount(accountId: String): AccountResult = try {
        val apiResponse = apiClient.fetchCollection(
            UserGetRequest(id = accountId),
            UserResponse.FIELDS
        )

        if (apiResponse.isSuccessful()) {
            val user = apiResponse.getContents().user
                .asUser(userImageUrlBuilder)

            AccountResult.Success(user)
        } else {
            val errorMessage: String = apiResponse.getErrorMessage(context)
                ?: context.getString(ResourceIds.error_generic)

            AccountResult.Error(errorMessage)
        }
    } catch (e: IOException) {
        val errorMessage: String = context.getString(ResourceIds.error_network)
        AccountResult.Error(errorMessage)
    }
}
