/*
 * Holds four ready-made composable grid item bodies for the CybeRex list. Two are full-width text
 * rows in the dark text colour and body typography. The other two are identical skeleton
 * placeholders, each inside a full-width Box. Because they are LazyGridItemScope extensions, they
 * can be passed straight in as the item content of a lazy grid.
 */
package cyberex.list

import app.coroutines.latest.e_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import c2.h_2
import app.feed.items.FeedItem
import feed.FeedItemContent
import app.ui.compose2.x1_2
import app.di3.ResourceIds
import s2.j_2
import ui.theme.DesignSystemTheme

object CybeRexComposables {
    /**
     * The text comes from the cybeRexListText resource id; widgetLambda2 differs only in using the
     * secondary text id.
     */
    val widgetLambda1: @Composable LazyGridItemScope.() -> Unit =
        { x1_2.a(
            text = h_2.b(ResourceIds.cybeRexListText),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.ColorSystem.dark.text,
            textAlign = j_2.b.f(),
            style = DesignSystemTheme.typography.body
        ) }

    val widgetLambda2: @Composable LazyGridItemScope.() -> Unit =
        { x1_2.a(
            text = h_2.b(ResourceIds.cybeRexListSecondaryText),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.ColorSystem.dark.text,
            textAlign = j_2.b.f(),
            style = DesignSystemTheme.typography.body
        ) }

    val widgetLambda3: @Composable LazyGridItemScope.() -> Unit =
        { Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = e_2.a.h()
        ) {
            // A skeleton feed item is built with lineWidth 0.5f, and widgetLambda4 repeats this
            // body exactly.
            FeedItemContent(FeedItem.Skeleton(lineWidth = 0.5f))
        } }

    val widgetLambda4: @Composable LazyGridItemScope.() -> Unit =
        { Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = e_2.a.h()
        ) {
            FeedItemContent(FeedItem.Skeleton(lineWidth = 0.5f))
        } }
}
