package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.DesignSystemTheme

/**
 * The online badge drawn over an avatar's corner: a green dot in a white ring, so it stands out on
 * the picture.
 */
@Composable
fun AvatarPlaceholder(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(12.dp)
            .background(Color.White, CircleShape)
            .padding(2.dp)
            .background(DesignSystemTheme.Palette.green.strong, CircleShape),
    )
}
