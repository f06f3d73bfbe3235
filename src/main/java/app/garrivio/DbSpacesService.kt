/*
 * Serializable description of one spaces service: its type plus optional homepage and drive folder
 * details.
 */
package app.garrivio

import kotlinx.serialization.Serializable
import storage.common.DriveProvider

@Serializable
data class DbSpacesService(
    val type: DbSpacesServiceType,
    val homepageUrl: String? = null,
    val driveFolderUrl: String? = null,
    val driveFolderSource: DriveProvider? = null,
)
