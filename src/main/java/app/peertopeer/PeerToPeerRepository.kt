package app.peertopeer

import android.content.Context
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.parseHttpError
import app.di3.ResourceIds
import app.error2.LogManager
import app.result3.UserNameFormatter
import app.user2.UserOtp
import app.user2.UserRole
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.PeerToPeerSearchUsersRequest
import com.calvinor.android.http.model.request.PeerToPeerUserOtpRequest
import com.calvinor.android.http.model.request.PeerToPeerUserRoleRequest
import com.squareup.moshi.JsonDataException
import app.peertopeermapping.PeerToPeerUserMapper
import app.peertopeerdomain.OtpResult
import app.peertopeerdomain.PeerToPeerRepositoryContract
import app.peertopeerdomain.UserRoleResult
import app.peertopeerdomain.UserSearchResult
import java.io.IOException
import kotlinx.coroutines.withContext
import app.apihelpers.ErrorFactory
import logging.Logger
import retrofit2.HttpException
import retrofit2.Response

class PeerToPeerRepository(
    private val context: Context,
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager
) : PeerToPeerRepositoryContract {

    override suspend fun fetchUserRole(userId: String, organizationId: String): UserRoleResult {
        val request = PeerToPeerUserRoleRequest(userId, organizationId)

        return when (
            val result = withContext(dispatchers.getIo()) {
                safeCall {
                    apiClient.fetchPeerToPeerUserRole(request)
                }
            }
        ) {
            is ApiResult.Success -> {
                val role = result.value
                UserRoleResult.Success(
                    UserRole(
                        canGiveLoginAccess = role.canGiveLoginAccess ?: false,
                        canReceiveLoginAccess = role.canReceiveLoginAccess ?: false
                    )
                )
            }
            is ApiResult.ErrorResult -> {
                // Any failure, including network errors, yields a role with both permissions false
                // rather than an error, so callers treat the user as having no login-access
                // rights.
                UserRoleResult.Success(
                    UserRole(
                        canGiveLoginAccess = false,
                        canReceiveLoginAccess = false
                    )
                )
            }
        }
    }

    override suspend fun searchUsers(
        organizationId: String,
        communityId: String?,
        query: String
    ): UserSearchResult {
        val request = PeerToPeerSearchUsersRequest(
            organizationId = organizationId,
            query = query,
            pageSize = 30,
            communityId = communityId
        )

        return when (
            val result = withContext(dispatchers.getIo()) {
                safeCall {
                    apiClient.searchPeerToPeerUsers(request)
                }
            }
        ) {
            is ApiResult.Success -> {
                val apiResponse = result.value
                // Users that the mapper returns as null are dropped, and a missing list gives an
                // empty result instead of an error.
                val users = apiResponse.users?.mapNotNull {
                    PeerToPeerUserMapper.map(it, userImageUrlBuilder)
                } ?: emptyList()
                UserSearchResult.Success(
                    users = users,
                    nextPageToken = apiResponse.nextPageToken,
                    hasMore = apiResponse.hasMore ?: false
                )
            }
            is ApiResult.ErrorResult -> UserSearchResult.Error(result.error)
        }
    }

    override suspend fun requestOtp(userId: String, organizationId: String): OtpResult {
        val request = PeerToPeerUserOtpRequest(userId, organizationId)

        return when (
            val result = withContext(dispatchers.getIo()) {
                safeCall {
                    apiClient.requestPeerToPeerOtp(request)
                }
            }
        ) {
            is ApiResult.Success -> {
                val apiResponse = result.value

                // The login URL is built from a string resource with the otpId as its format
                // argument.
                val loginUrl = apiResponse.otpId?.let { otpId ->
                    context.getString(
                        ResourceIds.otpLoginUrl,
                        otpId
                    )
                }
                val expiresAt = apiResponse.expiresAt

                // Both otpId and expiresAt are required; if either is missing, a successful HTTP
                // response still becomes an otpGenerationError.
                if (loginUrl != null && expiresAt != null) {
                    OtpResult.Success(
                        UserOtp(
                            loginUrl,
                            expiresAt = expiresAt
                        )
                    )
                } else {
                    OtpResult.Error(ErrorMessage.FACTORY.create(ResourceIds.otpGenerationError))
                }
            }
            is ApiResult.GenericError -> {
                // A 429 response shows the dedicated rate-limit message; every other HTTP error
                // keeps the message parsed from the error body.
                if (result.code == ApiError.TOO_MANY_REQUESTS) {
                    OtpResult.Error(ErrorMessage.FACTORY.create(ResourceIds.tooManyRequestsError))
                } else {
                    OtpResult.Error(result.error)
                }
            }
            is ApiResult.ErrorResult -> {
                OtpResult.Error(result.error)
            }
        }
    }

    // Runs an API call and maps any failure to the matching ApiResult error.
    private suspend inline fun <reified T> safeCall(block: () -> T): ApiResult<T> {
        return try {
            val value = block()
            // Unsuccessful raw responses are treated like HTTP errors
            if (value is Response<*> && !value.isSuccessful) {
                throw HttpException(value)
            }
            ApiResult.Success(value)
        } catch (exception: Throwable) {
            // Every failure is logged before being mapped, including the ones that end up as
            // ServerError.
            Logger.error(exception)
            when (exception) {
                is IOException -> ApiResult.NetworkError
                is HttpException -> {
                    ApiResult.GenericError(
                        ApiError.fromCode(exception.code()),
                        exception.parseHttpError()
                    )
                }
                is JsonDataException -> {
                    // A JSON shape mismatch is reported to the monitor, tagged with the expected
                    // type's simple name, before being shown to callers as a plain ServerError.
                    ErrorFactory.create(
                        T::class.java.simpleName,
                        null,
                        exception
                    ).also { monitor.setListener(it) }
                    ApiResult.ServerError
                }
                else -> ApiResult.ServerError
            }
        }
    }
}
