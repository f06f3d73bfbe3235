package app.account

import android.content.ContentResolver
import android.content.Context
import app.account2.AdminPermissionsResult
import app.account2.OrganizationResult
import app.account2.UserRepository
import app.account2.UserResult
import app.api.ApiClient2
import app.api.ApiResult
import app.content.mapping3.CustomerMapper
import app.error2.LogManager
import app.auth.OrganizationToken
import app.helpers.DispatcherProvider
import app.offline.sync.CustomerBatch
import app.result3.UserNameFormatter
import app.di3.R
import com.calvinor.android.http.model.request.Icon
import com.calvinor.android.http.model.response.ApiCustomerResponse
import com.calvinor.android.http.model.response.UserResponse
import java.io.IOException

/**
 * Remote implementation of UserRepository. The suspend call runs through safeApiCall on the io
 * dispatcher, while the blocking fetchUser and fetchCustomer calls run on whatever thread calls
 * them.
 */
internal class RemoteUserRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context,
    private val apiClient: ApiClient2,
    private val contentResolver: ContentResolver,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager
) : UserRepository {

    override suspend fun fetchAdminPermissions(token: OrganizationToken): AdminPermissionsResult {
        // Every ApiResult branch becomes an AdminPermissionsResult, so a failure comes back as a
        // value and does not leave this method as an exception.
        return when (val result = safeApiCall(
            dispatcher = dispatcherProvider.io,
            monitor = monitor
        ) {
            apiClient.fetchAdminStatus(
                organizationToken = token
            )
        }) {
            is ApiResult.Success -> AdminPermissionsResult.Success(
                permissions = UserCustomerMapper.toAdminPermissions(
                    source = result.value
                )
            )
            is ApiResult.ErrorResult -> AdminPermissionsResult.Error(
                error = result.error
            )
        }
    }

    override fun fetchUser(
        accountId: String,
        token: String,
        baseUrl: String
    ): UserResult {
        // Only IOException is turned into the network error message. Any other exception thrown by
        // the client or the mapper reaches the caller.
        return try {
            val response = apiClient.fetchUserProfile(
                baseUrl = baseUrl,
                sid = token,
                accountId = accountId,
                fields = UserResponse.FIELDS
            )
            // A successful response is taken to carry a body. A successful response with no body
            // makes the !! below throw, and that throw is not an IOException.
            if (response.isSuccessful) {
                val owner = UserCustomerMapper.toUser(
                    source = response.body()!!.user,
                    userImageUrlBuilder = userImageUrlBuilder
                )
                UserResult.Success(
                    user = owner
                )
            } else {
                // The message parsed from the error response is preferred, and the generic
                // translatable message is used when none can be read.
                UserResult.Error(
                    error = response.errorMessage(
                        context = context
                    ) ?: context.getString(R.string.translatable_message_generic_error)
                )
            }
        } catch (e: IOException) {
            UserResult.Error(
                error = context.getString(R.string.translatable_network_error_message)
            )
        }
    }

    override fun fetchCustomer(
        organizationId: String,
        token: String,
        baseUrl: String
    ): OrganizationResult {
        return try {
            val response = apiClient.fetchStreamItems(
                icon = Icon(
                    serverUrl = baseUrl,
                    sid = token,
                    organizationId = organizationId
                ),
                fields = ApiCustomerResponse.FIELDS
            )
            // The customer response is written locally through CustomerBatch before the result is
            // mapped. If the save throws, no Success is returned, even though the fetch succeeded.
            if (response.isSuccessful) {
                val customer = response.body()!!
                CustomerBatch(
                    contentResolver = contentResolver
                ).save(
                    customerResponse = customer
                )
                // Both settings and customer are mapped from the same customer.customer payload,
                // each by a different mapper.
                OrganizationResult.Success(
                    settings = CustomerMapper.toCustomer(
                        source = customer.customer
                    ),
                    customer = UserCustomerMapper.toCustomer(
                        source = customer.customer
                    )
                )
            } else {
                OrganizationResult.Error(
                    error = response.errorMessage(
                        context = context
                    ) ?: context.getString(R.string.translatable_message_generic_error)
                )
            }
        } catch (e: IOException) {
            OrganizationResult.Error(
                error = context.getString(R.string.translatable_network_error_message)
            )
        }
    }
}
