/*
 * Wraps the response converter for ApiIdentityProviderListResponse so that a plain JSON list of
 * providers is parsed by the next converter in Retrofit's chain. An empty body gives an empty
 * wrapper, and every other type is left to the other factories.
 */
package app.api

import com.calvinor.android.http.model.ApiIdentityProvider
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class IdentityProviderListConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // getRawType drops generic arguments, so only the outer class is compared.
        val responseType = Types.getRawType(type)
        return if (responseType == ApiIdentityProviderListResponse::class.java) {
            // nextResponseBodyConverter skips this factory, so the delegate is whichever later
            // factory can read a List<ApiIdentityProvider>.
            val delegate: Converter<ResponseBody, List<ApiIdentityProvider>> = retrofit.nextResponseBodyConverter(
                this,
                Types.newParameterizedType(
                    List::class.java,
                    ApiIdentityProvider::class.java
                ),
                annotations
            )
            // An empty body is read as an empty provider list
            Converter<ResponseBody, ApiIdentityProviderListResponse?> { responseBody ->
                if (responseBody.contentLength() == 0L) {
                    // A length of -1 (unknown) does not match here and still goes to the delegate.
                    ApiIdentityProviderListResponse(emptyList())
                } else {
                    // If the delegate returns null, the converter returns null, not a wrapper.
                    delegate.convert(responseBody)?.let { ApiIdentityProviderListResponse(it) }
                }
            }
        } else {
            // Returning null lets Retrofit ask the next factory for this type.
            null
        }
    }
}
