package app.moshi.adapters

import com.squareup.moshi.Moshi
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * String converter factory: any parameters annotated with [JsonEncoded] will be encoded as JSON
 * using [moshi]. All other parameters fall back to the default string conversion.
 */
class JsonConverterFactory(private val moshi: Moshi) : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<*, String>? {
        val jsonEncodedAnnotations = annotations.filterIsInstance<JsonEncoded>()
        // Any JsonEncoded annotation switches the parameter to JSON; the declared parameter type
        // picks the Moshi adapter.
        return if (jsonEncodedAnnotations.isNotEmpty()) JsonRequestBodyConverter(moshi, type)
        else super.stringConverter(type, annotations, retrofit)
    }

    private class JsonRequestBodyConverter(
        private val moshi: Moshi,
        private val type: Type,
    ) : Converter<Any, String> {
        /**
         * The value is encoded with the adapter for the declared type, not the runtime class.
         */
        override fun convert(value: Any): String =
            moshi.adapter<Any>(type).toJson(value)
    }
}
