package app.account

import android.content.ContentResolver
import android.content.Context
import app.account2.AccountRemoteDataSource
import app.account2.UserAccountResult
import app.api.ApiClient2
import app.auth.OwnerAccount
import app.content.mapping3.ApiUserMapper
import app.customer.User2
import app.di3.ResourceIds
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
) : AccountRemoteDataSource {

  override fun fetchAccount(
    baseUrl: String,
    token: String,
    gcmId: String?,
    deviceId: String
  ): UserAccountResult {
    // Only IOException is caught. Any other exception thrown by the request or by the mapping goes
    // to the caller.
    return try {
      val requestBody = InitUserDeviceRequest(
        null, baseUrl, token, gcmId, deviceId)
      val response = apiClient.fetchInitUserDevice(requestBody, UserResponse.FIELDS)
      if (response.isSuccessful) {
        val userResponse: UserResponse = response.body()
        // The user is written to the content provider before mapping, so the local store is
        // updated on every successful response, even if the mapping that follows fails.
        SingleUserBatchFactory(contentResolver).saveUser(userResponse)

        val user: User2 = ApiUserMapper.mapUser(userResponse.user, null)
        val ownerAccount: OwnerAccount? =
          UserCustomerMapper.toUser(userResponse.user, userImageUrlBuilder)
        UserAccountResult.Success(user, ownerAccount)
      } else {
        // The server's own error message is preferred, and the generic string is used only when it
        // returns null.
        UserAccountResult.Error(response.errorMessage(context)
                                  ?: context.getString(ResourceIds.D4))
      }
    } catch (e: IOException) {
      UserAccountResult.Error(context.getString(ResourceIds.F4))
    }
  }
}
