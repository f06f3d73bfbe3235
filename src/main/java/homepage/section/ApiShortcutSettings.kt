/*
 * Shortcut settings with an optional directory preview, null when the payload omits it.
 */
package homepage.section

import app.directory.models.ApiDirectoryPreview
import kotlinx.serialization.Serializable

@Serializable
data class ApiShortcutSettings(

    val directoryPreview: ApiDirectoryPreview? = null
)
