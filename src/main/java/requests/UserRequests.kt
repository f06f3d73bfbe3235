/*
 * Builds the request that fetches one user by account id with a fixed comma-separated fields list.
 */
package requests

import api.client.ApiVersion
import api.client.Request

fun userGetRequest(
    accountId: String,
): Request {
    // The account id goes in the uid parameter rather than id, unlike in customerGetRequest.
    val params = mapOf(
        "uid" to accountId,
        "fields" to listOf(
            "id",
            "uid",
            "uuid",
            "accountType",
            "canAccessSA",
            "apiProfile",
            "customer",
            "email",
            "firstName",
            "fullName",
            "isSuperAdmin",
            "lang",
            "lastName",
            "settings",
            "garriLioRoles",
            "socialNetworkAccesses",
        ).joinToString(separator = ","),
    )

    // Sent under ApiVersion.V1, like the customer request.
    return Request.HeadRequest(
        path = "user/get",
        version = ApiVersion.V1,
        queryParams = params,
    )
}
