/*
 * Identifies a site by id, name and slug; every field is optional and defaults to null.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiSite")
public data class ApiSite(
    val id: String? = null,
    val name: String? = null,
    val slug: String? = null,
)
