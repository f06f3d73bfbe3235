package app.login.otp

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.error.RequestContext
import app.login.requests.createOrganizationRequest
import app.network.error.ApiException2
import domain.SynRegion
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import api.login.ApiSynSelectorResponse
import api.login.ApiSynType

class SynSelectorRepository(
    private val network: ApiClient,
    private val synSelector: RequestContext?,
) : AsyncReader {
    /**
     * Without a RequestContext or slug no request is made and the region defaults to WORLD.
     */
    override suspend fun read(): SynResult {
        val slug: String = synSelector?.organizationId ?: return SynResult.SynSuccess(
            synType = SynRegion.WORLD
        )
        val request = createOrganizationRequest(slug)

        return try {
            val builder = ApiRequestBuilder(
                network.environment.title,
                network.jwtStorage,
                request,
                network.userAgent,
                network.userLanguage,
            )
            val client = network.createHttpClient(null)
            // Transport and parsing failures are reported as ApiException2
            val result = try {
                // A body that cannot be parsed as ApiSynSelectorResponse raises JsonConvertException,
                // reported as Serialization.
                client.request(builder.buildRequest()).body<ApiSynSelectorResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvertException("JsonConvertException: " + e.message, e.cause?.message)
            } catch (e: IOException) {
                throw ApiException2.ConnectionException("NoConnectionException: " + e.message, e.cause?.message)
            } catch (e: ApiException2) {
                // Rethrown as is; otherwise the catch-all below would turn a typed ApiException2
                // into Unknown.
                throw e
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw ApiException2.UnknownException("UnknownException: " + e.message, e.cause?.message)
            } finally {
                client.close()
            }

            // Exhaustive over ApiSynType, so adding a value there fails compilation until it is
            // mapped to a SynRegion.
            val synType = when (result.result) {
                ApiSynType.WORLD -> SynRegion.WORLD
                ApiSynType.CHINA -> SynRegion.CHINA
            }
            SynResult.SynSuccess(
                synType = synType
            )
        } catch (e: ApiException2) {
            // Every ApiException2 from building or sending the request ends here; read() does not
            // rethrow it.
            SynResult.SynFailure(
                errorCode = e.code,
                errorMsg = e.message,
                errorInfo = e.info
            )
        }
    }
}
