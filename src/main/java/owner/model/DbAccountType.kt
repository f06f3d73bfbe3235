/*
 * Enumerates account kinds; each value is encoded by its constant name, so renaming one changes
 * stored data.
 */
package owner.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.owner.model.DbAccountType")
enum class DbAccountType {
    GOOGLE,
    MICROSOFT,
    EXTERNAL
}
