/*
 * Renders a RefreshButton state as a Material button whose tap runs the state's onClick. Inside
 * it, a row centres a 16 dp icon, loaded by Coil from the image's source, beside the button's
 * text.
 */
package banner

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.buttons.RefreshButton
import app.text.StringResolver
import coil.compose.AsyncImage

/**
 * The button over the top of the personal feed that shows the new posts: its icon and text.
 */
@Composable
fun ContentBanner(uiState: RefreshButton) {
    Button(onClick = uiState.onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = uiState.image.getSource(),
                contentDescription = uiState.image.contentDescription,
                modifier = Modifier.size(16.dp),
            )
            // The text is resolved against the current context, so a resource or a plain string
            // both end up as displayed text.
            Text(StringResolver.resolve(uiState.text, LocalContext.current))
        }
    }
}
