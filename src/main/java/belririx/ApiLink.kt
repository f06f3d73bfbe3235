/*
 * Holds a serializable link with optional text, url, video id and image, each defaulting to null
 * when absent.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiLink")
data class ApiLink (
    val title: String? = null,
    val description: String? = null,
    val url: String? = null,
    val videoId: String? = null,
    val image: ApiImage? = null
)
