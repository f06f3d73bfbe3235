/*
 * Serializable display mode, small or cover, stored by entry name under a fixed serial name.
 */
package app.garrivio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.garrivio.DbDisplayType")
enum class DbDisplayType {
    SMALL,
    COVER
}
