/*
 * Serializable site record with a required id, where name and slug default to null.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbSite")
data class DbSite(
    val id: String,
    val name: String? = null,
    val slug: String? = null,
)
