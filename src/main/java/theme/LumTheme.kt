package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import ui.theme.DesignSystemDimensions
import ui.theme.DesignSystemTheme

/**
 * The design system's tokens under the names that the homepage reads them by: the surface colour
 * behind its sections, and the spacings between them. The values are DesignSystemTheme's.
 */
object LumTheme {

    object Colors {
        val surface: Color
            @Composable @ReadOnlyComposable get() = DesignSystemTheme.colors.background.surface
    }

    class Dimensions(val spacings: DesignSystemDimensions.Spacing)

    val dimensions: Dimensions
        @Composable @ReadOnlyComposable get() = Dimensions(DesignSystemTheme.dimensions.spacing)
}
