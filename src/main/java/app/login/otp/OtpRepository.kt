package app.login.otp

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.login.requests.createOtpRequest
import app.network.error.ApiException2
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal class OtpRepository(
    private val network: ApiClient,
    private val packageNames: List<String>,
) : AsyncStringReader {

    /**
     * Never throws an ApiException2: every one is turned into OtpFailure; success carries no data
     * from the body.
     */
    override suspend fun read(otpToken: String): OtpResult {
        val request = createOtpRequest(
            email = otpToken,
            packageNames = packageNames
        )
        return try {
            val builder = ApiRequestBuilder(
                network.environment.title,
                network.jwtStorage,
                request,
                network.userAgent,
                network.userLanguage,
            )
            // A fresh client and builder are created per call from the shared ApiClient settings.
            val client = network.createHttpClient(null)
            // Transport and parsing failures are reported as ApiException2
            try {
                // The body is read only to complete the exchange; its content is discarded and any
                // completed response counts as success.
                client.request(builder.buildRequest()).body<HttpResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvertException("JsonConvertException: " + e.message, e.cause?.message)
            } catch (e: IOException) {
                throw ApiException2.ConnectionException("NoConnectionException: " + e.message, e.cause?.message)
            } catch (e: ApiException2) {
                // Already typed errors are rethrown unchanged so the generic branch below does not
                // rewrap them as Unknown.
                throw e
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other exception becomes Unknown, keeping the cause's message as info, e.g.
                // "UnknownException: timeout".
                throw ApiException2.UnknownException("UnknownException: " + e.message, e.cause?.message)
            } finally {
                client.close()
            }
            OtpResult.OtpSuccess
        } catch (e: ApiException2) {
            OtpResult.OtpFailure(
                errorCode = e.code,
                errorMsg = e.message,
                errorInfo = e.info,
            )
        }
    }
}
