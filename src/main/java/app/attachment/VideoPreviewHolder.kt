/*
 * Shows VideoPreviewIndicator only when the file type is exactly "video"; otherwise it draws
 * nothing.
 */
package app.attachment

import androidx.compose.runtime.Composable
import preview.VideoPreviewIndicator

object VideoPreviewHolder {

    internal val videoPreview = @Composable { file_type: String ->
        if(file_type == "video") {
            VideoPreviewIndicator()
        }
    }
}
