/*
 * Retrofit converter factory that claims only ApiUserProfileResponse return types. It fetches the
 * next registered converter for ApiUserProfile and wraps each decoded profile in
 * ApiUserProfileResponse. For other types it returns null, so Retrofit keeps searching its
 * factories.
 */
package app.api

import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.response.ApiUserProfileResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class UserProfileConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != ApiUserProfileResponse::class.java) {
            return null
        }
        // Passing this as skipPast starts the search after this factory, so it cannot select
        // itself again.
        val converter = retrofit.nextResponseBodyConverter<ApiUserProfile>(
            this,
            ApiUserProfile::class.java,
            annotations,
        )
        return Converter { responseBody -> convertUserProfile(converter, responseBody) }
    }

    companion object {
        private fun convertUserProfile(
            converter: Converter<ResponseBody, ApiUserProfile>,
            responseBody: ResponseBody,
        ): ApiUserProfileResponse? {
            val userProfile = converter.convert(responseBody)
            // A null decoded profile gives a null response rather than a wrapper around null.
            userProfile ?: return null
            return ApiUserProfileResponse(userProfile)
        }
    }
}
