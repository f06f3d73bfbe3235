package banner

import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.buttons.ContributeButton
import coil.compose.AsyncImage

/**
 * The personal feed's floating action button: the contribute button's icon, tapped to contribute.
 */
@Composable
fun FloatingBanner(uiState: ContributeButton) {
    FloatingActionButton(onClick = uiState.onClick, modifier = Modifier.testTag(uiState.testTag)) {
        AsyncImage(model = uiState.image.getSource(), contentDescription = uiState.image.contentDescription)
    }
}
