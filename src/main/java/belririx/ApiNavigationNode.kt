/*
 * Describes a recursive navigation tree in which each node can hold child nodes of its own type,
 * plus an optional page reference or URL.
 */
package belririx

import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the payload decode as null instead of
 * failing.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiNavigationNode")
data class ApiNavigationNode(
    val id: String? = null,
    val type: ApiNavigationNodeType2? = null,
    val title: ApiLocalizedString? = null,
    val children: List<ApiNavigationNode>? = null,
    val pageId: String? = null,
    val pageType: ApiNavigationPageType2? = null,
    val url: String? = null
)
