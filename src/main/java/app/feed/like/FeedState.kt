/*
 * Holds the whole immutable state of the feed screen: owner, file download and open progress,
 * event registration, paging cursor, content lists, reactions, voting, liking and web link state.
 * FeedState implements several updater interfaces. Each with method returns a copy with one field
 * swapped, so a reducer written against an interface can change this state without knowing its
 * concrete type. Paging and content fields such as cursor, hasMore and the two block lists have no
 * updater here.
 */
package app.feed.like

import app.auth.AuthState
import app.feed2.RemoteFileInfo
import app.files.FileDownloadStateUpdater
import app.files.LoadState
import app.files.OpenRequest
import app.event2.OwnerStateUpdater
import app.registration.events.EventRegisterStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.registration.menu.MenuRegistrationEventState
import app.emoji.EmojiReactionStateUpdater
import app.content13.ContentItem
import app.voting.VotingStateUpdater

/**
 * Every property is a val, so an update never changes a state in place. A reducer's result is a
 * new FeedState, and older references keep their values. The block lists are nullable, so null
 * stays distinct from an empty list.
 */
data class FeedState(
    override val ownerState: AuthState?,
    override val downloadLoadingState: LoadState,
    override val fileToOpen: RemoteFileInfo?,
    override val fileLevel: OpenRequest,
    override val menuRegistrationEventState: MenuRegistrationEventState,
    override val eventRegisterStates: Map<String, SimpleLoadingState>,
    val invalidate: Boolean,
    val cursor: String?,
    val hasMore: Boolean,
    val blockListSnapshot: List<ContentItem>?,
    val blockListLatest: List<ContentItem>?,
    val newPublicationsCount: Int,
    override val availableEmojiReactions: List<String>,
    override val isEmojiReactionAvailable: Boolean,
    val refreshLoadState: SimpleLoadingState,
    val loadMoreState: SimpleLoadingState,
    val likingStates: Map<String, FeedLikingState>,
    override val votingStates: Map<String, SimpleLoadingState>,
    val webLinkState: NavAction,
    val webLinkUrl: String?,
    val isImageRatioExperimentalEnabled: Boolean,
    val imageSizeLoadingState: SimpleLoadingState,
) : UiState, OwnerStateUpdater, FileDownloadStateUpdater, EventRegisterStateUpdater, EmojiReactionStateUpdater,
    VotingStateUpdater {
    /**
     * Each with method returns the interface type rather than FeedState, so a caller holding
     * FeedState must cast the result back.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    override fun withFileToOpen(fileToOpen: RemoteFileInfo?): FileDownloadStateUpdater {
        return copy(fileToOpen = fileToOpen)
    }

    override fun withDownloadLoadingState(downloadLoadingState: LoadState): FileDownloadStateUpdater {
        return copy(downloadLoadingState = downloadLoadingState)
    }

    override fun withFileLevel(fileLevel: OpenRequest): FileDownloadStateUpdater {
        return copy(fileLevel = fileLevel)
    }

    override fun withEventRegisterStates(eventRegisterStates: Map<String, SimpleLoadingState>): EventRegisterStateUpdater {
        return copy(eventRegisterStates = eventRegisterStates)
    }

    override fun withMenuRegistrationEventState(menuRegistrationEventState: MenuRegistrationEventState): EventRegisterStateUpdater {
        return copy(menuRegistrationEventState = menuRegistrationEventState)
    }

    override fun withAvailableEmojiReactions(availableEmojiReactions: List<String>): EmojiReactionStateUpdater {
        return copy(availableEmojiReactions = availableEmojiReactions)
    }

    override fun withEmojiReactionAvailable(value: Boolean): EmojiReactionStateUpdater {
        return copy(isEmojiReactionAvailable = value)
    }

    /**
     * copy replaces the map whole. For example, withVotingStates(mapOf("a" to s)) on a state with
     * keys "a" and "b" leaves only "a", so callers must merge entries first.
     */
    override fun withVotingStates(votingStates: Map<String, SimpleLoadingState>): VotingStateUpdater {
        return copy(votingStates = votingStates)
    }
}
