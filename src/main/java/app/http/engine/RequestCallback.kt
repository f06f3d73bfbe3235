package app.http.engine

import io.ktor.client.request.HttpRequestData
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback for OkHttp calls that bridges to a coroutine.
 *
 * Resumes the continuation with either the response or an exception
 * depending on the outcome of the HTTP call.
 */
private class RequestCallback(
    private val requestData: HttpRequestData,
    private val continuation: CancellableContinuation<Response>
) : Callback {

    /**
     * This callback checks the OkHttp call for cancellation, while onFailure checks the
     * continuation.
     */
    override fun onResponse(call: Call, response: Response) {
        // Only resume if the call wasn't canceled
        if (!call.isCanceled()) {
            continuation.resume(response)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // Don't propagate failure if coroutine was cancelled
        if (continuation.isCancelled) return

        // mapException uses the request data to turn the IOException into the error the caller
        // receives.
        continuation.resumeWithException(mapException(requestData, e))
    }
}
