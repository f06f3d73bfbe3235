/*
 * Makes API calls and wraps each outcome in a result type. createSession fetches an owner's
 * profile and turns it into ChatOwnerParam; loadCurrentUserName fetches the chat token used by the
 * chat client's token provider. On failure, both report the server's error message when the
 * response has one, and a generic error string otherwise. An IOException becomes the network error
 * string.
 */
package app.chat.user

import android.content.Context
import app.api.ApiClient2
import app.di3.ResourceIds
import app.mapper4.toUserProfile
import app.result3.UserNameFormatter
import app.state2.SessionFactory
import chat.ChatOwnerParam
import chat.CurrentUserNameResult
import chat.SessionResult
import com.calvinor.android.http.model.request.UserProfileGetRequest
import com.calvinor.android.http.model.response.ApiChatTokenResponse
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import java.io.IOException

class UserProfileRemoteDataSource(
    private val context: Context,
    private val client: ApiClient2,
    private val userImageUrlBuilder: UserNameFormatter
) : SessionFactory {
    /**
     * The profile comes from fetchCommunityMembers with a UserProfileGetRequest for this owner and
     * organization. It is mapped with the given formatter, and only its id, full name and job
     * title are passed on.
     */
    override fun createSession(ownerId: String, organizationId: String): chat.SessionResult {
        return try {
            val response = client.fetchCommunityMembers(
                UserProfileGetRequest(
                    id = ownerId,
                    organizationId = organizationId
                )
            )
            // This is computed before the success check but is used only on failure.
            val errorMessage = response.errorMessage(context)

            if (response.isSuccessful) {
                // A body of any other type makes this cast throw, and that exception is not caught
                // here.
                val userProfileData = (response.body as ApiUserProfileResponse).userProfile
                val user = userProfileData.toUserProfile(userImageUrlBuilder)
                val chatParam = ChatOwnerParam(user.id, user.fullName, user.jobTitle)

                SessionResult.Success(chatParam)
            } else {
                if (errorMessage != null) {
                    SessionResult.Error(errorMessage)
                } else {
                    SessionResult.Error(context.getString(ResourceIds.generic_error))
                }
            }
        } catch (e: IOException) {
            // Only an IOException is turned into a result; other exceptions reach the caller.
            SessionResult.Error(context.getString(ResourceIds.network_error))
        }
    }

    /**
     * Error handling matches createSession. On success the result holds the chat token, which the
     * chat client's token provider hands on, not a display name.
     */
    fun loadCurrentUserName(): CurrentUserNameResult {
        return try {
            val response = client.fetchSettings()
            val errorMessage = response.errorMessage(context)

            if (response.isSuccessful) {
                val userId = (response.body as ApiChatTokenResponse).chatToken.token
                CurrentUserNameResult.Success(userId)
            } else {
                if (errorMessage != null) {
                    CurrentUserNameResult.Error(errorMessage)
                } else {
                    CurrentUserNameResult.Error(context.getString(ResourceIds.generic_error))
                }
            }
        } catch (e: IOException) {
            CurrentUserNameResult.Error(context.getString(ResourceIds.network_error))
        }
    }
}
