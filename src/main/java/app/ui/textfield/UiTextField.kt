/*
 * Wraps a material TextField whose text is owned by the caller while the cursor selection is kept
 * here in remembered state. Every edit first stores the new selection, then forwards the whole
 * TextFieldValue, so the caller must feed the edited text back through text.
 */
package app.ui.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** A labelled text field of a screen state: the text it shows, what an edit or the keyboard's action does. */
@Composable
fun UiTextField(
    isError: Boolean,
    text: String,
    label: String,
    singleLine: Boolean,
    keyboardOptions: KeyboardOptions,
    onValueChange: (TextFieldValue) -> Unit,
    onImeAction: () -> Unit,
) {
    // The selection starts after the initial text, for "abc" at 3; remember has no key, so later
    // text from the caller keeps the last stored selection.
    var selection by remember { mutableStateOf(TextRange(text.length)) }
    // KeyboardActions built from one lambda runs onImeAction for any IME action, Done, Search,
    // Next or others.
    TextField(
        value = TextFieldValue(text, selection),
        onValueChange = {
            selection = it.selection
            onValueChange(it)
        },
        label = { Text(label) },
        isError = isError,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions { onImeAction() },
    )
}
