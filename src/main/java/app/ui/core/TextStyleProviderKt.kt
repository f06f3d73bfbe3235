/*
 * Provides a content color and a text style to composable content; the style is merged over the
 * inherited LocalTextStyle, so any field left unspecified in textStyle keeps its inherited value.
 */
package app.ui.core

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun provideContentColorTextStyle(
    color: Color, textStyle: TextStyle, content: @Composable (() -> Unit)
) {
    val newTextStyle = LocalTextStyle.current.merge(textStyle)
    CompositionLocalProvider(
        LocalContentColor provides color,
        LocalTextStyle provides newTextStyle,
        content = content
    )
}
