/*
 * create wraps its three arguments in a new UserImageSourceImpl on each call, with the context
 * passed second.
 */
package app.userimage

import android.content.Context
import app.api.ApiClient2
import app.result3.UserNameFormatter

class UserImageSourceFactory {

    fun create(context: Context, apiClient: ApiClient2, userImageUrlBuilder: UserNameFormatter): UserImageSource {
        return UserImageSourceImpl(apiClient, context,userImageUrlBuilder)
    }
}
