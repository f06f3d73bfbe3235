/*
 * Pairs one notification id with its action state, exposed as a UI state.
 */
package notification.action

import app.store3.UiState

data class NotificationOperationState(
    val id: String,
    val state: BulkActionState
) : UiState
