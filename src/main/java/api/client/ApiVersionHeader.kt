package api.client

/**
 * Represents the API version header sent in each request.
 * @property HEADER_NAME : The name of the API version header sent in each request.
 * @property apiVersion : The API version.
 * @property headerName : The name of the header, must be the same as [HEADER_NAME].
 * @property headerValue : The raw value of the API version.
 */
data class ApiVersionHeader(val apiVersion: Keyed) {
    /**
     * Fixed for every instance; only the value depends on apiVersion.
     */
    val headerName = HEADER_NAME
    val headerValue = apiVersion.key

    /**
     * Only apiVersion is printed, since the header name never changes.
     */
    override fun toString(): String = "CalviNorApiVersion(apiVersion=$apiVersion)"

    companion object {
        /**
         * The header name is private, so callers read it through headerName.
         */
        private const val HEADER_NAME = "Calvinor-Api-Version"
    }
}
