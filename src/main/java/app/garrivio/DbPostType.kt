/*
 * Serializable enum of post kinds, encoded by entry name under a fixed serial name rather than the
 * Kotlin package.
 */
package app.garrivio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Post type.
 */
@Serializable
@SerialName("com.calvinor.storage.features.garrivio.DbPostType")
enum class DbPostType {
    DEFAULT,
    EVENT,
    IDEA,
    QUESTION
}
