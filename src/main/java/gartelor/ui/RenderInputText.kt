/*
 * Renders one input-text card element as a Compose text field whose contents live in a map shared
 * through textInputMapState, keyed by the element's id. On first composition the card's initial
 * value is copied into that map. After that, every keystroke replaces the map with a copy holding
 * the new text, which recomposes this field and lets any other reader of the same map see it.
 * Validation against the required flag and the optional regex sets the error state passed to
 * RenderInput and picks the cursor colour. The input style picks the masking and the keyboard
 * options.
 */
package gartelor.ui

import adaptive.card.CardElement
import adaptive.card.TextInputStyle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.welvefen.ActionHandler
import app.theme.DSTheme
import render.RenderContext

@Composable
fun RenderInputText(
    modifier: Modifier = Modifier,
    inputText: CardElement.InputText,
    @Suppress("UNUSED_PARAMETER") resolveAction: ActionHandler,
    @Suppress("UNUSED_PARAMETER") renderContext: RenderContext?,
    @Suppress("UNUSED_PARAMETER") visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>
) {
    // A missing card value is treated as an empty string, so the seeded map entry is never null.
    val value = inputText.value ?: ""
    val textInputValue = textInputMapState.value[inputText.id]
    // Seed the shared input map with the card's initial value on first use
    val state =
        if (textInputValue == null && inputText.id != null) {
            // This write happens during composition. Once the map holds the id, later
            // recompositions read the stored text through the else branch, and the card value is
            // never copied again, even if the user has cleared the field. The local value is
            // returned because textInputValue was read before this write.
            textInputMapState.value = textInputMapState.value + (inputText.id to value)
            value
        } else {
            textInputValue
        }

    // Regex.matches needs the whole text to match, so with the pattern \d+ the text 12a is invalid
    // while 12 is valid. A card without a regex counts as valid.
    val inputValid = inputText.regex?.let { Regex(it).matches(state ?: "") } ?: true
    // && binds tighter than ||, so this reads as (required and empty) or (non-empty and not
    // matching). An empty optional field is never an error, even when its regex would reject empty
    // text.
    val isError = inputText.isRequired && (state.isNullOrEmpty()) ||
            (!state.isNullOrEmpty() && !inputValid)

    RenderInput(
        modifier,
        inputText.label,
        inputText.errorMessage,
        isError,
        content = {
            BasicTextField(
                value = state ?: "",
                onValueChange = {
                    if (inputText.id != null) {
                        // Each edit builds a new map rather than changing the old one, and
                        // assigning it to the MutableState is what triggers recomposition with the
                        // new state. When the element has no id, nothing is stored and the field
                        // keeps showing state.
                        textInputMapState.value = textInputMapState.value + (inputText.id to it)
                    }
                },
                modifier = modifier.fillMaxWidth(),
                textStyle = DSTheme.typography.body
                    .copy(
                        color = DSTheme.staticColors.content.primary
                    ),
                singleLine = !inputText.isMultiline,
                decorationBox = { innerTextField ->
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        innerTextField()
                        // The placeholder is drawn in the same Box on top of the inner field and
                        // only while there is no text, so it disappears with the first character
                        // typed.
                        if (state.isNullOrEmpty() && !inputText.placeholder.isNullOrEmpty()) {
                            Text(
                                text = inputText.placeholder,
                                modifier = Modifier.fillMaxSize(),
                                color = DSTheme.staticColors.content.placeholder,
                                style = DSTheme.typography.body
                            )
                        }
                    }
                },
                cursorBrush = SolidColor(
                    if (isError) DSTheme.staticColors.error.selected
                    else DSTheme.dynamicColors.selected
                ),
                visualTransformation =
                when (inputText.style) {
                    // Only Password masks the characters; the other styles show the text as typed.
                    TextInputStyle.Text -> VisualTransformation.None
                    TextInputStyle.Tel -> VisualTransformation.None
                    TextInputStyle.Url -> VisualTransformation.None
                    TextInputStyle.Email -> VisualTransformation.None
                    TextInputStyle.Password -> PasswordVisualTransformation()
                },
                keyboardOptions =
                when (inputText.style) {
                    // Both when expressions list every style without an else, so a new
                    // TextInputStyle constant must get a branch here and in the transformation
                    // above before this compiles. Only Text turns on sentence capitalisation and
                    // autocorrect; the other styles turn both off and differ only in keyboard
                    // type.
                    TextInputStyle.Text -> KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        autoCorrectEnabled = true,
                        keyboardType = KeyboardType.Text
                    )
                    TextInputStyle.Tel -> KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Phone
                    )
                    TextInputStyle.Url -> KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Uri
                    )
                    TextInputStyle.Email -> KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Email
                    )
                    TextInputStyle.Password -> KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Password
                    )
                }

            )
        }
    )
}
