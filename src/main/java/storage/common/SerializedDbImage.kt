/*
 * Serializable image reference by URL; height and width default to null when absent from input.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.SerializedDbImage")
data class SerializedDbImage(
    val url: String,
    val height: Int? = null,
    val width: Int? = null,
)
