/*
 * Composable that forwards its modifier, title and text unchanged to SimpleEmptyView; the modifier
 * defaults to the plain Modifier.
 */
package app.ui.emptyview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.emptyview.SimpleEmptyView

@Composable
fun DSSimpleEmptyView(
    modifier: Modifier = Modifier,
    title: String,
    text: String
) {
    SimpleEmptyView(
        modifier = modifier,
        title = title,
        text = text
    )
}
