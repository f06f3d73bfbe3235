/*
 * Implements the colleague-invite repository contract on top of three API endpoints and turns
 * their responses into the invite module's result types. Each public method builds a request, runs
 * the API call on the IO dispatcher through safeCall, then branches on the returned ApiResult. A
 * success is cast to the expected API model and mapped; errors become the contract's error types.
 * safeCall is the one place where exceptions are caught, logged and turned into ApiResult
 * variants, and the context is used only to format a login URL from a string resource.
 */
package app.peertopeer

import android.content.Context
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.HttpErrorParser
import app.di3.ResourceIds
import app.error2.LogManager
import app.result3.UserNameFormatter
import app.user2.UserOtp
import app.user2.UserRole
import app.util3.ErrorMessage
import com.calvinor.android.http.model.ApiPeerToPeerSearchUsers
import com.calvinor.android.http.model.ApiPeerToPeerUserOtp
import com.calvinor.android.http.model.ApiPeerToPeerUserRole
import com.calvinor.android.http.model.request.SocialFeedRequest
import com.calvinor.android.http.model.request.UserCommentsRequest
import com.calvinor.android.http.model.request.UserNotificationsRequest
import com.squareup.moshi.JsonDataException
import app.peertopeermapping.PeerToPeerUserMapper
import invite.colleague.InviteRoleRemoteResult
import invite.colleague.InviteRoleRemoteSuccess
import invite.colleague.PeerToPeerRepositoryContract
import invite.colleague.UserRolesRemoteError
import invite.colleague.UserRolesRemoteResult
import invite.colleague.UserRolesRemoteSuccess
import invite.colleague.UserSearchResult
import java.io.IOException
import kotlinx.coroutines.withContext
import app.monitoring.ErrorFactory
import logging.Logger
import retrofit2.HttpException
import retrofit2.Response

/**
 * The dispatcher provider is injectable so the IO context used by every call can be replaced; it
 * defaults to the shared Dispatchers object.
 */
class PeerToPeerRepository(
    private val context: Context,
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter,
    private val monitor: LogManager
) : PeerToPeerRepositoryContract {

    /**
     * Never returns an error. Any failed call yields a role with both flags false, so callers see
     * a failure as no login-access permissions.
     */
    override suspend fun getUserRole(organizationId: String, userId: String): InviteRoleRemoteResult {
        val request = UserCommentsRequest(organizationId = organizationId, userId = userId)

        return when (
            val result = withContext(dispatchers.io()) {
                safeCall<ApiPeerToPeerUserRole> {
                    apiClient.fetchUserComments(request)
                }
            }
        ) {
            is ApiResult.Success -> {
                // safeCall wraps the raw return value of fetchUserComments untyped, so it is cast
                // back to the model named in the safeCall type argument.
                val role = result.value as ApiPeerToPeerUserRole
                InviteRoleRemoteSuccess(
                    UserRole(
                        canGiveLoginAccess = role.canGiveLoginAccess ?: false,
                        canReceiveLoginAccess = role.canReceiveLoginAccess ?: false
                    )
                )
            }
            is ApiResult.ErrorResult -> {
                InviteRoleRemoteSuccess(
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
        cursor: String?,
        query: String
    ): UserSearchResult {
        // The service sends the search text as its blob and needs a cursor, empty for the first page.
        val request = SocialFeedRequest(
            organizationId = organizationId,
            userId = query,
            maxResults = 30,
            cursor = cursor.orEmpty()
        )

        return when (
            val result = withContext(dispatchers.io()) {
                safeCall<ApiPeerToPeerSearchUsers> {
                    apiClient.fetchSocialFeed(request)
                }
            }
        ) {
            is ApiResult.Success -> {
                val apiResponse = result.value as ApiPeerToPeerSearchUsers
                // Users that the mapper returns as null are dropped; a page with a next cursor has more.
                val users = apiResponse.items.mapNotNull {
                    PeerToPeerUserMapper.map(it, userImageUrlBuilder)
                }
                UserSearchResult.Success(
                    items = users,
                    cursor = apiResponse.nextCursor,
                    hasMore = apiResponse.nextCursor != null
                )
            }
            is ApiResult.ErrorResult -> UserSearchResult.Error(result.error)
        }
    }

    /**
     * Requests one-time login data for the user and turns it into a login URL with its expiry
     * time.
     */
    override suspend fun fetchUserRoles(organizationId: String, userId: String): UserRolesRemoteResult {
        val request = UserNotificationsRequest(organizationId = organizationId, userId = userId)

        return when (
            val result = withContext(dispatchers.io()) {
                safeCall<ApiPeerToPeerUserOtp> {
                    apiClient.fetchUserNotifications(request)
                }
            }
        ) {
            is ApiResult.Success -> {
                val apiResponse = result.value as ApiPeerToPeerUserOtp

                // The OTP id is inserted as the format argument of the login URL string resource;
                // without an id there is no URL.
                val loginUrl = apiResponse.otpId?.let { otpId ->
                    context.getString(
                        ResourceIds.otpLoginUrl,
                        otpId
                    )
                }
                val expiresAt = apiResponse.expiresAt

                // Both values are needed to build a UserOtp, so a response missing either one is
                // reported as a QR code generation error and not as a success.
                if (loginUrl != null && expiresAt != null) {
                    UserRolesRemoteSuccess(
                        UserOtp(
                            loginUrl,
                            expiresAt = expiresAt
                        )
                    )
                } else {
                    UserRolesRemoteError(ErrorMessage.FACTORY.create(ResourceIds.qrCodeGenerationError))
                }
            }
            is ApiResult.GenericError -> {
                // This branch must stay above the ErrorResult branch: the when in getUserRole is
                // exhaustive with only Success and ErrorResult, so GenericError is an ErrorResult
                // and would otherwise be caught there. A rate-limit code gets a dedicated
                // too-many-attempts message; other codes keep the parsed error.
                if (result.code == ApiError.TOO_MANY_REQUESTS) {
                    UserRolesRemoteError(ErrorMessage.FACTORY.create(ResourceIds.login_sso_workplace_too_many_attempts))
                } else {
                    UserRolesRemoteError(result.error)
                }
            }
            is ApiResult.ErrorResult -> {
                UserRolesRemoteError(result.error)
            }
        }
    }

    // Runs an API call and maps any failure to the matching ApiResult error.
    private suspend inline fun <reified T> safeCall(block: () -> Any?): ApiResult {
        return try {
            // The block runs in the caller's coroutine context, which the public methods have
            // already switched to IO.
            val value = block()
            // Unsuccessful raw responses are treated like HTTP errors
            if (value is Response<*> && !value.isSuccessful) {
                throw HttpException(value)
            }
            // The value is stored as returned, untyped, so callers must cast it.
            ApiResult.Success(value)
        } catch (exception: Throwable) {
            // Every failure is logged before it is classified.
            Logger.error(exception)
            when (exception) {
                is IOException -> ApiResult.NetworkError
                is HttpException -> {
                    // The status code is mapped through ApiError.fromCode, and the error body is
                    // parsed into the error that callers report.
                    ApiResult.GenericError(
                        ApiError.fromCode(exception.code()),
                        HttpErrorParser.parseHttpError(exception)
                    )
                }
                is JsonDataException -> {
                    // A JSON mismatch is reported to the monitor under the simple class name of
                    // the expected model T, which is why T is reified.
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
