/*
 * Retrofit adapter factory that handles only service methods returning RetrofitCall and gives each
 * one a RetrofitCallAdapter built with the shared parser and scope. Instances come from create,
 * because the constructor is private.
 */
package chat.api2

import io.getstream.chat.android.client.call.RetrofitCall
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import parser.ChatParser
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Factory class for creating [RetrofitCallAdapter]s.
 */
@Suppress("UNCHECKED_CAST")
internal class RetrofitCallAdapterFactory private constructor(
    private val chatParser: ChatParser,
    private val coroutineScope: CoroutineScope,
) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit ask its other registered factories for any other return
        // type.
        if (getRawType(returnType) != RetrofitCall::class.java) {
            return null
        } else if (returnType !is ParameterizedType) {
            // A raw RetrofitCall carries no body type, so it is rejected.
            throw IllegalArgumentException("Call return type must be parameterized as Call<Foo>")
        }

        // The first type argument becomes the body type, for example
        // RetrofitCall<UploadFileResponse> gives UploadFileResponse.
        val responseType: Type = getParameterUpperBound(0, returnType)
        return RetrofitCallAdapter(responseType, chatParser, coroutineScope)
    }

    companion object {
        fun create(chatParser: ChatParser, coroutineScope: CoroutineScope) =
            RetrofitCallAdapterFactory(chatParser, coroutineScope)
    }
}
