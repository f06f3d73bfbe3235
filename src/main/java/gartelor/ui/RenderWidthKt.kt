/*
 * Turns a card width into the modifier for one child of a Row, as RenderColumnSet does for each of
 * its columns.
 */
package gartelor.ui

import adaptive.card.Width
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.widthAsModifier(width: Width?): Modifier =
    when (width) {
        is Width.FixedWidth ->
            Modifier.requiredWidth(width.value.dp)
        // Any other width, including null, gets weight(1f), so those columns split the remaining
        // row width equally.
        Width.WrapContentWidth ->
            Modifier.wrapContentWidth()
        else ->
            Modifier.weight(1f)
    }
