/*
 * Metadata upload outcome: feature disabled, no stored owner, the playable video, or an error
 * message.
 */
package videomodel

import app.util3.ErrorMessage
import app.video.state.PlayVideo

sealed class MetadataUploadResult {
    object Disabled : MetadataUploadResult()

    object NoOwner : MetadataUploadResult()

    data class Success(val video: PlayVideo) : MetadataUploadResult()

    data class Error(val error: ErrorMessage) : MetadataUploadResult()
}
