/*
 * Builds the version-2 GET request for every learning catalog category of one organization,
 * localized through a language query parameter.
 */
package api.learning

import api.client.ApiVersion
import api.client.Request

fun allCategories(
    organizationId: String,
    language: String
): Request = Request.GetRequest(
    path = "organizations/$organizationId/learning/centaurus/api/catalog/v2/categories/all",
    body = null,
    version = ApiVersion.V2,
    queryParams = mapOf(
        "language" to language,
    )
)
