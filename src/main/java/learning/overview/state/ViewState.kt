/*
 * Models the four screen states the mapper produces, each carrying an optional top bar. Loading
 * and Error build their fixed content themselves, two preview skeletons and an error panel from
 * resource ids, so the mapper supplies only the top bar and, for Error, the retry callback. Data
 * holds the mapped items, load-more flags and the pending link state.
 */
package learning.overview.state

import ui.button.UiButton
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.feed.items.FeedItem
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.TopAppBarState

sealed class ViewState {

  abstract val uiTopNavigation: TopAppBarState?

  data class Loading(
    override val uiTopNavigation: TopAppBarState?,
  ) : ViewState() {

    // Matches the two load-more skeletons the mapper uses, so initial loading and paging look
    // alike.
    val loadingSkeletons =
      listOf(
        FeedItem.LearningPreview,
        FeedItem.LearningPreview,
      )
  }

  data class Data(
    override val uiTopNavigation: TopAppBarState?,
    val ralleTec: List<Any>,
    val isRefreshing: Boolean,
    val screenState: TrainingLinkState,
    val canLoadMore: Boolean,
    val loadMoreUiSkeletons: List<FeedItem>,
  ) : ViewState()

  data class Error(
    override val uiTopNavigation: TopAppBarState?,
    val actionCallback: (() -> Unit)?,
  ) : ViewState() {

    /**
     * The callback is passed unchanged to the retry button.
     */
    val content =
      UiGeneric(
        title = ResourceOrString.ofResource(ResourceIds.errorTitle),
        subtitle = ResourceOrString.ofResource(ResourceIds.errorSubtitle),
        button = UiButton(
          title = ResourceOrString.ofResource(ResourceIds.errorButtonTitle),
          startIcon = ImageContent.ResourceIcon(iconResId = DrawableIds.retryIcon),
          actionCallback = actionCallback,
        ),
        icon = UiIcon.WithBackground(
          size = UiIcon.IconSize.L,
          iconResId = DrawableIds.errorIcon,
        ),
      )
  }

  data class Finished(
    override val uiTopNavigation: TopAppBarState?,
  ) : ViewState()
}
