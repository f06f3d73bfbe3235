/*
 * Converts PlayVideoResponse bodies by parsing an ApiPlayVideo with the next converter in
 * Retrofit's list and wrapping it; other types are declined with null.
 */
package app.api

import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.response.PlayVideoResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class PlayVideoConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != PlayVideoResponse::class.java) {
            return null
        }

        val delegate = retrofit.nextResponseBodyConverter<ApiPlayVideo>(
            this,
            ApiPlayVideo::class.java,
            annotations,
        )

        return Converter<ResponseBody, PlayVideoResponse> { value -> convertToPlayVideo(delegate, value) }
    }

    /**
     * Unlike the organization token factories, this does not pass a null from the delegate on:
     * requireNotNull throws IllegalArgumentException, so the result is never null.
     */
    private fun convertToPlayVideo(converter: Converter<ResponseBody, ApiPlayVideo>, value: ResponseBody): PlayVideoResponse =
        converter.convert(value)
            .let { requireNotNull(it) }
            .run(::PlayVideoResponse)
}
