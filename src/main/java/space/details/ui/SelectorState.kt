/*
 * Either Idle, which hides the selector sheet, or Data, which shows its items and holds a cancel
 * callback.
 */
package space.details.ui

import app.core.fn.ActionCallback

public sealed class SelectorState {
	// Used to Display selector.
	public data class Data(
		val uiBottomSheetItems: List<UiBottomSheetItem>,
		val onCanceled:         ActionCallback,
	) : SelectorState()

	public data object Idle : SelectorState()
}
