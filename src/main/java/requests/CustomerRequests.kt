/*
 * Builds the request that fetches one customer record by organisation id with a fixed set of
 * fields.
 */
package requests

import api.client.ApiVersion
import api.client.Request

fun customerGetRequest(
    organisationId: String,
): Request {
    // The fields list is joined into one comma-separated value, so the query carries id and
    // fields=id,uid,uuid,...,websiteUrls.
    val params = mapOf(
        "id" to organisationId,
        "fields" to listOf(
            "id",
            "uid",
            "uuid",
            "cellUrl",
            "defaultInstance",
            "defaultHosts",
            "enabledFeatures",
            "hasTermsAndConditions",
            "hosts",
            "mobileCustomization",
            "mobileInstanceKeys",
            "mobileSearchInstanceKeys",
            "name",
            "properties",
            "slug",
            "socialNetworkCapabilities",
            "socialNetworkSettings",
            "websiteUrls"
        ).joinToString(separator = ","),
    )

    // The path and API version are fixed; only the id varies.
    return Request.HeadRequest(
        path = "customer/get",
        version = ApiVersion.V1,
        queryParams = params,
    )
}
