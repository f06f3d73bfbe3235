/*
 * Holds one shared composable lambda that renders an ArticleItem from the raw value inside an
 * ArticleId.
 */
package app.compose2

import androidx.compose.runtime.Composable
import article.ArticleId

public object ComposableContentCache {
    public val content: @Composable (ArticleId) -> Unit =
        { articleId -> ArticleItem(articleId.value) }
}
