/*
 * Serializable tag of id and label; the companion prebuilds a field selection naming both
 * properties.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.FieldSelection

@Serializable
@SerialName("com.calvinor.network.common.models.ApiPostTag")
data class ApiPostTag(val id: String? = null, val label: String? = null) {
    /**
     * The selection is built once, when the companion initializes, and the same instance is shared
     * by every use.
     */
    companion object {
        /**
         * Field names to fetch for posts tags.
         */
        val fieldNames: FieldSelection = FieldSelection.Builder()
                .add("id")
                .add("label")
                .build()
    }
}
