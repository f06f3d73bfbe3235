package net.ellazo

import app.network.error.ApiErrorResponse

/**
 * Outcome of a backend call.
 */
sealed class ApiResult {
    /**
     * Failed call.
     *
     * @property status response status, when known.
     * @property headers response headers.
     * @property body decoded error body.
     */
    data class Error(
        val status: Int?,
        val headers: Map<String, String>?,
        val body: ApiErrorResponse?
    ) : ApiResult()

    /**
     * Successful call.
     *
     * @property status response status, when known.
     * @property headers response headers.
     * @property body decoded response body.
     */
    data class Success(
        val status: Int?,
        val headers: Map<String, String>?,
        val body: Any?
    ) : ApiResult()
}
