/*
 * Serializable content type with an optional id and a localized name, both null by default,
 * written under a fixed serial name.
 */
package belririx

import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiContentType")
data class ApiContentType(
    val id: String? = null,
    val name: ApiLocalizedString? = null
) {
    companion object
}
