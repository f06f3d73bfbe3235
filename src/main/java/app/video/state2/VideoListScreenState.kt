package app.video.state2

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.text.ResourceOrString
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.video.state.SortOrder
import ui.navigation.UiNavigation

/**
 * The three states the video list screen can render.
 */
sealed class VideoListScreenState {
  data class Data(
    val navigation: UiNavigation?,
    val videoListState: VideoListState,
    val sortOrder: SortOrder,
    val menuSortState: SortMenuState
  ) : VideoListScreenState()

  /**
   * Used when the site list is empty, so it shows the empty-site-list title and icon.
   */
  object Empty : VideoListScreenState() {
    private val emptyPlaceholder: UiGeneric = UiGeneric(
      title = ResourceOrString.ofResource(ResourceIds.emptySiteListTitle),
      icon = UiIcon.Simple(UiIcon.IconSize.XL, DrawableIds.emptySiteListIcon)
    )

    /**
     * Always returns the same shared instance built once with this object.
     */
    val emptyState: UiGeneric
      get() {
        return emptyPlaceholder
      }
  }

  /**
   * Used when there is no authenticated owner or no site list yet: the sites' and the videos'
   * skeletons.
   */
  object Loading : VideoListScreenState() {
    val siteLoadingState: LoadingIndicatorStateHolder =
      LoadingIndicatorStateHolder(FeedItem.NavigationItem(4))

    val videoListState: LoadingIndicatorStateHolder =
      LoadingIndicatorStateHolder(FeedItem.VideoListItem(1))
  }
}
