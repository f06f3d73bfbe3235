/*
 * Draws the loading indicator for the comment area: a small spinner, centred horizontally below a
 * 40 dp top gap.
 */
package comment2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.DesignSystem

@Composable
fun CommentLoadingView() = Column(
    modifier = Modifier.padding(top = 40.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // Drawn at 20 dp with a 2 dp stroke, in the primary color of the design system's current
    // scheme.
    CircularProgressIndicator(
        modifier = Modifier
            .size(20.dp)
            .align(Alignment.CenterHorizontally),
        color = DesignSystem.Colors.scheme.primary,
        strokeWidth = 2.dp,
    )
}
