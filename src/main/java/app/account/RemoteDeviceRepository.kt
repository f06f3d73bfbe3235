package app.account

import android.content.Context
import app.account2.OwnerState
import app.account2.UserAccountResult
import app.api.ApiClient2
import app.content.mapping3.toUser
import app.di3.R
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.request.InitUserDeviceRequest
import com.calvinor.android.http.model.response.UserResponse
import java.io.IOException

/**
 * The back end's registration of this device for the account that the organisation token signs in:
 * the device's init call answers that account's user. AccountRemoteSource is the same call in
 * another version (off: its error texts stand under hidden resource names).
 */
internal class RemoteDeviceRepository(
    private val context: Context,
    private val apiClient: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter
) : OwnerState {

    override fun registerDevice(baseUrl: String, token: String, loginType: String?, deviceId: String): UserAccountResult {
        return try {
            val response = apiClient.fetchCommunityFeed(
                InitUserDeviceRequest(baseUrl = baseUrl, token = token, accountType = loginType, deviceId = deviceId),
                UserResponse.FIELDS
            )
            if (response.isSuccessful) {
                val user = (response.body() as UserResponse).user
                UserAccountResult.Success(user.toUser(userImageUrlBuilder), UserCustomerMapper.toUser(user, userImageUrlBuilder))
            } else {
                UserAccountResult.Error(response.errorMessage(context) ?: context.getString(R.string.translatable_message_generic_error))
            }
        } catch (e: IOException) {
            UserAccountResult.Error(context.getString(R.string.translatable_network_error_message))
        }
    }
}
