/*
 * Renders a single-line Compose search field that keeps its own text state, seeded from `value`
 * only on first composition, and reports each edit, clear and IME action back to the caller.
 * `searchFieldWithDefaults` forwards to `searchFieldLayout` with no explicit padding.
 * `searchFieldLayout` builds a theme colour set, wires a `BasicTextField` to a Material decoration
 * box through one shared interaction source, and optionally requests focus once after it first
 * enters composition. A hardware Enter key and the soft keyboard's action button both go through
 * the same handler, which calls `onImeAction` and may hide the keyboard.
 */
package app.searchfield

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.resources.ButtonStyle
import ui.theme.DesignSystemTheme
import app.ui.modifiers.conditional
import utils.displayTextOf

/**
 * Passes every argument straight to `searchFieldLayout` with `padding` set to null, so the content
 * padding is always picked from whether a non-blank label is present.
 */
@Composable
fun searchFieldWithDefaults(
    inverted: Boolean = false,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    value: String? = null,
    label: String? = null,
    placeholder: String? = null,
    textStyle: TextStyle = TextStyle.Default,
    isError: Boolean = false,
    showIndicatorLine: Boolean = false,
    autoFocus: Boolean = true,
    onValueChange: (TextFieldValue) -> Unit = {},
    onClear: () -> Unit = {},
    onImeAction: (ImeAction) -> Unit = {},
    onTextLayout: (TextLayoutResult) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() },
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
) {
    searchFieldLayout(
        modifier = modifier,
        padding = null,
        inverted = inverted,
        enabled = enabled,
        value = value,
        label = label,
        placeholder = placeholder,
        textStyle = textStyle,
        isError = isError,
        showIndicatorLine = showIndicatorLine,
        autoFocus = autoFocus,
        onValueChange = onValueChange,
        onClear = onClear,
        onImeAction = onImeAction,
        onTextLayout = onTextLayout,
        focusRequester = focusRequester,
        keyboardOptions = keyboardOptions,
    )
}

/**
 * Owns the edited text as local state, so later changes to `value` do not replace what the user
 * typed. Callers learn of changes only through `onValueChange`, `onClear` and `onImeAction`.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun searchFieldLayout(
    modifier: Modifier = Modifier,
    padding: PaddingValues? = null,
    inverted: Boolean = false,
    enabled: Boolean = true,
    value: String? = null,
    label: String? = null,
    placeholder: String? = null,
    textStyle: TextStyle = TextStyle.Default,
    isError: Boolean = false,
    showIndicatorLine: Boolean = false,
    autoFocus: Boolean = true,
    onValueChange: (TextFieldValue) -> Unit = {},
    onClear: () -> Unit = {},
    onImeAction: (ImeAction) -> Unit = {},
    onTextLayout: (TextLayoutResult) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() },
    keyboardOptions: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
) {
    // One interaction source is shared by the text field, the indicator line and the decoration
    // box, so the focus state of the field drives both the underline colour and the label
    // animation.
    val interactionSource = remember { MutableInteractionSource() }
    // The same transformation instance goes to both `BasicTextField` and the decoration box, which
    // must agree for the placeholder and label layout to match the displayed text.
    val visualTransformation = remember { VisualTransformation.None }
    // The keyboard controller can be null when no software keyboard is available, so it is only
    // used through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The initial text is only read on the first composition
    var textFieldValue by remember { mutableStateOf(TextFieldValue(text = value ?: "")) }

    // Non-inverted colours use the palette's dark group for text, icons, hints and disabled
    // states, with primary for the cursor and focused underline.
    val defaultColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        cursorColor = DesignSystemTheme.Palette.primary.main,
        focusedIndicatorColor = DesignSystemTheme.Palette.primary.main,
        unfocusedIndicatorColor = DesignSystemTheme.Palette.dark.faint,
        textColor = DesignSystemTheme.Palette.dark.main,
        trailingIconColor = DesignSystemTheme.Palette.dark.icon,
        disabledTrailingIconColor = DesignSystemTheme.Palette.dark.faint,
        placeholderColor = DesignSystemTheme.Palette.dark.hint,
        focusedLabelColor = DesignSystemTheme.Palette.dark.hint,
        disabledLabelColor = DesignSystemTheme.Palette.dark.faint,
    )
    // Inverted colours switch the text, hint, faint and icon roles to the palette's light group,
    // while the focused underline stays primary.
    val invertedColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        cursorColor = DesignSystemTheme.Palette.light.hint,
        focusedIndicatorColor = DesignSystemTheme.Palette.primary.main,
        unfocusedIndicatorColor = DesignSystemTheme.Palette.light.faint,
        textColor = DesignSystemTheme.Palette.light.main,
        trailingIconColor = DesignSystemTheme.Palette.light.main,
        disabledTrailingIconColor = DesignSystemTheme.Palette.light.faint,
        placeholderColor = DesignSystemTheme.Palette.light.hint,
        focusedLabelColor = DesignSystemTheme.Palette.light.hint,
        disabledLabelColor = DesignSystemTheme.Palette.light.faint,
    )
    // The set is chosen inside `remember` keyed only on `inverted`, so it is picked again only
    // when `inverted` flips, not on every recomposition.
    val colors = remember(inverted) { if (inverted) invertedColors else defaultColors }

    // Clearing resets the local state before notifying the caller; `onValueChange` is not called
    // for a clear, so callers that track text must handle `onClear` as well.
    val onClearClick: () -> Unit = remember {
        {
            // An empty `TextFieldValue` drops both the text and the selection, leaving the cursor
            // at position 0.
            textFieldValue = TextFieldValue()
            onClear()
        }
    }

    // Forwards the IME action and hides the soft keyboard when auto focus is on
    val onImeActionClick: (ImeAction) -> Unit = remember {
        { action: ImeAction ->
            onImeAction(action)
            // For example, a Search press with `autoFocus` false still reaches `onImeAction` but
            // leaves the keyboard open.
            if (autoFocus) {
                keyboardController?.hide()
            }
        }
    }

    // Keyed on `Unit`, the effect runs once per entry into composition, after the focus requester
    // modifier below has been attached, which `requestFocus` needs.
    LaunchedEffect(Unit) {
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }

    // The field itself is basic; all Material chrome (placeholder, label, clear icon, padding)
    // comes from the decoration box built below.
    BasicTextField(
        value = textFieldValue,
        onValueChange = remember(onValueChange) {
            { newValue: TextFieldValue ->
                textFieldValue = newValue
                // Local state is updated before the callback, so the edit shows even if the caller
                // ignores it.
                onValueChange(newValue)
            }
        },
        modifier = Modifier
            .focusRequester(focusRequester)
            .conditional(showIndicatorLine) {
                // `indicatorLine` is an extension inside `TextFieldDefaults`, reached through
                // `with`; it is given `enabled = true`, so the underline colours follow the
                // enabled state whatever `enabled` is.
                with(TextFieldDefaults) {
                    this@conditional.indicatorLine(
                        enabled = true,
                        isError = isError,
                        interactionSource = interactionSource,
                        colors = colors,
                    )
                }
            }
            .fillMaxWidth()
            .background(
                colors.backgroundColor(enabled = true).value,
                TextFieldDefaults.TextFieldShape,
            )
            .defaultMinSize(
                minWidth = TextFieldDefaults.MinWidth,
                minHeight = TextFieldDefaults.MinHeight,
            )
            // A hardware Enter key (without Shift) triggers the configured IME action
            .onPreviewKeyEvent(
                remember(keyboardOptions) {
                    { keyEvent: KeyEvent ->
                        if (keyEvent.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_ENTER &&
                            !keyEvent.isShiftPressed
                        ) {
                            // The IME action from keyboardOptions is sent once, on key-down, so with
                            // the default options Enter reports Search.
                            if (keyEvent.type == KeyEventType.KeyDown) onImeActionClick(keyboardOptions.imeAction)
                            // Returning true consumes both the key-down and key-up of Enter so the
                            // single-line field does not also handle it itself.
                            true
                        } else {
                            // Any other key, or Enter with Shift held, is left for the text field
                            // to handle normally.
                            false
                        }
                    }
                }
            )
            .composed { modifier },
        enabled = enabled,
        textStyle = textStyle.copy(color = colors.textColor(enabled).value),
        keyboardOptions = keyboardOptions,
        keyboardActions = remember {
            // Each soft-keyboard action button is mapped to the matching `ImeAction`, so it
            // reports the same value that a hardware Enter sends when `keyboardOptions.imeAction`
            // names that action.
            KeyboardActions(
                onDone = { onImeActionClick(ImeAction.Done) },
                onGo = { onImeActionClick(ImeAction.Go) },
                onNext = { onImeActionClick(ImeAction.Next) },
                onPrevious = { onImeActionClick(ImeAction.Previous) },
                onSearch = { onImeActionClick(ImeAction.Search) },
                onSend = { onImeActionClick(ImeAction.Send) },
            )
        },
        singleLine = true,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor(isError).value),
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = textFieldValue.text,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = true,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                placeholder = if (!placeholder.isNullOrBlank() && textFieldValue.text.isBlank()) {
                    {
                        // The placeholder slot is filled only when the placeholder is non-blank
                        // and the current text is blank. If `displayTextOf` returns null, the slot
                        // renders nothing.
                        val placeholderText = displayTextOf(placeholder)
                        if (placeholderText != null) {
                            Text(
                                text = placeholderText,
                                color = colors.placeholderColor(enabled).value,
                                style = textStyle,
                            )
                        }
                    }
                } else {
                    // A null slot lets the decoration box omit the placeholder area entirely.
                    null
                },
                label = if (!label.isNullOrBlank()) {
                    {
                        // The label uses the caption style and a fixed hint colour from the dark
                        // group rather than the chosen colour set, so it does not change when
                        // `inverted` is true.
                        Text(
                            text = label,
                            style = DesignSystemTheme.typography.caption,
                            color = DesignSystemTheme.Palette.dark.hint,
                        )
                    }
                } else {
                    // Without a label, no label slot is given, which also selects the no-label
                    // padding below.
                    null
                },
                trailingIcon = if (!enabled || textFieldValue.text.isBlank()) {
                    // The clear button disappears when the field is disabled or the text is blank;
                    // for example, text of only spaces counts as blank and hides it.
                    null
                } else {
                    {
                        // The button calls the shared clear handler, which resets the local text
                        // and then calls `onClear`.
                        IconButton(onClick = remember { { onClearClick() } }) {
                            // The tint is the trailing icon colour for the current enabled state,
                            // with the error flag always false, so an error state does not
                            // recolour the icon.
                            Icon(
                                painter = painterResource(ButtonStyle.close),
                                contentDescription = "Clear",
                                tint = colors.trailingIconColor(enabled, false).value,
                            )
                        }
                    }
                },
                colors = colors,
                contentPadding = padding ?: if (!label.isNullOrBlank()) {
                    // An explicit `padding` always wins. Otherwise, with a label such as "Name",
                    // the start, end and bottom padding are zeroed and the default top padding
                    // leaves room for the label.
                    TextFieldDefaults.textFieldWithLabelPadding(start = 0.dp, end = 0.dp, bottom = 0.dp)
                } else {
                    // Without a label, only the start and end padding are zeroed, so the default
                    // top and bottom padding remain.
                    TextFieldDefaults.textFieldWithoutLabelPadding(start = 0.dp, end = 0.dp)
                },
            )
        },
    )

    // This effect is also keyed on `Unit`, so it too runs only once after the field first enters
    // composition, and only when `autoFocus` is on.
    LaunchedEffect(Unit) {
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }
}
