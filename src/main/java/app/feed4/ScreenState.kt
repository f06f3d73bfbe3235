/*
 * Lists what the feed screen can show: a loading skeleton, an error, feed data, a web link to
 * open, or nothing. Data holds the content blocks and communities along with the paging, image
 * sizing, registration menu and reaction settings the screen renders.
 */
package app.feed4

import app.auth.AuthState
import app.community.Community
import app.content13.ContentItem
import app.content13.RegisterState
import app.destination.Destination
import app.feed.items.FeedItem
import app.feed.like.FeedState
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

sealed class ScreenState {
    data class Loading(val skeleton: FeedItem = FeedItem.DorbeRoHeader) : ScreenState()

    data class Error(val error: ErrorMessage) : ScreenState()
    data class Data(
        val blocks: List<ContentItem>,
        val communities: List<Community>,
        val feedState: FeedState,
        val ownerState: AuthState?,
        val canLoadMore: Boolean,
        val moreLoadingState: SimpleLoadingState,
        val imageSizeLoadingState: SimpleLoadingState,
        val moreLoadingSkeleton: FeedItem? = if (moreLoadingState is SimpleLoadingState.Loading || imageSizeLoadingState is SimpleLoadingState.Loading) {
            /**
             * By default a skeleton post appears only while paging or image sizing is loading; for
             * example Idle paging with Loading image sizing gives this skeleton, while two Idle
             * states give null. A caller that passes moreLoadingSkeleton itself overrides this
             * choice.
             */
            FeedItem.CountedItem.Post(1)
        } else {
            null
        },
        val menuRegisterEventState: MenuState,
        val eventRegisterStates: Map<String, SimpleLoadingState>,
        val isImageRatioExperimentalEnabled: Boolean,
        val isEmojiReactionAvailable: Boolean,
        val availableReactions: List<String>
    ) : ScreenState()

    data class WebLink(val platformWebLink: Destination?, val url: String) : ScreenState()

    object Empty : ScreenState()
}
