/*
 * Serializable record of two independent flags, subscribed and notified, stored under a fixed
 * serial name; either may be true without the other.
 */
package app.garrivio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.garrivio.DbSpaceSubscriptions")
data class DbSpaceSubscriptions(val isNotified: Boolean, val isSubscribed: Boolean)
