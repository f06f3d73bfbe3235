/*
 * Models the three states a feed section can be in, each exposing a header. The error state also
 * builds a generic error view whose retry button runs the callback it was given.
 */
package app.feedsection

import homepage.ui.UiHomepageSectionHeader
import app.text.ImageContent
import app.text.ResourceOrString
import app.di3.R
import app.resources.ButtonStyle
import ui.button.UiButton
import app.ui.error.UiGeneric
import app.ui.error.UiIcon

sealed class FeedSectionState {
  abstract val sectionHeader: UiHomepageSectionHeader

  data class Data(
    override val sectionHeader: UiHomepageSectionHeader
  ) : FeedSectionState()

  data class Error(
    override val sectionHeader: UiHomepageSectionHeader,
    val actionCallback: (() -> Unit)?,
  ) : FeedSectionState() {
    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode and copy. Two
     * Errors compare only by header and callback, and this view is rebuilt from fixed resources
     * for each instance.
     */
    val content = UiGeneric(
        title = ResourceOrString.ofResource(R.string.feed_error_title),
        subtitle = ResourceOrString.ofResource(R.string.feed_error_subtitle),
        icon = UiIcon.WithBackground(
            iconResId = ButtonStyle.ERROR, size = UiIcon.IconSize.L
        ),
        button = UiButton(
            title = ResourceOrString.ofResource(R.string.feed_error_retry),
            startIcon = ImageContent.ResourceIcon(ButtonStyle.RETRY),
            actionCallback = actionCallback
        )
    )
  }

  data class Loading(
    override val sectionHeader: UiHomepageSectionHeader
  ) : FeedSectionState()
}
