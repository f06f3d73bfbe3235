/*
 * Describes a widget's settings for kotlinx serialization. Optional filters and ordering are left
 * out of the encoded output while they are null, whereas maxNumber, displayType and communityIds
 * must always be given. Three body properties have fixed defaults and are always encoded.
 */
package app.spaces.widget

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isMain is encoded under the key is_main, while the other properties keep their Kotlin names as
 * keys.
 */
@Serializable
@SerialName("com.calvinor.network.features.spaces.models.WidgetProperties")
data class WidgetProperties(
    @SerialName("is_main")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val isMain: Boolean? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val pinnedOnly: Boolean? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val fields: List<String>? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val listOrderDir: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val eventDateFilter: String? = null,
    val maxNumber: Int,
    val displayType: String,
    val communityIds: List<String>,
) {
    // Not constructor parameters, but always written when encoding
    @EncodeDefault
    val viewMode: String = "list"

    @EncodeDefault
    val isContributionFieldDisplayed: Boolean = true

    @EncodeDefault
    val canLoadMore: Boolean = true
}
