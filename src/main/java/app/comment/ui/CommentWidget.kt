/*
 * Builds the comments section of a lazy list from a comments state. rememberCommentScope collects
 * a flow of that state and bundles it with the providers into a CommentScope. sectionCommentWidget
 * reads the state and adds list items: a skeleton while loading, a centred error view, or header
 * flags followed by one classic CommentView per comment. CommentItem creates that view once and
 * pushes each new comment and listener into it through effects keyed on the view.
 */
package app.comment.ui

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.content4.CommentsState
import app.feed.items.skeleton
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.message.ErrorMessages
import app.res.R
import app.result3.UserNameFormatter
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.ui.error.GenericView
import comment.ui.CommentListener
import com.calvinor.android.features.comment.widget.CommentView
import coil.ImageLoader
import kotlinx.coroutines.flow.Flow
import ui.comment.UiComment
import ui.flag.Flag
import ui.theme.DesignSystemTheme

/**
 * Hosts a CommentView inside Compose, choosing the full or the compact layout, and binds the
 * scope's providers to it when it is inflated.
 */
@Composable
fun CommentScope.CommentItem(
    modifier: Modifier = Modifier,
    commentItem: UiComment,
    clickListener: CommentListener,
    compact: Boolean = false
) {

    // The factory writes the inflated view into this state, which triggers recomposition. Each
    // effect below then re-runs with a non-null view, so data given before inflation is still
    // applied.
    val commentView: MutableState<CommentView?> = remember { mutableStateOf(null) }

    commentView.value.let { view ->

        LaunchedEffect(view, commentItem) {
            // Runs again whenever the view instance or the comment changes, and assigns through
            // the state so the current view receives the item.
            commentView.value?.commentItem = commentItem
        }

        // Binds the listener once the view exists, and again whenever the listener instance changes.
        LaunchedEffect(view, clickListener) {
            commentView.value?.onCommentClickListener = clickListener
        }
    }

    // Only a sub-comment with compact false gets the full layout. For example, compact false with
    // isSubComment true inflates the full view, while compact false with isSubComment false, or
    // compact true, inflates the compact one.
    if (!compact && commentItem.isSubComment) {

        AndroidView(
            factory = { context ->
                CommentView.inflate(context).apply {
                    commentView.value = this
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // Each inflated view gets its own new RecycledViewPool, so no pool is shared
                    // between comment rows.
                    bindProviders(languageProvider, dateTimeFormatProvider, imageLoader, RecyclerView.RecycledViewPool(), timeProvider, userNameFormatter, false)
                }
            },
            modifier = modifier
        )

    } else {

        AndroidView(
            factory = { context ->
                CommentView.inflateCompact(context).apply {
                    commentView.value = this
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    bindProviders(languageProvider, dateTimeFormatProvider, imageLoader, RecyclerView.RecycledViewPool(), timeProvider, userNameFormatter, false)
                }
            },
            modifier
        )
    }
}

/**
 * Centres a GenericView horizontally in a full-width column with large vertical padding, for
 * whole-section states such as errors.
 */
@Composable
fun CommentsDataStateGeneric(uiGeneric: UiGeneric) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = DesignSystemTheme.dimensions.spacing.large),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GenericView(uiGeneric = uiGeneric)
    }
}

@Composable
fun rememberCommentScope(
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imageLoader: ImageLoader,
    timeProvider: TimeProvider,
    userImageUrlBuilder: UserNameFormatter,
    globalState: Flow<CommentsState>
): CommentScope {
    // Starts as null until the flow first emits, so a scope read before then reports no state.
    val loadedState: CommentsState? by globalState.collectAsState(null)

    // The getter reads the collected state on each access, so callers see the latest emission. The
    // userImageUrlBuilder argument becomes userNameFormatter.
    return object : CommentScope {
        override val commentsState: CommentsState? get() = loadedState
        override val dateTimeFormatProvider = dateTimeFormatProvider
        override val languageProvider = languageProvider
        override val imageLoader = imageLoader
        override val userNameFormatter = userImageUrlBuilder
        override val timeProvider = timeProvider
    }
}

/**
 * Adds items for the current state and returns the same scope, so the call can be chained.
 */
fun LazyListScope.sectionCommentWidget(scope: CommentScope): CommentScope {
    with(scope) {
        // Copying into a local val allows the interface property to be smart-cast in each branch.
        when (val commentsState = commentsState) {
            is CommentsState.Loading -> item {
                skeleton(
                    commentsState.placeholder,
                )
            }
            is CommentsState.Error -> item {
                // The context is read inside the item because resolving the error text needs it
                // and it is only available during composition.
                val context = LocalContext.current
            CommentsDataStateGeneric(uiGeneric = UiGeneric(
                title = ResourceOrString.ofResource(R.string.comment_widget_error_title),
                subtitle = ResourceOrString.ofText(ErrorMessages.resolveText(commentsState.error, context)),
                icon = UiIcon.WithBackground(UiIcon.IconSize.L, R.drawable.comment_widget_error_icon)
            ))
            }
            is CommentsState.Data -> {
                // An empty item comes before both sections, so Data always adds at least one item,
                // even when neither section is present.
                item { }
                // The relevant section is added only when present: one header flag, then one row
                // per comment, all with compact true and therefore always the compact layout.
                commentsState.relevantCommentState?.let { commentState ->
                    val list = commentState.list
                    item {
                        val paddingHorizontal = DesignSystemTheme.dimensions.spacing.normal
                        val paddingTop = DesignSystemTheme.dimensions.spacing.small
                        // This colour is passed as the flag's border colour, not as a background.
                        val backgroundColor = DesignSystemTheme.colors.green.lightest
                        val contentColor = DesignSystemTheme.colors.green.darkest
                        Flag(
                            Modifier.padding(
                                start = paddingHorizontal,
                                end = paddingHorizontal,
                                top = paddingTop
                            ),
                            uiFlag = commentState.header,
                            textColor = contentColor,
                            borderColor = backgroundColor
                        )
                    }
                    // Items are created by index with no keys, so the rows are identified by their
                    // position in the list.
                    items(list.size) { i ->
                        CommentItem(
                            commentItem = list[i],
                            clickListener = commentState.listener,
                            compact = true,
                        )
                    }
                }

                // The not-relevant section uses compact false, so sub-comments here get the full
                // layout and all other comments the compact one.
                commentsState.notRelevantCommentState?.let { commentState ->
                    val list = commentState.list
                    item {
                        val paddingHorizontal = DesignSystemTheme.dimensions.spacing.small
                        val paddingTop = DesignSystemTheme.dimensions.spacing.small
                        val backgroundColor = DesignSystemTheme.colors.dark.lighter
                        val contentColor = DesignSystemTheme.colors.dark.main
                        Flag(
                            Modifier.padding(
                                start = paddingHorizontal,
                                end = paddingHorizontal,
                                top = paddingTop,
                                bottom = 0.dp
                            ),
                            commentState.header,
                            textColor = contentColor,
                            borderColor = backgroundColor
                        )
                    }
                    items(list.size) { i ->
                        CommentItem(
                            commentItem = list[i],
                            clickListener = commentState.listener,
                            compact = false,
                        )
                    }
                }
            }
            is CommentsState.Empty -> item { }
            // Null means nothing has been collected yet and adds no items, whereas Empty still
            // adds one blank item.
            null -> Unit
        }
    }
    return scope
}
