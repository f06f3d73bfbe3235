/*
 * Holds one bottom-sheet row: text, optional icon, and click action.
 */
package space.details.ui

import app.text.ResourceOrString

public data class UiBottomSheetItem(
    val text: ResourceOrString,
    val icon: Int?,
    val onClick: () -> Unit,
)
