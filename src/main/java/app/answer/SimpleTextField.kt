/*
 * Renders a themed, length-capped text input and overlays a hint label while the value is blank.
 * The caller owns the text, and an edit reaches onValueChange only when the new string fits within
 * maxLength. The entered text is restyled for display through a visual transformation, and the
 * caller's decorationBox wraps the inner field.
 */
package app.answer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import e2.x_2
import resources.StringIds
import styling.buildStyledText
import theme.AppTheme
import theme.AppTypography

/**
 * An edit that would pass maxLength is dropped whole, not cut short: pasting 5 characters into a
 * 78-character value gives 83, which exceeds 80, so the value stays as it was. maxLines of 1 also
 * switches the field to single-line mode.
 */
@Composable
fun renderTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = stringResource(StringIds.textFieldPlaceholder),
    enabled: Boolean = true,
    maxLines: Int = 1,
    maxLength: Int = 80,
    shape: Shape = AppTheme.shapes.small,
    contentPadding: PaddingValues = PaddingValues(16.dp, 18.dp),
    keyboardOptions: KeyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit,
) {
    // Theme values are read once here, so the transformation lambda below uses what was captured
    // during composition.
    val typography = AppTheme.typography
    val colors = AppTheme.colors
    val accentColor = AppTheme.colors.accent

    // The Box height comes from the theme dimensions, and both children fill it, so the hint
    // stacks over the field in the same area.
    Box(
        modifier = modifier
            .height(AppTheme.dimensions.height),
    ) {
        // Passing OffsetMapping.Identity is only valid while buildStyledText keeps the character
        // count unchanged; cursor and selection positions depend on it.
        BasicTextField(
            value = value,
            onValueChange = { if (it.length <= maxLength) onValueChange(it) },
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .background(colors.surface)
                .padding(contentPadding)
                .semantics(mergeDescendants = false) {
                    x_2.c0(this, label)
                },
            enabled = enabled,
            textStyle = AppTypography.create().body.copy(
                fontSize = 16.sp,
                textDirection = TextDirection.Content,
            ),
            keyboardOptions = keyboardOptions,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            // Styles the entered text; offsets map one-to-one.
            visualTransformation = VisualTransformation { text ->
                TransformedText(
                    buildStyledText(text.text, accentColor, typography.body.m(), colors.text, colors.text),
                    OffsetMapping.Identity,
                )
            },
            cursorBrush = SolidColor(colors.text),
            decorationBox = { innerTextField ->
                decorationBox(innerTextField)
            },
        )

        // isBlank also covers whitespace, so a value of "  " still shows the hint over the spaces.
        if (value.isBlank()) {
            // The hint is drawn after the field, so it sits on top, and it uses the same padding
            // and 16sp size so it lines up where typed text begins.
            Text(
                text = label,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .align(Alignment.CenterStart)
                    .semantics(mergeDescendants = false) {
                        x_2.c0(this, label)
                    },
                fontSize = 16.sp,
                style = AppTheme.typography.body.copy(
                    color = colors.hint,
                    textDirection = TextDirection.Content,
                ),
            )
        }
    }
}
