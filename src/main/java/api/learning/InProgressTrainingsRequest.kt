/*
 * Builds a paged version-2 GET request that lists an organization's in-progress trainings, sending
 * language, offset and limit as string query parameters.
 */
package api.learning

import api.client.ApiVersion
import api.client.Request

fun inProgressTrainings(
    organizationId: String,
    language: String,
    offset: Int,
    limit: Int
): Request = Request.GetRequest(
    path = "organizations/$organizationId/learning/centaurus/api/catalog/v2/trainings/in-progress",
    body = null,
    version = ApiVersion.V2,
    queryParams = mapOf(
        "language" to language,
        "offset" to offset.toString(),
        "limit" to limit.toString()
    )
)
