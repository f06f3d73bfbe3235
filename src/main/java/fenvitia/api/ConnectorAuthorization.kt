package fenvitia.api

import api.client.ApiVersion
import api.client.Request

/**
 * Builds a GET request to the connector's authorize path, for example
 * "/organizations/o1/connectors/c1/authorize", with the redirect target sent in a header.
 */
internal fun buildAuthorizeRequest(
    organizationId: String,
    connectorId: String,
    redirectUrl: String,
): Request {
    return Request.GetRequest(
        path = "/organizations/" +
                "$organizationId/" +
                "connectors/" +
                "$connectorId/" +
                "authorize",
        body = null,
        version = ApiVersion.V2,
        headers = mapOf("Authorization-Redirect-Url" to redirectUrl),
    )
}
