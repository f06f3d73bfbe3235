/*
 * Gathers every intent the screen sends into one sealed hierarchy, so a `when` over FeedIntent can
 * be exhaustive and a new intent must be handled wherever such a `when` is used. Intents that need
 * data are data classes, compared by value. The rest are singleton objects, so one shared instance
 * serves every dispatch and equality is identity.
 */
package app.events

import app.community.CommunityFilterQuery
import app.community.FeedTab
import app.content13.SpaceLocator
import app.store3.Action
import app.util3.ErrorMessage

/** What the space details screen asks of its store: opening, loading, clicks and handled errors. */
sealed class FeedIntent : Action {
    /**
     * All three fields are nullable, so whatever handles Init must cope with a screen opened
     * without an organization, a space or a starting tab.
     */
    data class Init(
        val organizationId: String?,
        val spaceIdentifier: SpaceLocator?,
        val spaceTab: FeedTab?,
    ) : FeedIntent()

    data class ApplyFilter(val communityFilterQuery: CommunityFilterQuery?) : FeedIntent()
    data class OnNavigationItemClicked(val navigationItemId: String) : FeedIntent()
    data class OnStaticNavigationItemClicked(val navigationItemId: String) : FeedIntent()
    /**
     * Unlike the ErrorHandled objects below, this one carries the error it acknowledges, and that
     * error may be null.
     */
    data class InternalFeedErrorHandled(val error: ErrorMessage?) : FeedIntent()

    object OpenFilter : FeedIntent()
    object RequestSpaceRefresh : FeedIntent()
    object RequestFeedRefresh : FeedIntent()
    object RequestFeedLoadMore : FeedIntent()
    object RequestPinnedFeedLoadMore : FeedIntent()
    object OnBackPressed : FeedIntent()
    object OnUpPressed : FeedIntent()
    object OnAboutClicked : FeedIntent()
    object OnAskToJoinClicked : FeedIntent()
    object OnContributeClicked : FeedIntent()
    object OnContributePostSucceed : FeedIntent()
    object OnFileLibraryClicked : FeedIntent()
    object OnNavigationHandled : FeedIntent()
    object OnRequestFollow : FeedIntent()
    object OnRequestFollowBottomSheet : FeedIntent()
    object OnBottomSheetCanceled : FeedIntent()
    object OnUnFollowClicked : FeedIntent()
    object OnRegisterNotification : FeedIntent()
    object OnUnregisterNotification : FeedIntent()
    object CollapseHeaderConsumed : FeedIntent()
    /**
     * Each kind of load has its own acknowledgement object, so the intent alone tells which error
     * was handled, with no payload.
     */
    object LoadSpaceErrorHandled : FeedIntent()
    object LoadNavigationErrorHandled : FeedIntent()
    object LoadFeedErrorHandled : FeedIntent()
    object LoadPinnedFeedErrorHandled : FeedIntent()
    object LoadSelectedTabErrorHandled : FeedIntent()
}
