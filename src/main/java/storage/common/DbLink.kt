/*
 * Serializable link record in which only url is required and the other fields default to null.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not this package path, names the type when it is encoded.
 */
@Serializable
@SerialName("com.calvinor.storage.common.DbLink")
data class DbLink(
    val title: String? = null,
    val description: String? = null,
    val url: String,
    val image: SerializedDbImage? = null,
    val videoId: String? = null
)
