/*
 * Bundles the sizes, paddings, icons, colors and text styles used to draw an audio recording
 * attachment item, and builds one default set through a composable factory. create picks light or
 * dark audio colors from the theme flag and loads the play, pause and content-type painters. It
 * then derives the timer and speed text from the action row text style and assembles everything
 * into one immutable value. Because it calls painterResource and, by default, isSystemInDarkTheme,
 * create can only run inside composition.
 */
package audio.recording

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.ActionRowConfig
import components.AudioButton
import components.AudioColors
import components.AudioTextStyle
import components.ComponentPadding
import components.ComponentSize
import components.ContentTypeIcon
import components.WaveformSliderColors
import components.WaveformSliderStyle
import app.res.DrawableIds

/**
 * Holds one value per visual part of the item: nine properties in all. As a data class it supports
 * copy, so a caller can change one part, such as tailWidth, and keep the rest of a created theme.
 */
internal data class AudioRecordingAttachmentTheme(
    /** Overall size of the audio item. */
    val size: ComponentSize,
    /** Padding of the audio item. */
    val padding: ComponentPadding,
    /** Styling for the button that starts the playback. */
    val playButton: AudioButton,
    val pauseButton: AudioButton,
    /** Styling for the text that shows the timer. */
    val timerStyle: AudioTextStyle,
    /** Styling for the waveform that shows the audio progress. */
    val waveformSliderStyle: WaveformSliderStyle,
    val tailWidth: Dp,
    /** Styling for the button that changes the playback speed. */
    val speedButton: AudioTextStyle,
    val contentTypeIcon: ContentTypeIcon,
) {
    /**
     * Naming the companion Factory lets callers write AudioRecordingAttachmentTheme.create(...);
     * the public modifier is still bounded by the internal class, so create is usable only within
     * the module.
     */
    public companion object Factory {
        /**
         * The audioColors default is computed from isDarkTheme, so passing isDarkTheme = true
         * alone yields darkColors(), while an explicit audioColors wins over both.
         */
        @Composable
        @Suppress("MagicNumber", "LongMethod")
        public fun create(
            isContinuousMessage: Boolean,
            isDarkTheme: Boolean = isSystemInDarkTheme(),
            actionRowConfig: ActionRowConfig = ActionRowConfig.defaultConfig(),
            audioColors: AudioColors = if (isDarkTheme) AudioColors.darkColors() else AudioColors.lightColors(),
        ): AudioRecordingAttachmentTheme {
            // The whole item is 60dp high; after the 2dp top and 2dp bottom padding, 56dp remain
            // for the content.
            val size = ComponentSize.height(60.dp)
            // Only the start, top and bottom are inset; the end inset is 0dp.
            val padding = ComponentPadding(
                start = 8.dp,
                top = 2.dp,
                end = 0.dp,
                bottom = 2.dp,
            )
            // Play and pause differ only in their painter, so toggling between them keeps the same
            // 36dp button with a 24dp icon.
            val playButton = AudioButton(
                size = ComponentSize.square(36.dp),
                padding = ComponentPadding.Default,
                icon = ContentTypeIcon(
                    icon = painterResource(id = DrawableIds.playIcon),
                    iconTint = Color.a(),
                    size = ComponentSize.square(24.dp),
                ),
            )
            val pauseButton = AudioButton(
                size = ComponentSize.square(36.dp),
                padding = ComponentPadding.Default,
                icon = ContentTypeIcon(
                    icon = painterResource(id = DrawableIds.pauseIcon),
                    iconTint = Color.a(),
                    size = ComponentSize.square(24.dp),
                ),
            )
            // Keeps the action row text style unchanged and uses the same 36dp square as the play
            // and pause buttons.
            val speedButton = AudioTextStyle(
                size = ComponentSize.square(36.dp),
                padding = ComponentPadding.Default,
                color = Color.h(),
                textStyle = actionRowConfig.textStyle,

            )
            // 36dp matches the button height, and its colors come from the same audioColors, so
            // the waveform follows the light or dark choice.
            val waveformSliderStyle = WaveformSliderStyle(
                height = 36.dp,
                colors = WaveformSliderColors.defaultColors(audioColors),
            )
            // Unlike the speed button, this overrides the text color with audioColors.textColor
            // via copy, so the timer text changes with the palette while its font settings stay
            // shared.
            val timerStyle = AudioTextStyle(
                size = ComponentSize.width(48.dp),
                padding = ComponentPadding.Default,
                color = Color.g(),
                textStyle = actionRowConfig.textStyle.copy(color = audioColors.textColor),
            )
            // Sized with two different dimensions, unlike the square button icons.
            val contentTypeIcon = ContentTypeIcon(
                icon = painterResource(id = DrawableIds.contentTypeIcon),
                iconTint = Color.g(),
                size = ComponentSize(34.dp, 40.dp),
            )



            // tailWidth is set inline to 48dp, the same value as the timer width.
            return AudioRecordingAttachmentTheme(
                size = size,
                padding = padding,
                playButton = playButton,
                pauseButton = pauseButton,
                timerStyle = timerStyle,
                waveformSliderStyle = waveformSliderStyle,
                tailWidth = 48.dp,
                speedButton = speedButton,
                contentTypeIcon = contentTypeIcon,
            )
        }
    }
}
