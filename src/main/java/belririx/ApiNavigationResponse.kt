/*
 * Top-level navigation payload: a node type plus child nodes, both nullable.
 */
package belririx

import kotlinx.serialization.Serializable

@Serializable
data class ApiNavigationResponse(
    val type: ApiNavigationNodeType2? = null,
    val children: List<ApiNavigationNode>? = null
)
