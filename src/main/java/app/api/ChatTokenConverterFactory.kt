/*
 * Retrofit converter factory that decodes ApiChatTokenResponse bodies by delegating to the next
 * registered converter for ApiChatToken and wrapping its result.
 */
package app.api

import com.calvinor.android.http.model.ApiChatToken
import com.calvinor.android.http.model.response.ApiChatTokenResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ChatTokenConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // Returning null tells Retrofit to ask the next factory, so every other type is left to
        // later converters.
        if (Types.getRawType(type) != ApiChatTokenResponse::class.java) return null
        val converter: Converter<ResponseBody, ApiChatToken> =
            retrofit.nextResponseBodyConverter(this, ApiChatToken::class.java, annotations)
        return Converter<ResponseBody, ApiChatTokenResponse> { body -> converter.convertChatToken(body) }
    }

    private fun Converter<ResponseBody, ApiChatToken>.convertChatToken(body: ResponseBody): ApiChatTokenResponse {
        // requireNotNull throws IllegalArgumentException if the delegate converter yields null,
        // for example on a JSON null body.
        return ApiChatTokenResponse(requireNotNull(convert(body)))
    }
}
