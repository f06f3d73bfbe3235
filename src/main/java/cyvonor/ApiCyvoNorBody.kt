/*
 * Serializable top-level body of a batch request, holding the request list.
 */
package cyvonor

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCyvoNorBody(
    val requests: List<ApiCyvoNorBodyRequest>
)
