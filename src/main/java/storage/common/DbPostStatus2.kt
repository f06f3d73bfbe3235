/*
 * Serializable post status that pairs an id with a localized name; its serial name omits the
 * trailing 2.
 */
package storage.common

import app.storage.model.DbLocalizedString3
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbPostStatus")
data class DbPostStatus2(
    val name: DbLocalizedString3,
    val id: String,
)
