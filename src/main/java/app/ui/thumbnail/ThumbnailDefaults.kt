package app.ui.thumbnail

import androidx.compose.ui.unit.dp

/** The corner radius of a rounded thumbnail. */
object ThumbnailDefaults {
    val cornerRadius = 8.dp
}
