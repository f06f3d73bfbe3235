/*
 * Serializable holder for the site identifier sent as the owner's instance property.
 */
package app.spaces.widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.spaces.models.OwnerResourceInfoProperties")
class OwnerResourceInfoProperties(
    private val instance: String,
)
