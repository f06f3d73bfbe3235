/*
 * Converts ApiOrganizationTokenResponse bodies by parsing them as one ApiOrganizationToken with
 * the next matching converter and wrapping the result.
 */
package app.api

import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class OrganizationTokenConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // Returning null for any other type lets Retrofit try the next factory in its list.
        if (Types.getRawType(type) != ApiOrganizationTokenResponse::class.java) {
            return null
        }

        // nextResponseBodyConverter skips this factory, so the delegate is a later one, such as
        // Moshi, and the lookup cannot loop back here.
        val delegate = retrofit.nextResponseBodyConverter<ApiOrganizationToken>(
            this,
            ApiOrganizationToken::class.java,
            annotations,
        )

        return Converter<ResponseBody, ApiOrganizationTokenResponse?> { body -> convertToTokenResponse(delegate, body) }
    }

    private fun convertToTokenResponse(
        converter: Converter<ResponseBody, ApiOrganizationToken>,
        body: ResponseBody,
    ): ApiOrganizationTokenResponse? = converter.convert(body)?.let(::ApiOrganizationTokenResponse)
}
