package app.header

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Minimum height and headline line height of Header. */
object HeaderDefaults {
    val minHeight = 56.dp
    val lineHeight = 28.sp
}

/** Minimum height and title line height of HeaderLegacy. */
object HeaderLegacyDefaults {
    val minHeight = 48.dp
    val lineHeight = 24.sp
}
