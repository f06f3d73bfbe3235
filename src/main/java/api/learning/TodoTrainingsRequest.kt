/*
 * Builds a paged version-2 GET request for an organization's to-do trainings; offset and limit are
 * sent as decimal strings alongside language.
 */
package api.learning

import api.client.ApiVersion
import api.client.Request

fun todoTrainings(
    organizationId: String,
    language: String,
    offset: Int,
    limit: Int
): Request = Request.GetRequest(
    path = "organizations/$organizationId/learning/centaurus/api/catalog/v2/trainings/todo",
    body = null,
    version = ApiVersion.V2,
    queryParams = mapOf(
        "language" to language,
        "offset" to offset.toString(),
        "limit" to limit.toString()
    )
)
