/*
 * Serializable model with a required id and title, registered under a fixed serial name.
 */
package microapp2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.microapp.data.network.model.Details")
data class Details(
        val id: String,
        val title: String
)
