package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The site a stored block was published on; name and slug may be absent.
 */
@Serializable
@SerialName("com.calvinor.storage.common.PageSite")
data class PageSite(
    val id: String,
    val name: String? = null,
    val slug: String? = null,
)
