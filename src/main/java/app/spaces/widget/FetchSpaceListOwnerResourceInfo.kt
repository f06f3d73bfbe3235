/*
 * Serializable owner descriptor sent beside a widget query; it names the space as owner resource,
 * carries the site instance, and always encodes its owner type as "community".
 */
package app.spaces.widget

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields are private, so callers can only construct and encode it.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.calvinor.network.features.spaces.models.FetchSpaceListOwnerResourceInfo")
class FetchSpaceListOwnerResourceInfo(
    private val ownerResourceId: String,
    private val properties: OwnerResourceInfoProperties,
) {
    // Always written, even when the format skips default values.
    @EncodeDefault
    private val ownerResourceType: String = "community"
}
