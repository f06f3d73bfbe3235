package fab

import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.fab.FloatingActionButton
import coil.compose.AsyncImage
import ui.theme.DesignSystemTheme

/**
 * Draws the button in the customer colour, with its icon (a resource or a web image) inside.
 */
@Composable
fun FloatingActionButton.render() {
    FloatingActionButton(
        onClick = onClick,
        modifier = Modifier.testTag(testTag),
        backgroundColor = DesignSystemTheme.Palette.customer.main,
    ) {
        AsyncImage(
            model = imageContent.getSource(),
            contentDescription = imageContent.contentDescription,
        )
    }
}
