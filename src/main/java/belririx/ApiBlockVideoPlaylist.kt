/*
 * Holds a video playlist block as decoded from network data; every field is nullable with a null
 * default, so a payload missing any key still decodes.
 */
package belririx

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName pins the serial type name, so moving or renaming the Kotlin class does not change it.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockVideoPlaylist")
data class ApiBlockVideoPlaylist(
    val playVideoPlaylistId: String? = null,

    val author: ApiAuthor? = null,
    val thumbnail: ApiImage? = null,
    val title: String? = null,
    val videoCount: Long? = null,
    val site: ApiSite? = null,
    val description: String? = null,
) {
    companion object
}
