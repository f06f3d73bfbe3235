/*
 * One serializable entry in a batch request body.
 */
package cyvonor

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCyvoNorBodyRequest(
    val identifier: String,
    val method: String,
    val params: Map<String, String>,
    val url: String
)
