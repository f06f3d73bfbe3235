/*
 * Converts ApiOrganizationTokenListResponse bodies by parsing a list of ApiOrganizationToken with
 * the next converter and wrapping that list.
 */
package app.api

import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class OrganizationTokenListConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != ApiOrganizationTokenListResponse::class.java) {
            return null
        }

        // A parameterized List<ApiOrganizationToken> type is built so the delegate parses typed
        // elements, not a raw List; this factory itself is skipped in the lookup.
        val delegate = retrofit.nextResponseBodyConverter<List<ApiOrganizationToken>>(
            this,
            Types.newParameterizedType(List::class.java, ApiOrganizationToken::class.java),
            annotations,
        )

        return Converter<ResponseBody, ApiOrganizationTokenListResponse?> { body -> convertToTokenListResponse(delegate, body) }
    }

    /**
     * A null result from the delegate yields a null response, not a wrapper around null.
     */
    private fun convertToTokenListResponse(
        converter: Converter<ResponseBody, List<ApiOrganizationToken>>,
        body: ResponseBody,
    ): ApiOrganizationTokenListResponse? = converter.convert(body)?.let(::ApiOrganizationTokenListResponse)
}
