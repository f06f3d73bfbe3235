/*
 * Holds three optional community permission flags for kotlinx.serialization; any flag missing from
 * the input decodes as null.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiCommunityPermissions")
public data class ApiCommunityPermissions(
    val canContribute: Boolean? = null,
    val canRequestMembership: Boolean? = null,
    val canSubscribe: Boolean? = null,
)
