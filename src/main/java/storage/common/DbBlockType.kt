/*
 * Lists the stored content block kinds; the fixed serial name keeps encoded values independent of
 * the Kotlin package.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbBlockType")
enum class DbBlockType {
    POST,
    EVENT,
    ARTICLE,
    VIDEO,
    VIDEO_PLAYLIST,
    PAGE,
    SPACE,
    LEARNING
}
