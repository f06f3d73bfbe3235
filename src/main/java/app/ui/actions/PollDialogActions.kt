/*
 * Groups the poll dialog's callbacks into one value: four take an untyped payload, and one
 * dismisses the dialog.
 */
package app.ui.actions

import app.core.fn.ActionCallback
import app.core.fn.Next

data class PollDialogActions(
    val onAttachmentPickerAction: Next<Any>,
    val onAttachmentsChanged: Next<Any>,
    val onAttachmentItemSelected: Next<Any>,
    val onAttachmentsSubmitted: Next<Any>,
    val onDismissPollDialog: ActionCallback
)
