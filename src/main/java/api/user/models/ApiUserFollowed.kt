/*
 * Holds one nullable follow flag, left null when the field is missing.
 */
package api.user.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiUserFollowed(val followed: Boolean? = null)
