package app.ui.chip

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The chip's fixed sizes (Chip is 32dp high: a fully rounded corner and one line of caption text).
 */
object ChipTokens {
    val cornerRadius = 16.dp
    val lineHeight = 16.sp
}
