package gartelor.ui

import adaptive.card.CardElement
import adaptive.card.CardSpacing
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.DSTheme

/**
 * Renders spacing in the UI based on the provided [element]. Will add a spacer to the UI with
 * the width and height that the enum has.
 */
@Composable
internal fun RenderSpacing(element: CardElement) {
    when (element.spacing) {
        // Modifier.size sets both width and height, so the same gap works whether the parent lays
        // out in a row or a column.
        CardSpacing.Default -> Spacer(modifier = Modifier.size(DSTheme.getDimensions().spacing.default))
        // None adds no Spacer at all, so neighbouring elements sit directly against each other.
        CardSpacing.None -> {}
        CardSpacing.Small -> Spacer(modifier = Modifier.size(DSTheme.getDimensions().spacing.small))
        CardSpacing.Medium -> Spacer(modifier = Modifier.size(DSTheme.getDimensions().spacing.medium))
        CardSpacing.Large -> Spacer(modifier = Modifier.size(DSTheme.getDimensions().spacing.large))
        CardSpacing.ExtraLarge -> Spacer(modifier = Modifier.size(DSTheme.getDimensions().spacing.extraLarge))
        // Padding has no spacing size of its own, so it reuses the small spacing and matches
        // Small.
        CardSpacing.Padding -> Spacer(modifier = Modifier.size(DSTheme.getDimensions().spacing.small))
    }
}
