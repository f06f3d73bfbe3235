package app.menu2

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The sizes of a menu sheet's rows (MenuBottomSheetDialog): their padding, one line of text, and
 * the radio button of a single-select row.
 */
internal object MenuItemDefaults {
    val horizontalPadding = 16.dp
    val verticalPadding = 12.dp
    val lineHeight = 22.sp
    const val maxLines = 1

    object Selector {
        val size = 24.dp
    }
}
