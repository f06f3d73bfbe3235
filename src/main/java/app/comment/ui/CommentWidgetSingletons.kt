/*
 * Holds two composable LazyItemScope lambdas as single stored instances, each returned unchanged
 * by its getter. The first renders the comments title from a string resource with medium padding
 * and body typography. The second renders CommentsDataState with an empty-state message and a
 * large icon with a background.
 */
package app.comment.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ResourceOrString
import app.text.resolve
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.theme.DesignSystemTheme

internal object CommentWidgetSingletons {
    /**
     * Created once when the object is initialised, so getLambda1 returns the same lambda instance
     * on every call.
     */
    private val lambda1: @Composable (LazyItemScope) -> Unit = { CommentItemLambda1.Content(it) }
    val getLambda1: @Composable (LazyItemScope) -> Unit
        get() = lambda1

    private val lambda2: @Composable (LazyItemScope) -> Unit =
        { CommentItemLambda2.Content(it) }
    val getLambda2: @Composable (LazyItemScope) -> Unit
        get() = lambda2

    private object CommentItemLambda1 {
        @Composable
        fun Content(itemScope: LazyItemScope) {
            // The resource is resolved through LocalContext.current, so this can only run inside
            // composition, where a context is provided.
            Text(
                text = ResourceOrString.fromRes(ResourceIds.commentsTitle).resolve(
                    LocalContext.current
                ),
                modifier = Modifier.padding(
                    DesignSystemTheme.dimensions.spacing.medium
                ),
                style = DesignSystemTheme.typography.body
            )
        }
    }

    private object CommentItemLambda2 {
        @Composable
        fun Content(itemScope: LazyItemScope) {
            // Only the empty-state presentation is passed here: a title resource and an icon of
            // size L drawn with a background.
            CommentsDataState(
                emptyData = UiGeneric(
                    ResourceOrString.fromRes(ResourceIds.commentsEmptyTitle),
                    icon = UiIcon.WithBackground(
                        UiIcon.IconSize.L,
                        DrawableIds.commentsEmptyIcon
                    )
                )
            )
        }
    }
}
