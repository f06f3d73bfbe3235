/*
 * Describes one outgoing API call as a sealed hierarchy, so a `when` over Request can cover every
 * case without an else branch. Each subclass passes its fixed HTTP method to the base constructor.
 * The defaults are a secure call, ApiVersion.V1, a dated version header, and null id, query
 * parameters and headers, so callers mostly supply only path and body.
 */
package api.client

import io.ktor.http.HttpMethod

sealed class Request(
    val method: HttpMethod,
) {
    abstract val id: String?
    abstract val calvinorVersion: ApiVersionHeader
    abstract val headers: Map<String, String>?
    abstract val isSecure: Boolean
    abstract val path: String
    /**
     * GET, DELETE and PUT take a nullable body with no default, so callers must pass it, even if
     * only null.
     */
    abstract val body: String?
    abstract val version: ApiVersion
    abstract val queryParams: Map<String, String>?

    class GetRequest(
        override val isSecure: Boolean = true,
        override val id: String? = null,
        override val path: String,
        override val body: String?,
        override val version: ApiVersion = ApiVersion.V1,
        override val queryParams: Map<String, String>? = null,
        override val calvinorVersion: ApiVersionHeader = ApiVersionHeader(DatedApiVersion.Version20230308),
        override val headers: Map<String, String>? = null,
    ) : Request(HttpMethod.Get)

    /**
     * HEAD has no body parameter.
     */
    class HeadRequest(
        override val isSecure: Boolean = true,
        override val id: String? = null,
        override val path: String,
        override val version: ApiVersion = ApiVersion.V1,
        override val calvinorVersion: ApiVersionHeader = ApiVersionHeader(DatedApiVersion.Version20230308),
        override val queryParams: Map<String, String>? = null,
        override val headers: Map<String, String>? = null,
    ) : Request(HttpMethod.Head) {
        // Fixed to null for every HEAD request.
        override val body: String? = null
    }

    class DeleteRequest(
        override val isSecure: Boolean = true,
        override val id: String? = null,
        override val path: String,
        override val body: String?,
        override val version: ApiVersion = ApiVersion.V1,
        override val queryParams: Map<String, String>? = null,
        override val calvinorVersion: ApiVersionHeader = ApiVersionHeader(DatedApiVersion.Version20230308),
        override val headers: Map<String, String>? = null,
    ) : Request(HttpMethod.Delete)

    /**
     * The non-null String narrows the base type, so a POST cannot be built without a body.
     */
    class PostRequest(
        override val isSecure: Boolean = true,
        override val id: String? = null,
        override val path: String,
        override val body: String,
        override val version: ApiVersion = ApiVersion.V1,
        override val queryParams: Map<String, String>? = null,
        override val calvinorVersion: ApiVersionHeader = ApiVersionHeader(DatedApiVersion.Version20230308),
        override val headers: Map<String, String>? = null,
    ) : Request(HttpMethod.Post)

    class PutRequest(
        override val isSecure: Boolean = true,
        override val id: String? = null,
        override val path: String,
        override val body: String?,
        override val version: ApiVersion = ApiVersion.V1,
        override val queryParams: Map<String, String>? = null,
        override val calvinorVersion: ApiVersionHeader = ApiVersionHeader(DatedApiVersion.Version20230308),
        override val headers: Map<String, String>? = null,
    ) : Request(HttpMethod.Put)
}
