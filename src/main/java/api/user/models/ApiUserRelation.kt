/*
 * Nullable relation model whose reports list holds further relations, so entries can nest
 * recursively.
 */
package api.user.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiUserRelation(
    val isSelf: Boolean? = null,
    val reports: List<ApiUserRelation>? = null,
    val user: ApiUserProfile? = null,
) {
    companion object
}
