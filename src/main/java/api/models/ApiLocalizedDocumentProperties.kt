/*
 * Decodes a document's properties object: its drillable flag and drive item type.
 */
package api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent "drillable" becomes false, but an explicit null stays null.
 */
@Serializable
data class ApiLocalizedDocumentProperties(
    @SerialName("drillable")
    val isDrillable: Boolean? = false,
    @SerialName("type")
    val type: DriveItemType? = null
)
