/*
 * Shows a dialog where the user writes a new answer or edits an existing one, starting from
 * initMessage. The draft lives in local state. Confirming sends the draft to onNewAnswer and then
 * closes through onDismiss. Cancelling or dismissing only calls onDismiss. AnswerSlots supplies
 * the button labels and the text field's inner layout.
 */
package app.answer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import app.R
import theme.AppTheme
import app.widget.AnswerTextField

@Composable
fun answerDialogContent(
    initMessage: String,
    onDismiss: () -> Unit,
    onNewAnswer: (String) -> Unit
) {
    // The draft is remembered, so a later change to initMessage does not reset what the user
    // typed.
    var answer by remember { mutableStateOf(initMessage) }
    // The same remembered FocusRequester must be both attached to the field and requested below,
    // or requestFocus has nothing to target.
    val focusRequester = remember { FocusRequester() }

    val primary = AppTheme.colors.primary

    // Confirm stays disabled while the draft is blank, so an answer of only spaces cannot be sent,
    // and its disabled label shows primary at half alpha.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onNewAnswer(answer)
                    onDismiss()
                },
                enabled = !answer.isBlank(),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = primary,
                    disabledContentColor = primary.copy(alpha = 0.5f)
                ),
                content = AnswerSlots.confirmLabelSlot
            )
        },
        dismissButton = {
            TextButton(
                onClick = { onDismiss() },
                colors = ButtonDefaults.textButtonColors(
                    contentColor = primary
                ),
                content = AnswerSlots.dismissLabelSlot
            )
        },
        // A blank initial message means a new answer is being written, otherwise an existing one is edited
        title = { Text(
            text = stringResource(
                if (initMessage.isBlank()) R.string.answer_dialog_title_new else R.string.answer_dialog_title_edit
            ),
            color = AppTheme.colors.onSurface
        ) },
        text = {
            AnswerTextField(
                value = answer,
                onValueChange = { answer = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                innerTextField = AnswerSlots.innerTextFieldSlot
            )

            LaunchedEffect(Unit) {
                // Keyed on Unit, focus is requested once when the dialog enters composition rather
                // than after every keystroke.
                focusRequester.requestFocus()
            }
        },
        containerColor = AppTheme.colors.surface
    )
}
