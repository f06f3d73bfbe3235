/*
 * Registers a device with the backend and turns the returned user payload into a result for the
 * caller. registerDevice builds the init request, sends it through the API client, stores the
 * response through a batch factory on the content resolver, and then maps the same user twice:
 * into a User2 and into an OwnerAccount. A failed response or an IOException becomes an Error
 * result with a localized message.
 */
package app.account

import android.content.ContentResolver
import android.content.Context
import app.account2.OwnerState
import app.account2.UserAccountResult
import app.api.ApiClient2
import app.auth.OwnerAccount
import app.content.mapping3.toUser
import app.customer.User2
import app.di3.R
import app.offline.sync.SingleUserBatchFactory
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.request.InitUserDeviceRequest
import com.calvinor.android.http.model.response.UserResponse
import java.io.IOException

class AccountRemoteSource(
  private val context: Context,
  private val apiClient: ApiClient2,
  private val contentResolver: ContentResolver,
  private val userImageUrlBuilder: UserNameFormatter
) : OwnerState {

  override fun registerDevice(
    baseUrl: String,
    token: String,
    loginType: String?,
    deviceId: String
  ): UserAccountResult {
    return try {
      val requestBody = InitUserDeviceRequest(
        baseUrl = baseUrl, token = token, accountType = loginType, deviceId = deviceId)
      val response = apiClient.fetchCommunityFeed(requestBody, UserResponse.FIELDS)
      if (response.isSuccessful) {
        val userResponse = response.body() as UserResponse
        SingleUserBatchFactory(contentResolver).applyResponse(userResponse)

        val user: User2 = userResponse.user.toUser(null)
        val ownerAccount: OwnerAccount =
          UserCustomerMapper.toUser(userResponse.user, userImageUrlBuilder)
        UserAccountResult.Success(user, ownerAccount)
      } else {
        // The server's message is preferred; the generic string is used only when errorMessage
        // returns null.
        UserAccountResult.Error(response.errorMessage(context)
                                  ?: context.getString(R.string.translatable_message_generic_error))
      }
    } catch (e: IOException) {
      UserAccountResult.Error(context.getString(R.string.translatable_network_error_message))
    }
  }
}
