/*
 * Serializable set of extension categories; USER_QUICK_ACTION is its only value.
 */
package app.user.storage2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.user.DbUserExtensionCategory")
enum class DbUserExtensionCategory {
    USER_QUICK_ACTION
}
