/*
 * Serializable set of parent kinds; DbParent.type holds one of these values.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbParentType")
enum class DbParentType {
    COMMUNITY,
    SPACE,
    VIDEO_GALLERY,
    SITE_PARENT,
}
