/*
 * Wraps an inflated ComposeView in a view holder that renders a CommentState with Compose. Each
 * bindTo call replaces the view's content. That content is wrapped in AppTheme and picks the empty
 * view or the loading spinner by state type. The factory inflates the layout without attaching it,
 * leaving attachment to RecyclerView.
 */
package comment2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.design.DesignSystem
import app.di3.AppResourceIds
import theme.AppTheme
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.generic.emptyView

class ComposeViewHolder(
    view: View
) : BaseViewHolder(view), Bindable<CommentState> {

    /**
     * The cast throws if the inflated layout's root is not a ComposeView.
     */
    val composeView = itemView as ComposeView

    /**
     * A new setContent call drops the previous content, so a rebound holder shows only the latest
     * state.
     */
    override fun bindTo(commentState: CommentState) {
        composeView.setContent {
            CommentBindingContent(commentState)
        }
    }


    class ComposeViewHolderFactory {

        fun create(parent: ViewGroup) = LayoutInflater
            .from(parent.context)
            .inflate(AppResourceIds.compose_comment, parent, false)
            .let(::ComposeViewHolder)
    }

    companion object {
        val FACTORY = ComposeViewHolderFactory()
    }

}

@Composable
private fun CommentBindingContent(
    commentState: CommentState,
) {
    AppTheme {
        EmptyStateContent(commentState)
    }
}

@Composable
private fun EmptyStateContent(commentState: CommentState) {
    when (commentState) {
        is CommentState.EmptyState -> {
            Box(
                modifier = Modifier.padding(top = DesignSystem.dimensions.spacing.regular),
                contentAlignment = Alignment.Center,
            ) {
                // With no icon id, icon stays null and the empty view gets no icon; otherwise the
                // icon is shown at large size on a background.
                val icon = commentState.iconResId?.let {
                    UiIcon.WithBackground(
                        size = UiIcon.IconSize.L,
                        iconResId = it
                    )
                }
                emptyView(
                    uiGeneric = UiGeneric(
                        header = commentState.title,
                        icon = icon
                    )
                )
            }
        }
        is CommentState.LoadingState -> CommentLoadingView()
    }
}
