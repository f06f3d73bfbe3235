package dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.runtime.Composable

/**
 * Shows its content in a modal bottom sheet while isVisible. A swipe down, a tap outside or the
 * back press closes it without a choice, which onDismiss hears as true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showBottomSheet(
    isVisible: Boolean,
    onDismiss: (Boolean) -> Unit,
    properties: ModalBottomSheetProperties = ModalBottomSheetProperties(),
    content: @Composable ColumnScope.() -> Unit,
) {
    if (isVisible) {
        ModalBottomSheet(
            onDismissRequest = { onDismiss(true) },
            properties = properties,
            content = content,
        )
    }
}
