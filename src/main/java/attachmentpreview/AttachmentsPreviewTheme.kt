/*
 * Builds the attachment-preview theme, which holds only the audio-recording preview theme and
 * passes its dark flag, action row config and colors straight through to that theme's factory.
 */
package attachmentpreview

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import theme.ActionRowConfig
import theme.RecordingColors

data class AttachmentsPreviewTheme(
    val audioRecording: AudioRecordingAttachmentPreviewTheme
) {

    companion object {
        /**
         * Composable because the default reads the system dark setting; colors default from
         * darkTheme, so passing darkTheme alone also switches the palette.
         */
        @Composable
        fun create(
            darkTheme : Boolean = isSystemInDarkTheme(),
            actionRowConfig: ActionRowConfig = ActionRowConfig.defaultConfig(),
            colors : RecordingColors =
                if (darkTheme) RecordingColors.dark() else RecordingColors.light()
        ) : AttachmentsPreviewTheme {
            return AttachmentsPreviewTheme(
                AudioRecordingAttachmentPreviewTheme.create(
                    darkTheme, actionRowConfig, colors
                )
            )
        }
    }
}
