package app.video.state2

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.text.ResourceOrString
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import app.ui.navigation.SiteList
import app.video.state.SortOrder

/**
 * The three states the video list screen can render.
 */
sealed class VideoListScreenState {
  data class Data(
    val siteList: SiteList?,
    val videoListState: VideoListState,
    val sortOrder: SortOrder,
    val menuSortState: SortMenuState
  ) : VideoListScreenState()

  /**
   * Used when there is no authenticated owner or no site list yet.
   */
  object Empty : VideoListScreenState() {
    val emptyState: LoadingIndicatorStateHolder =
      LoadingIndicatorStateHolder(FeedItem.NavigationItem(4))

    val emptyStateAlt: LoadingIndicatorStateHolder =
      LoadingIndicatorStateHolder(FeedItem.VideoListItem(1))
  }

  /**
   * Also used when the site list is empty, so it shows the empty-site-list title and icon.
   */
  object Loading : VideoListScreenState() {
    private val loadingPlaceholder: UiGeneric = UiGeneric(
      titleText = ResourceOrString.ofResource(ResourceIds.emptySiteListTitle),
      icon = UiIcon.Simple(UiIcon.IconSize.XL, DrawableIds.emptySiteListIcon)
    )

    /**
     * Always returns the same shared instance built once with this object.
     */
    val loadingState: UiGeneric
      get() {
        return loadingPlaceholder
      }
  }
}
