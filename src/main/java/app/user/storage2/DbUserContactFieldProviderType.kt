/*
 * Serializable provider kinds a contact field may name; that field itself is nullable.
 */
package app.user.storage2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.user.DbUserContactFieldProviderType")
enum class DbUserContactFieldProviderType {
    TEAMS,
    FACEBOOK,
    SLACK,
    OTHERS
}
