/*
 * Stand-in for Stream Chat's Compose theme (io.getstream.chat.android.compose.ui.theme, v6 names):
 * the colours the app reads; see ChannelList.kt.
 */
package io.getstream.chat.android.compose.ui.theme

import androidx.compose.ui.graphics.Color

object ChatTheme {
    val colors: StreamColors = StreamColors()
}

data class StreamColors(val appBackground: Color = Color.White)
