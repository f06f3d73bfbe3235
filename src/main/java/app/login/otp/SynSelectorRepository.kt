package app.login.otp

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.error.RequestContext
import app.login.requests.createOrganizationRequest
import app.network.error.ApiException
import domain.SynRegion
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import api.login.SynSelectorResponse
import api.login.SynType

class SynSelectorRepository(
    private val network: ApiClient,
    private val synSelector: RequestContext?,
) : AsyncReader {
    /**
     * Without a RequestContext or slug no request is made and the region defaults to WORLD.
     */
    override suspend fun read(): SynResult {
        val slug: String = synSelector?.slug ?: return SynResult.SynSuccess(
            synType = SynRegion.WORLD
        )
        val request = createOrganizationRequest(slug)

        return try {
            val builder = ApiRequestBuilder(
                network.environment.baseUrl,
                network.authenticator,
                request,
                network.userAgent,
                network.requestOptions,
            )
            val client = network.httpClient(null)
            // Transport and parsing failures are reported as ApiException
            val result = try {
                // A body that cannot be parsed as SynSelectorResponse raises JsonConvertException,
                // reported as Serialization.
                client.request(builder.build()).body<SynSelectorResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException.Serialization("JsonConvertException: " + e.message, e.cause?.message)
            } catch (e: IOException) {
                throw ApiException.NoConnection("NoConnectionException: " + e.message, e.cause?.message)
            } catch (e: ApiException) {
                // Rethrown as is; otherwise the catch-all below would turn a typed ApiException
                // into Unknown.
                throw e
            } catch (e: Exception) {
                throw ApiException.Unknown("UnknownException: " + e.message, e.cause?.message)
            }

            // Exhaustive over SynType, so adding a value there fails compilation until it is
            // mapped to a SynRegion.
            val synType = when (result.result) {
                SynType.WORLD -> SynRegion.WORLD
                SynType.CHINA -> SynRegion.CHINA
            }
            SynResult.SynSuccess(
                synType = synType
            )
        } catch (e: ApiException) {
            // Every ApiException from building or sending the request ends here; read() does not
            // rethrow it.
            SynResult.SynFailure(
                errorCode = e.code,
                errorMsg = e.message,
                errorInfo = e.info
            )
        }
    }
}
