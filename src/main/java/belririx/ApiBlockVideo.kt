/*
 * Serializable video record in which every field has a default, so decoding tolerates absent keys;
 * every field is nullable except duration, which falls back to 0.
 */
package belririx

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockVideo")
data class ApiBlockVideo(
    val playVideoId: String? = null,
    val author: ApiAuthor? = null,
    val createdAt: Instant? = null,
    val thumbnail: ApiImage? = null,
    val title: String? = null,
    val views: Long? = null,
    val site: ApiSite? = null,
    val duration: Long = 0,
    val description: String? = null
) {
    /**
     * Empty companion gives extension functions an ApiBlockVideo.Companion receiver.
     */
    companion object;
}
