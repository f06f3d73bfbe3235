/*
 * Renders an adaptive card text block as Markdown in Compose, turning the block's size, style,
 * weight, colour and subtlety into the renderer's typography, colours and opacity. Typography is
 * built in two stages: size (and, for medium or default size, style) picks a base set of theme
 * text styles, then weight either keeps that set or rewrites the font weight of every entry.
 * Colour is picked separately from the block's colour setting, and subtlety becomes an opacity
 * factor on the whole block. Links in the text are not opened directly; a local URI handler turns
 * each one into a card action and hands it, together with the shared visibility and text-input map
 * states, to the supplied action handler.
 */
package gartelor.ui

import adaptive.card.Action
import adaptive.card.ActionMode2
import adaptive.card.ActionStyle
import adaptive.card.CardElement
import adaptive.card.TextColor
import adaptive.card.TextSize
import adaptive.card.TextStyle
import adaptive.card.TextWeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.font.FontWeight
import app.welvefen.ActionHandler
import app.theme.DSTheme
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.compose.components.markdownComponents
import com.mikepenz.markdown.model.DefaultMarkdownColors
import com.mikepenz.markdown.model.DefaultMarkdownTypography
import render.RenderContext

/**
 * Composable that takes the parsed text block, the action handler and the two mutable maps; the
 * maps are not read here, only forwarded to the handler when a link is opened, so the handler
 * works on the same card state as the rest of the card.
 */
@Composable
public fun RenderTextBlock(
    modifier: Modifier = Modifier,
    textBlock: CardElement.TextBlock,
    resolveAction: ActionHandler,
    renderContext: RenderContext?,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>,
) {
    // The base typography comes from the text size, and only medium and default sizes also look at
    // the block's style, so a large, small or extra-large block renders the same whatever its
    // style. Each branch fills all fifteen constructor slots positionally with theme styles read
    // during composition.
    val textBlocksStyles: DefaultMarkdownTypography = when (textBlock.size) {
        // Large uses the three headline levels for the first three slots and subtitle1 for all
        // twelve after them.
        TextSize.Large -> DefaultMarkdownTypography(
            DSTheme.typography.headline1(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline3(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
            DSTheme.typography.subtitle1(),
        )
        // Medium and default size share one branch. For example, a default-size block with Heading
        // style gets headline2 in every slot but the first, while the same block with Default
        // style gets body in the last nine slots.
        TextSize.Medium, TextSize.Default -> when (textBlock.style) {
            TextStyle.Heading -> DefaultMarkdownTypography(
                DSTheme.typography.headline1(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline2(),
            )
            // ColumnHeader gets the same set of styles as the Large size branch.
            TextStyle.ColumnHeader -> DefaultMarkdownTypography(
                DSTheme.typography.headline1(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline3(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle1(),
            )
            // The plain case steps down gradually: three headlines, one subtitle1, two subtitle2,
            // then body for the remaining nine slots.
            TextStyle.Default -> DefaultMarkdownTypography(
                DSTheme.typography.headline1(),
                DSTheme.typography.headline2(),
                DSTheme.typography.headline3(),
                DSTheme.typography.subtitle1(),
                DSTheme.typography.subtitle2(),
                DSTheme.typography.subtitle2(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
                DSTheme.typography.body(),
            )
        }
        // Small puts caption in every slot, so headings written in the Markdown come out the same
        // size as the block's paragraphs.
        TextSize.Small -> DefaultMarkdownTypography(
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
            DSTheme.typography.caption(),
        )
        // ExtraLarge uses the same set of styles as the Heading style branch.
        TextSize.ExtraLarge -> DefaultMarkdownTypography(
            DSTheme.typography.headline1(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
            DSTheme.typography.headline2(),
        )
    }
    // Weight is applied on top of the size choice by copying each base style with a new font
    // weight, so size and every other attribute carry over. For example, Large plus Bolder gives
    // each Large style with its weight set to bold and nothing else changed.
    val textBlocksWeightedStyles: DefaultMarkdownTypography = when (textBlock.weight) {
        // Every field is passed by name from the matching base field, so only the weight differs
        // from the size-based set.
        TextWeight.Bolder -> DefaultMarkdownTypography(
            h1 = textBlocksStyles.h1.copy(fontWeight = FontWeight.Bold),
            h2 = textBlocksStyles.h2.copy(fontWeight = FontWeight.Bold),
            h3 = textBlocksStyles.h3.copy(fontWeight = FontWeight.Bold),
            h4 = textBlocksStyles.h4.copy(fontWeight = FontWeight.Bold),
            h5 = textBlocksStyles.h5.copy(fontWeight = FontWeight.Bold),
            h6 = textBlocksStyles.h6.copy(fontWeight = FontWeight.Bold),
            text = textBlocksStyles.text.copy(fontWeight = FontWeight.Bold),
            code = textBlocksStyles.code.copy(fontWeight = FontWeight.Bold),
            inlineCode = textBlocksStyles.inlineCode.copy(fontWeight = FontWeight.Bold),
            quote = textBlocksStyles.quote.copy(fontWeight = FontWeight.Bold),
            paragraph = textBlocksStyles.paragraph.copy(fontWeight = FontWeight.Bold),
            ordered = textBlocksStyles.ordered.copy(fontWeight = FontWeight.Bold),
            bullet = textBlocksStyles.bullet.copy(fontWeight = FontWeight.Bold),
            list = textBlocksStyles.list.copy(fontWeight = FontWeight.Bold),
            link = textBlocksStyles.link.copy(fontWeight = FontWeight.Bold),
        )
        // Default weight reuses the base object unchanged, keeping whatever weights the theme
        // styles already carry.
        TextWeight.Default -> textBlocksStyles
        // Lighter mirrors the Bolder branch, using FontWeight.Light instead of FontWeight.Bold.
        TextWeight.Lighter -> DefaultMarkdownTypography(
            h1 = textBlocksStyles.h1.copy(fontWeight = FontWeight.Light),
            h2 = textBlocksStyles.h2.copy(fontWeight = FontWeight.Light),
            h3 = textBlocksStyles.h3.copy(fontWeight = FontWeight.Light),
            h4 = textBlocksStyles.h4.copy(fontWeight = FontWeight.Light),
            h5 = textBlocksStyles.h5.copy(fontWeight = FontWeight.Light),
            h6 = textBlocksStyles.h6.copy(fontWeight = FontWeight.Light),
            text = textBlocksStyles.text.copy(fontWeight = FontWeight.Light),
            code = textBlocksStyles.code.copy(fontWeight = FontWeight.Light),
            inlineCode = textBlocksStyles.inlineCode.copy(fontWeight = FontWeight.Light),
            quote = textBlocksStyles.quote.copy(fontWeight = FontWeight.Light),
            paragraph = textBlocksStyles.paragraph.copy(fontWeight = FontWeight.Light),
            ordered = textBlocksStyles.ordered.copy(fontWeight = FontWeight.Light),
            bullet = textBlocksStyles.bullet.copy(fontWeight = FontWeight.Light),
            list = textBlocksStyles.list.copy(fontWeight = FontWeight.Light),
            link = textBlocksStyles.link.copy(fontWeight = FontWeight.Light),
        )
    }

    // Colours depend only on the block's colour, not on its size or weight. Each branch passes
    // nine positional colours taken from one palette's text, background and border values.
    val textBlocksColors: DefaultMarkdownColors = when (textBlock.color) {
        // Accent draws from the theme's dynamic colours instead of a static palette.
        TextColor.Accent -> DefaultMarkdownColors(
            DSTheme.dynamicColors.text(),
            DSTheme.dynamicColors.text(),
            DSTheme.dynamicColors.text(),
            DSTheme.dynamicColors.text(),
            DSTheme.dynamicColors.background(),
            DSTheme.dynamicColors.background(),
            DSTheme.dynamicColors.border(),
            DSTheme.dynamicColors.text(),
            DSTheme.dynamicColors.background(),
        )
        // Attention uses the error palette for all nine slots.
        TextColor.Attention -> DefaultMarkdownColors(
            DSTheme.staticColors.error().text(),
            DSTheme.staticColors.error().text(),
            DSTheme.staticColors.error().text(),
            DSTheme.staticColors.error().text(),
            DSTheme.staticColors.error().background(),
            DSTheme.staticColors.error().background(),
            DSTheme.staticColors.error().border(),
            DSTheme.staticColors.error().text(),
            DSTheme.staticColors.error().background(),
        )
        // Dark and Default share the dark palette in every slot but the fourth, which takes the
        // dynamic text colour.
        TextColor.Dark, TextColor.Default -> DefaultMarkdownColors(
            DSTheme.staticColors.dark().text(),
            DSTheme.staticColors.dark().text(),
            DSTheme.staticColors.dark().text(),
            DSTheme.dynamicColors.text(),
            DSTheme.staticColors.dark().background(),
            DSTheme.staticColors.dark().background(),
            DSTheme.staticColors.dark().border(),
            DSTheme.staticColors.dark().text(),
            DSTheme.staticColors.dark().background(),
        )
        // Good uses the success palette for all nine slots.
        TextColor.Good -> DefaultMarkdownColors(
            DSTheme.staticColors.success().text(),
            DSTheme.staticColors.success().text(),
            DSTheme.staticColors.success().text(),
            DSTheme.staticColors.success().text(),
            DSTheme.staticColors.success().background(),
            DSTheme.staticColors.success().background(),
            DSTheme.staticColors.success().border(),
            DSTheme.staticColors.success().text(),
            DSTheme.staticColors.success().background(),
        )
        // Light follows the same layout as Dark, including the dynamic text colour in the fourth
        // slot.
        TextColor.Light -> DefaultMarkdownColors(
            DSTheme.staticColors.light().text(),
            DSTheme.staticColors.light().text(),
            DSTheme.staticColors.light().text(),
            DSTheme.dynamicColors.text(),
            DSTheme.staticColors.light().background(),
            DSTheme.staticColors.light().background(),
            DSTheme.staticColors.light().border(),
            DSTheme.staticColors.light().text(),
            DSTheme.staticColors.light().background(),
        )
        // Warning uses the warning palette for all nine slots.
        TextColor.Warning -> DefaultMarkdownColors(
            DSTheme.staticColors.warning().text(),
            DSTheme.staticColors.warning().text(),
            DSTheme.staticColors.warning().text(),
            DSTheme.staticColors.warning().text(),
            DSTheme.staticColors.warning().background(),
            DSTheme.staticColors.warning().background(),
            DSTheme.staticColors.warning().border(),
            DSTheme.staticColors.warning().text(),
            DSTheme.staticColors.warning().background(),
        )
    }

    // Subtlety does not change the chosen colours; it only scales opacity.
    val shouldTextSubtle: Boolean = textBlock.isSubtle
    // A subtle block is drawn at 0.6 alpha through the modifier, which fades the whole rendered
    // block, links and backgrounds included. A non-subtle block keeps 1, which leaves it fully
    // opaque.
    val subtleness = if (shouldTextSubtle) 0.6F else 1F

    // Links in the rendered text are forwarded to the card's action handler as OpenUrl actions
    val urlOpener = object : UriHandler {
        // Receives the link target whenever code inside the provider below calls the local URI
        // handler.
        override fun openUri(uri: String){
            // The action uses the URI as both its title and its URL, has no action or connector
            // id, and is enabled with default style and secondary mode. The two map states are
            // passed on untouched.
            resolveAction(
                Action.OpenUrl(
                    actionId = null,
                    title = uri,
                    enabled = true,
                    style = ActionStyle.Default,
                    mode = ActionMode2.Secondary,
                    url = uri,
                    connectorId = null,
                ),
                visibilityMapState,
               textInputMapState
            )
        }
    }

    // The handler override applies only inside this Markdown subtree, so URI handling elsewhere on
    // the screen keeps the outer handler.
    CompositionLocalProvider(LocalUriHandler provides urlOpener) {
        // The caller's modifier comes first, followed by alpha and wrapContentHeight, so the block
        // takes the height of its text. The empty horizontalRule component makes Markdown
        // horizontal rules render nothing.
        Markdown(
            content = textBlock.text,
            colors = textBlocksColors,
            typography = textBlocksWeightedStyles,
            modifier = modifier.alpha(subtleness).wrapContentHeight(),
            components = markdownComponents(horizontalRule = { }),
        )
    }
}
