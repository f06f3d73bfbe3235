/*
 * Renders a Markdown string with the design system's colors and typography through the mikepenz
 * Markdown composable. The URI handler is provided through composition first, so links tapped
 * inside the rendered text go to the given opener rather than the platform default. A custom text
 * component built from the user profile handles both text and paragraphs, and the images flag
 * switches both the image transformer and the animation setup.
 */
package brasatra

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import app.markdown.api.UriOpener
import app.markdown.api.UserProfile
import app.markdown2.MarkdownText
import app.markdown2.NoImagesImageTransformer
import app.theme.DSTheme
import com.mikepenz.markdown.coil3.Coil3ImageTransformerImpl
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.compose.components.markdownComponents
import com.mikepenz.markdown.model.DefaultMarkdownColors
import com.mikepenz.markdown.model.DefaultMarkdownTypography
import com.mikepenz.markdown.model.markdownAnimations

@Composable
/**
 * Renders Markdown text with the design-system colors and typography.
 * Images are only loaded when [imagesEnabled] is set.
 */
fun ThemedMarkdown(modifier: Modifier, getUser: UserProfile, open: UriOpener, imagesEnabled: Boolean, markdownText: String) {
    // The override holds only inside this block, so Markdown must be called within it for links to
    // reach open.
    CompositionLocalProvider(LocalUriHandler provides MarkdownText.createUriHandler(open)) {
        val slug = MarkdownText.createCustomText(getUser)
        // The same custom component renders plain text and paragraphs
        val components = markdownComponents(text = slug, paragraph = slug)
        // Reading the theme during composition means the colors and typography follow theme
        // changes on recomposition.
        val sc = DSTheme.getStaticColors()
        val dc = DSTheme.getDynamicColors()
        val dt = DSTheme.getTypography()
        // Arguments are positional and must stay in the constructor's parameter order; only one
        // slot takes the dynamic primary color, the rest use static neutral colors.
        val colors = DefaultMarkdownColors(
            sc.neutral.text,
            sc.neutral.text,
            sc.neutral.text,
            dc.primary,
            sc.neutral.background,
            sc.neutral.background,
            sc.neutral.divider,
            sc.neutral.text,
            sc.neutral.background
        )
        // Also positional: body and bodyBold fill the first two slots, and label is reused for the
        // last nine.
        val typography = DefaultMarkdownTypography(
            dt.body,
            dt.bodyBold,
            dt.heading,
            dt.headingBold,
            dt.caption,
            dt.caption,
            dt.label,
            dt.label,
            dt.label,
            dt.label,
            dt.label,
            dt.label,
            dt.label,
            dt.label,
            dt.label
        )
        // Coil3ImageTransformerImpl loads images through the Coil 3 library.
        val transformer = if (imagesEnabled) Coil3ImageTransformerImpl else NoImagesImageTransformer
        // Without images the text size change is not animated
        val style = if (imagesEnabled) markdownAnimations() else markdownAnimations {
            this
        }
        Markdown(
            content = markdownText,
            colors = colors,
            typography = typography,
            modifier = modifier,
            imageTransformer = transformer,
            components = components,
            animations = style
        )
    }
}
