/*
 * Shows a bordered notice naming the type of a card element that has no renderer, but only while a
 * feature flag enables it.
 */
package gartelor.ui

import adaptive.card.CardElement
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.DSTheme
import e0.Text
import gk.FeatureFlags
import y2.dp

@Composable
fun RenderUnknownElement(
    modifier: Modifier = Modifier,
    unknown: CardElement.Unknown
) {

    // When the flag is off, nothing is emitted, so the unknown element takes no space.
    if (FeatureFlags.showUnsupportedElements()) {
        // The border is drawn at the outer edge and the background inside it, and the padding
        // keeps the text off both. For example, a type of Foo reads "Component not supported
        // [Foo]".
        Text(
            text = "Component not supported [${unknown.type}]",
            modifier =
                modifier.border(
                    width = 1.dp,
                    color = DSTheme.staticColors.notice.content
                ).background(DSTheme.staticColors.notice.container)
                    .padding(DSTheme.dimensions.spacing.contentPadding),
            color = DSTheme.staticColors.notice.content
        )
    }
}
