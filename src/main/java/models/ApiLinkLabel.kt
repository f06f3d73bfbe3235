/*
 * Pairs a localized label value with an icon string; both default to null, so either key may be
 * absent.
 */
package models

import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiLinkLabel")
data class ApiLinkLabel(
    val value: ApiLocalizedString? = null,
    val icon: String? = null
)
