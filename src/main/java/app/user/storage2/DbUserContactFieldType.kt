/*
 * Serializable contact field kinds, stored by constant name, so renaming an entry changes saved
 * data.
 */
package app.user.storage2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.user.DbUserContactFieldType")
enum class DbUserContactFieldType {
    CELLULAR,
    PHONE,
    EMAIL,
    CHAT,
    WEBSITE
}
