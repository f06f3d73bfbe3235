/*
 * Creates the RemoteApiService and LoginApi proxies from a Retrofit that the caller configures.
 */
package app.api

import retrofit2.Retrofit

object RetrofitServices {

    @JvmStatic
    fun createAuthService(retrofit: Retrofit): RemoteApiService = retrofit.create(RemoteApiService::class.java)

    fun createOauthService(retrofit: Retrofit): LoginApi = retrofit.create(LoginApi::class.java)
}
