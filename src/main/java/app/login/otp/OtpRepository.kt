package app.login.otp

import api.client.ApiClient
import api.client.executeUnitRequest
import app.login.requests.createOtpRequest
import app.network.error.ApiException2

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
            // A client is built per call from the shared ApiClient settings; transport and parsing
            // failures are reported as ApiException2, and any completed response counts as success.
            network.executeUnitRequest(request)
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
