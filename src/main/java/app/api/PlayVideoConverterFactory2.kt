/*
 * Retrofit converter factory that decodes PlayVideoResponse bodies by delegating to the next
 * registered converter for ApiPlayVideo and wrapping its result.
 */
package app.api

import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.response.PlayVideoResponse
import com.squareup.moshi.Types
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

internal class PlayVideoConverterFactory2 : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // Returning null tells Retrofit to ask the next factory, so every other type is left to
        // later converters.
        if (Types.getRawType(type) != PlayVideoResponse::class.java) return null
        val converter: Converter<ResponseBody, ApiPlayVideo> =
            retrofit.nextResponseBodyConverter(this, ApiPlayVideo::class.java, annotations)
        return Converter<ResponseBody, PlayVideoResponse> { body -> converter.convertPlayVideo(body) }
    }

    private fun Converter<ResponseBody, ApiPlayVideo>.convertPlayVideo(body: ResponseBody): PlayVideoResponse {
        // requireNotNull throws IllegalArgumentException if the delegate converter yields null,
        // for example on a JSON null body.
        return PlayVideoResponse(requireNotNull(convert(body)))
    }
}
