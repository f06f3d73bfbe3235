/*
 * Names the two stored rendering contexts, serialized under a fixed name.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbRenderingType")
enum class DbRenderingType {
    COMMUNITY,
    SPACE
}
