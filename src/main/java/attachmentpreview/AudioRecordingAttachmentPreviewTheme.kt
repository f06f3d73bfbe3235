/*
 * Assembles the styling for an audio-recording attachment preview: a fixed 200 by 50 dp area, play
 * and pause buttons, a timer and a waveform slider. Sizes and paddings are hard-coded; only the
 * timer text and waveform colors depend on the given action row config and recording colors. Must
 * run in composition because the button icons are loaded through painterResource.
 */
package attachmentpreview

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import theme.ActionRowConfig
import theme.ButtonIcon
import theme.ButtonStyle
import theme.RecordingColors
import theme.RecordingPadding
import theme.RecordingSize
import theme.TimerStyle
import theme.WaveformColors
import theme.WaveformSliderStyle

data class AudioRecordingAttachmentPreviewTheme(
    val size: RecordingSize,
    val padding: RecordingPadding,
    val playButton: ButtonStyle,
    val pauseButton: ButtonStyle,
    val timerStyle: TimerStyle,
    val waveformSliderStyle: WaveformSliderStyle,
) {

    companion object {
        @Composable
        fun create(
            darkTheme : Boolean = isSystemInDarkTheme(),
            actionRowConfig: ActionRowConfig = ActionRowConfig.defaultConfig(),
            colors : RecordingColors =
                if (darkTheme) RecordingColors.dark() else RecordingColors.light()
        ) : AudioRecordingAttachmentPreviewTheme {
            // The height is used only for the overall preview size.
            val height = 50.dp
            val size = RecordingSize(
                200.dp,
                height
            )
            val padding = RecordingPadding(
                8.dp,
                2.dp,
                0.dp,
                2.dp
            )
            // Play and pause differ only in their drawable: each is a 36 dp square button with no
            // padding around a 24 dp icon, leaving 12 dp spare across each axis.
            val playButton = ButtonStyle(
                RecordingSize.square(36.dp),
                RecordingPadding.zero(),
                ButtonIcon(
                    painterResource(DrawableIds.playIcon),
                    Color.a(),
                    RecordingSize.square(24.dp)
                )
            )
            val pauseButton = ButtonStyle(
                RecordingSize.square(36.dp),
                RecordingPadding.zero(),
                ButtonIcon(
                    painterResource(DrawableIds.pauseIcon),
                    Color.a(),
                    RecordingSize.square(24.dp)
                )
            )
            // The timer keeps the action row's text style and replaces only its color with the
            // recording text color, so font settings follow the action row config.
            val timerStyle = TimerStyle(
                RecordingSize.tall(48.dp),
                RecordingPadding.zero(),
                Color.g(),
                actionRowConfig.textStyle().copy(
                    color = colors.textColor()
                )
            )
            // The slider's 36 dp matches the button size, and its colors come from the same
            // recording palette as the timer text.
            val waveformSliderStyle = WaveformSliderStyle(
                36.dp,
                WaveformColors.fromColors(colors)
            )

            return AudioRecordingAttachmentPreviewTheme(
                size, padding, playButton, pauseButton, timerStyle, waveformSliderStyle
            )
        }
    }
}
