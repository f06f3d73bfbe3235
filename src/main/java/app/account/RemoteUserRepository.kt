/*
 * Fetches the owner's admin permissions, user profile and organization record from the API and
 * reduces each to a login result. The permission check wraps every outcome in a LoginOwnerResult.
 * The profile and organization calls use ApiClient2 directly: an unsuccessful response becomes the
 * server's message or a generic string, and an IOException becomes the network-error string. The
 * organization call also passes the customer response to CustomerBatch before it builds its
 * result.
 */
package app.account

import android.content.ContentResolver
import android.content.Context
import account.LoginOwnerResult
import app.account2.LoginOrganizationResult
import app.account2.LoginOwnerRemoteDataSource
import app.account2.LoginResult
import app.api.ApiClient2
import app.api.ApiResult
import app.content.mapping3.toCustomer
import app.error2.LogManager
import app.auth.OrganizationToken
import app.helpers.DispatcherProvider
import app.offline.sync.CustomerBatch
import app.result3.UserNameFormatter
import app.di3.R
import com.calvinor.android.http.model.request.CustomerByUrlRequest
import com.calvinor.android.http.model.response.ApiAdminPermissionsResponse
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.UserResponse
import java.io.IOException

/**
 * Remote implementation of LoginOwnerRemoteDataSource. The suspend call runs through safeApiCall on the io
 * dispatcher, while the blocking loginOwner and loginOrganization calls run on whatever thread calls
 * them.
 */
internal class RemoteUserRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context,
    private val apiClient: ApiClient2,
    private val contentResolver: ContentResolver,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager
) : LoginOwnerRemoteDataSource {

    override suspend fun loginOwner(token: OrganizationToken): LoginOwnerResult {
        // Every ApiResult branch becomes a LoginOwnerResult, so a failure comes back as a
        // value and does not leave this method as an exception.
        return when (val result = safeApiCall(
            dispatcher = dispatcherProvider.io(),
            monitor = monitor
        ) {
            // In the Success branch below, result.value is cast to ApiAdminPermissionsResponse, so
            // this call has to produce that response type.
            apiClient.fetchIsAdmin(
                token = token
            )
        }) {
            is ApiResult.Success -> LoginOwnerResult.ErrorsReset(
                value = UserCustomerMapper.toAdminPermissions(
                    response = result.value as ApiAdminPermissionsResponse
                )
            )
            is ApiResult.ErrorResult -> LoginOwnerResult.BlocksUserAdapter(
                error = result.error
            )
        }
    }

    override fun loginOwner(
        userName: String,
        token: String,
        baseUrl: String
    ): LoginResult {
        return try {
            // baseUrl is passed as the user service and userName as the id; only the fields listed
            // in UserResponse.FIELDS are requested.
            val response = apiClient.fetchUserProfile(
                userService = baseUrl,
                calviNorToken = token,
                id = userName,
                fields = UserResponse.FIELDS
            )
            if (response.isSuccessful) {
                // The whole user is mapped, but only hasAcceptedTerms is carried into the result.
                val owner = UserCustomerMapper.toUser(
                    user = (response.body() as UserResponse).user,
                    userImageUrlBuilder = userImageUrlBuilder
                )
                LoginResult.Success(
                    data = LoginResult.Data(hasAcceptedTerms = owner.hasAcceptedTerms)
                )
            } else {
                // The elvis falls back to the generic string when errorMessage yields null.
                LoginResult.Error(
                    e = response.errorMessage(
                        context = context
                    ) ?: context.getString(R.string.translatable_message_generic_error)
                )
            }
        } catch (e: IOException) {
            LoginResult.Error(
                e = context.getString(R.string.translatable_network_error_message)
            )
        }
    }

    override fun loginOrganization(
        organizationId: String,
        token: String,
        baseUrl: String
    ): LoginOrganizationResult {
        return try {
            // The URL is formed by appending the fixed path to baseUrl as given; id is left null,
            // so organizationId is the only identifier in the request.
            val response = apiClient.fetchStreamItems(
                widgetData = CustomerByUrlRequest(
                    url = "$baseUrl/v1/customer/get",
                    calviNorToken = token,
                    organizationId = organizationId,
                    id = null
                ),
                fields = ApiCustomerResponse.FIELDS
            )
            if (response.isSuccessful) {
                val customer = response.body() as ApiCustomerResponse
                // CustomerBatch receives the response before the result is built; because this
                // runs inside the try, an IOException thrown from it also becomes the
                // network-error result.
                CustomerBatch(
                    contentResolver
                ).applyResponse(
                    customer
                )
                // The same customer is mapped twice: through the toCustomer extension for
                // organization and through UserCustomerMapper for ownerOrganization.
                LoginOrganizationResult.Success(
                    organization = customer.customer.toCustomer(),
                    ownerOrganization = UserCustomerMapper.toCustomer(
                        customer = customer.customer
                    )
                )
            } else {
                LoginOrganizationResult.Error(
                    errorMessage = response.errorMessage(
                        context = context
                    ) ?: context.getString(R.string.translatable_message_generic_error)
                )
            }
        } catch (e: IOException) {
            LoginOrganizationResult.Error(
                errorMessage = context.getString(R.string.translatable_network_error_message)
            )
        }
    }
}
