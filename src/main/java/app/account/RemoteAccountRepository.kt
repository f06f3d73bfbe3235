/*
 * Fetches owner-related data from the remote API and turns each outcome into a result type that
 * carries a user-facing message. fetchSyncStatus runs its call on the default dispatcher and sorts
 * failures into network, HTTP, parse and other errors before mapping them. fetchSocialStats and
 * getAccount call the client on the caller's thread and catch only IOException, taking error text
 * from the response or from generic string resources.
 */
package app.account

import account.AccountResult
import account.OwnerRemoteDataSource
import account.OwnerSyncResult
import account.SocialInfoItem
import android.content.Context
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult.ErrorResult
import app.api.ApiResult.GenericError
import app.api.ApiResult.NetworkError
import app.api.ApiResult.ServerError
import app.api.ApiResult.Success
import app.di3.ResourceIds
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.message.resolveText
import app.monitoring.ErrorFactory
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.request.CustomerGetRequest
import com.calvinor.android.http.model.request.UserGetRequest
import com.calvinor.android.http.model.response.ApiAdminPermissionsResponse
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.UserResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.coroutines.withContext
import logging.Logger
import retrofit2.HttpException
import retrofit2.Response

internal class RemoteAccountRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context,
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager,
) : OwnerRemoteDataSource {

    override suspend fun fetchSyncStatus(organizationId: String): OwnerSyncResult {
        val request = AdminPermissionsRequest(organizationId)
        val remoteResult = withContext(dispatcherProvider.default()) {
            try {
                // The result is held as Any?, so a Retrofit Response is detected at runtime; an
                // unsuccessful one is thrown as HttpException so it goes through the same catch
                // mapping as other failures.
                val response: Any? = apiClient.fetchMediaDetails(request)
                if (response is Response<*> && !response.isSuccessful) {
                    throw HttpException(response)
                }
                Success(response)
            } catch (throwable: Throwable) {
                Logger.e(throwable)
                when (throwable) {
                    is IOException -> NetworkError
                    is HttpException -> {
                        // The HTTP status code selects the ApiError, and the parsed error body
                        // travels with it in GenericError.
                        val error = ApiError.fromCode(throwable.code())
                        GenericError(error, HttpErrorParser.parseHttpError(throwable))
                    }
                    is JsonDataException -> {
                        // A JSON shape mismatch is reported to the monitor, tagged with the
                        // response class name, and then treated as a server error.
                        val appError = ErrorFactory.create(ApiAdminPermissionsResponse::class.java.simpleName, null, throwable)
                        monitor.setListener(appError)
                        ServerError
                    }
                    else -> ServerError
                }
            }
        }

        // Success values are cast to ApiAdminPermissionsResponse and mapped; every error result is
        // resolved to localized text through the context.
        return when (remoteResult) {
            is Success -> OwnerSyncResult.Synced(UserCustomerMapper.toAdminPermissions(remoteResult.value as ApiAdminPermissionsResponse))
            is ErrorResult -> OwnerSyncResult.Error(remoteResult.error.resolveText(context))
        }
    }

    /**
     * Only IOException is caught, so any other exception from the client or from the body cast
     * reaches the caller.
     */
    override fun fetchSocialStats(organizationId: String): SocialInfoItem = try {
        val apiResponse = apiClient.searchTaggedCustomers(
            CustomerGetRequest(id = organizationId),
            ApiCustomerResponse.FIELDS
        )

        val result = if (apiResponse.isSuccessful) {
            val customer = UserCustomerMapper.toCustomer((apiResponse.body() as ApiCustomerResponse).customer)
            SocialInfoItem.SocialStats(customer)
        } else {
            // The message taken from the error response is preferred; when it is null, the generic
            // error string is used.
            val errorMessage: String = apiResponse.errorMessage(context)
                ?: context.getString(ResourceIds.errorGeneric)

            SocialInfoItem.Error(errorMessage)
        }

        result
    } catch (e: IOException) {
        val errorMessage: String = context.getString(ResourceIds.errorNetwork)
        SocialInfoItem.Error(errorMessage)
    }

    /**
     * Follows the same pattern as fetchSocialStats: success maps the user with the image URL
     * builder, an error response gives its message or the generic string, and IOException gives
     * the network string.
     */
    override fun getAccount(accountId: String): AccountResult = try {
        val apiResponse = apiClient.fetchCollection(
            UserGetRequest(id = accountId),
            UserResponse.FIELDS
        )

        if (apiResponse.isSuccessful) {
            val user = UserCustomerMapper.toUser((apiResponse.body() as UserResponse).user, userImageUrlBuilder)

            AccountResult.Found(user)
        } else {
            val errorMessage: String = apiResponse.errorMessage(context)
                ?: context.getString(ResourceIds.errorGeneric)

            AccountResult.Error(errorMessage)
        }
    } catch (e: IOException) {
        val errorMessage: String = context.getString(ResourceIds.errorNetwork)
        AccountResult.Error(errorMessage)
    }
}
