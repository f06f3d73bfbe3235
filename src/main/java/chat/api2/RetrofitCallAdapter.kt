/*
 * Wraps each Retrofit call in a RetrofitCall that shares one parser and one coroutine scope. It
 * reports the stored response type so that Retrofit can pick a matching body converter.
 */
package chat.api2

import app.call.Call
import io.getstream.chat.android.client.call.RetrofitCall
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import parser.ChatParser
import retrofit2.CallAdapter

/**
 * A [CallAdapter] that uses [RetrofitCall] as the call adapter.
 */
@Suppress("UNCHECKED_CAST")
internal class RetrofitCallAdapter(
    private val responseType: Type,
    private val parser: ChatParser,
    private val coroutineScope: CoroutineScope
) : CallAdapter<Any, Call<Any>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: retrofit2.Call<Any>): Call<Any> {
        return RetrofitCall(call, parser, coroutineScope)
    }
}
