package app.login.otp

import api.client.ApiClient
import api.client.executeRequest
import app.error.RequestContext
import app.login.requests.createOrganizationRequest
import app.network.error.ApiException2
import domain.SynRegion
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
            // Transport and parsing failures are reported as ApiException2; a body that cannot be
            // parsed as ApiSynSelectorResponse is reported as Serialization.
            val result = network.executeRequest<ApiSynSelectorResponse>(request)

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
