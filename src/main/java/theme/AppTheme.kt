/*
 * Defines the app's Compose design tokens as immutable value holders and supplies one fixed set of
 * them through static composition locals. Calling AppTheme with content provides the light
 * palette, default typography, shapes and dimensions. The property getters read those locals back,
 * and components builds an icon button style from the current colours on each read. Outside
 * AppTheme the locals fall back to the same values.
 */
package theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvinor.android.R

/**
 * The app's Compose theme: `AppTheme { ... }` provides it to its content, and `AppTheme.colors`,
 * `.typography`, `.shapes`, `.dimensions` and `.components` read it inside a composition.
 */
object AppTheme {

    @Immutable
    data class Colors(
        val primary: Color,
        val onPrimary: Color,
        val accent: Color,
        val background: Color,
        val surface: Color,
        val onSurface: Color,
        val dialogBackground: Color,
        val text: Color,
        val textPrimary: Color,
        val textSecondary: Color,
        val secondaryText: Color,
        val icon: Color,
        val iconPrimary: Color,
        val iconTint: Color,
        val divider: Color,
        val outline: Color,
        val progress: Color,
        val error: Color,
        val disabled: Color,
        val inactive: Color,
        val shimmerBase: Color,
        val shimmerHighlight: Color,
    )

    /**
     * Only these five styles exist; any other text role has to map onto one of them.
     */
    @Immutable
    data class Typography(
        val title: TextStyle,
        val body: TextStyle,
        val label: TextStyle,
        val caption: TextStyle,
        val footnote: TextStyle,
    )

    @Immutable
    data class Shapes(
        val small: Shape,
        val medium: Shape,
        val dialog: Shape,
        val surface: Shape,
        val thumbnail: Shape,
    )

    @Immutable
    data class Spacing(val small: Dp, val regular: Dp, val medium: Dp, val large: Dp)

    @Immutable
    data class Sizes(val lineHeight: Dp)

    @Immutable
    data class Dimensions(
        val spacing: Spacing,
        val sizes: Sizes,
        val height: Dp,
        val itemHeight: Dp,
        val dialogPadding: Dp,
        val dialogElevation: Dp,
    )

    class IconButton(val icon: Painter, val background: Color, val shape: Shape, val tint: Color)

    class Components(val iconButton: IconButton)

    val colors: Colors
        @Composable @ReadOnlyComposable get() = LocalColors.current

    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalTypography.current

    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current

    val dimensions: Dimensions
        @Composable @ReadOnlyComposable get() = LocalDimensions.current

    /**
     * This getter is not read-only because painterResource is composable. The background and tint
     * come from the colours in effect, and a new Components is built on every read.
     */
    val components: Components
        @Composable get() = Components(
            IconButton(
                icon = painterResource(R.drawable.ui_icon_button),
                background = colors.surface,
                shape = CircleShape,
                tint = colors.iconPrimary,
            )
        )

    /**
     * The operator lets callers write AppTheme { ... }, composing content with the four locals
     * set; Components is not provided but derived when read.
     */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        CompositionLocalProvider(
            LocalColors provides lightColors,
            LocalTypography provides defaultTypography,
            LocalShapes provides defaultShapes,
            LocalDimensions provides defaultDimensions,
            content = content,
        )
    }

    /**
     * This is the only palette the object defines. Several entries share a value (text,
     * textPrimary and onSurface, for one), but each is its own field and can change alone.
     */
    private val lightColors = Colors(
        primary = Color(0xFF1565C0),
        onPrimary = Color.White,
        accent = Color(0xFF00897B),
        background = Color.White,
        surface = Color(0xFFF5F5F5),
        onSurface = Color(0xFF212121),
        dialogBackground = Color.White,
        text = Color(0xFF212121),
        textPrimary = Color(0xFF212121),
        textSecondary = Color(0xFF616161),
        secondaryText = Color(0xFF616161),
        icon = Color(0xFF616161),
        iconPrimary = Color(0xFF212121),
        iconTint = Color(0xFF1565C0),
        divider = Color(0xFFE0E0E0),
        outline = Color(0xFF9E9E9E),
        progress = Color(0xFF1565C0),
        error = Color(0xFFC62828),
        disabled = Color(0xFFBDBDBD),
        inactive = Color(0xFF9E9E9E),
        shimmerBase = Color(0xFFEEEEEE),
        shimmerHighlight = Color(0xFFFAFAFA),
    )

    /**
     * Each style sets size and line height; title is bold and label medium, while the rest keep
     * the default weight and font.
     */
    private val defaultTypography = Typography(
        title = TextStyle(fontSize = 20.sp, lineHeight = 26.sp, fontWeight = FontWeight.Bold),
        body = TextStyle(fontSize = 16.sp, lineHeight = 22.sp),
        label = TextStyle(fontSize = 14.sp, lineHeight = 18.sp, fontWeight = FontWeight.Medium),
        caption = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
        footnote = TextStyle(fontSize = 11.sp, lineHeight = 14.sp),
    )

    private val defaultShapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(8.dp),
        dialog = RoundedCornerShape(16.dp),
        surface = RoundedCornerShape(12.dp),
        thumbnail = RoundedCornerShape(8.dp),
    )

    /**
     * Spacing rises in 8 dp steps, from small at 8 dp to large at 32 dp.
     */
    private val defaultDimensions = Dimensions(
        spacing = Spacing(small = 8.dp, regular = 16.dp, medium = 24.dp, large = 32.dp),
        sizes = Sizes(lineHeight = 1.dp),
        height = 48.dp,
        itemHeight = 56.dp,
        dialogPadding = 24.dp,
        dialogElevation = 6.dp,
    )

    /**
     * With static locals, providing a different value recomposes all of the provided content
     * rather than only the readers, which suits values set once. Each default factory returns the
     * same instance that invoke provides.
     */
    private val LocalColors = staticCompositionLocalOf { lightColors }
    private val LocalTypography = staticCompositionLocalOf { defaultTypography }
    private val LocalShapes = staticCompositionLocalOf { defaultShapes }
    private val LocalDimensions = staticCompositionLocalOf { defaultDimensions }
}
