/*
 * Turns actions on the content details screen into analytics events and sends them through the
 * listener's onScreen. Each action first goes down the chain through next. Only after that does
 * the when pick at most one event for it, and an action that matches no branch sends nothing. The
 * content id is read from the state before the action runs, so an event names the content that was
 * shown when the action arrived. Events that carry a content id are skipped while no content is
 * loaded, and the others are sent regardless.
 */
package app.effects

import app.store3.ApiFields
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.WebLinkAction
import app.events.WrappedAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.destination.Destination
import saveditem.SavedItemAction
import app.store3.Store
import app.store3.UiState
import app.video.state.PlaylistOrVideo

class AnalyticsMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        // The store's state is cast to ContentDetailsState, and any other state type makes the
        // cast throw, so this middleware only fits a store holding that state.
        with(store.currentState as ContentDetailsState) {
            val contentIdentifier = this.content?.id

            // The action is forwarded before tracking, so an event goes out only after the action
            // has passed through the rest of the chain, and an exception thrown further down means
            // no event is sent.
            next.invoke(action)

            // Add checks to ensure we have an identifier when the action includes.
            when {
                (action is ContentDetailsCommand.OnScreenDisplayed &&
                        contentIdentifier != null) -> trackingManager.onScreen(
                    AnalyticsEvent2.ContentDetails(contentId = contentIdentifier!!),
                )
                (action is ContentDetailsCommand.OnLikeClicked &&
                        contentIdentifier != null) -> trackingManager.onScreen(
                    AnalyticsEvent2.ContentDetailsLike(contentId = contentIdentifier!!),
                )
                (action is WebLinkAction &&
                        action.calviNorWebLink is Destination.PlayVideo &&
                        contentIdentifier != null) -> {
                    // This cast cannot fail, because the branch condition has already checked that
                    // the link is a Destination.PlayVideo.
                    val identifier = (action.calviNorWebLink as Destination.PlayVideo).identifier
                    val commentId = action.commentId
                    // playlistId stays null unless the identifier is a playlist, while videoId is
                    // read from either kind of identifier.
                    var playlistId: String? = null
                    if (identifier is PlaylistOrVideo.Playlist) {
                        playlistId = identifier.playlistId
                    }
                    val videoId = (action.calviNorWebLink as Destination.PlayVideo).identifier.videoId
                    // A link from a comment carries a comment id and is logged as a comment event,
                    // and one without an id is logged as a content details event. Example:
                    // commentId "c1" sends ContentCommentPlayVideoOpen with commentId "c1", while
                    // null sends ContentDetailsPlayVideoOpen.
                    if (commentId != null) {
                        trackingManager.onScreen(
                            AnalyticsEvent2.ContentCommentPlayVideoOpen(
                                playlistId = playlistId,
                                videoId = videoId,
                                contentId = contentIdentifier!!,
                                commentId = commentId,
                            ),
                        )
                    } else {
                        trackingManager.onScreen(
                            AnalyticsEvent2.ContentDetailsPlayVideoOpen(
                                playlistId = playlistId,
                                videoId = videoId,
                                contentId = contentIdentifier!!,
                            ),
                        )
                    }
                }
                (action is ContentDetailsCommand.OnPlayClicked) -> trackingManager.onScreen(AnalyticsEvent2.ContentDetailsOpenWebVersion)
                (action is ContentDetailsCommand.OnNextClicked) -> trackingManager.onScreen(AnalyticsEvent2.ContentDetailsShareVia)
                (action is ContentDetailsCommand.OnCloseClicked) -> trackingManager.onScreen(AnalyticsEvent2.ContentDetailsCopyLink)
                (action is ContentDetailsCommand.OnFileChooserOpened) -> trackingManager.onScreen(AnalyticsEvent2.ContentDetailsReportContent)
                (action is CommentAction.OnEditClicked &&
                        contentIdentifier != null) -> trackingManager.onScreen(
                    AnalyticsEvent2.ContentCommentEdition(contentId = contentIdentifier!!),
                )
                (action is CommentAction.OnReportCommentClicked) -> trackingManager.onScreen(AnalyticsEvent2.ContentCommentReport)
                (action is WrappedAction &&
                        action.sharedAction is SavedItemAction.SetSaved &&
                        contentIdentifier != null) -> trackingManager.onScreen(
                    if ((action.sharedAction as SavedItemAction.SetSaved).isSaved) {
                        // The saved-item action arrives wrapped, so its inner sharedAction is
                        // checked: isSaved true logs a save and false logs an unsave.
                        AnalyticsEvent2.ContentDetailsSave(contentId = contentIdentifier!!)
                    } else {
                        AnalyticsEvent2.ContentDetailsUnsave(contentId = contentIdentifier!!)
                    },
                )
                (action is ContentDetailsCommand.OnTranslateClicked) -> trackingManager.onScreen(
                    AnalyticsEvent2.ContentDetailsTranslate(
                        language = (action as ContentDetailsCommand.OnTranslateClicked).locale.language,
                    ),
                )
                (action is ContentDetailsCommand.OnTranslateCancelled) -> trackingManager.onScreen(AnalyticsEvent2.ContentDetailsSeeOriginal)
            }
        }
    }
}
