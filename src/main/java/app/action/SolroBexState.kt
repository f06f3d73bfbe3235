/*
 * Holds one immutable snapshot of a screen's UI state, and each updater interface it implements
 * returns a copy with one field replaced. Three updaters also derive navigationState, a single
 * OpenAction naming the one pending navigation target: the file request, the registration menu and
 * the space-follow menu. A request sets its own OpenAction and replaces whatever was pending.
 * Clearing a request resets navigationState to OpenEmpty only when the pending target is of the
 * same kind, so clearing one source never cancels another's navigation.
 */
package app.action

import analytics3.AnalyticsScreen
import app.auth.AuthState
import app.emoji.EmojiReactionStateUpdater
import app.event2.OwnerStateUpdater
import app.feed2.RemoteFileInfo
import app.files.FileDownloadStateUpdater
import app.files.LoadState
import app.files.OpenRequest
import app.registration.events.EventRegisterStateUpdater
import app.registration.menu.MenuRegistrationEventState
import app.space.navigation.SpaceNavigation
import app.content13.ContentItem
import app.space.subscription.SubscriptionState
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.voting.VotingStateUpdater
import solrobex.ActionType
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * availableEmojiReactions, isEmojiReactionAvailable and outputFlow have no defaults and must be
 * supplied. Because copy is shallow, every derived state shares the same outputFlow instance.
 * itemsViewedByUserStatus is keyed by ContentItem, so lookups depend on that type's equality.
 */
data class SolroBexState(
    override val ownerState: AuthState? = null,
    override val downloadLoadingState: LoadState = LoadState.Idle,
    override val fileToOpen: RemoteFileInfo? = null,
    override val fileLevel: OpenRequest = OpenRequest.Empty,
    override val menuRegistrationEventState: MenuRegistrationEventState = MenuRegistrationEventState.Idle,
    override val eventRegisterStates: Map<String, SimpleLoadingState> = mapOf(),
    override val menuSpaceFollowState: SpaceNavigation = SpaceNavigation.Close,
    override val spaceFollowStates: Map<String, SimpleLoadingState> = mapOf(),
    override val votingStates: Map<String, SimpleLoadingState> = mapOf(),
    override val availableEmojiReactions: List<String>,
    override val isEmojiReactionAvailable: Boolean,
    val type: ActionType? = null,
    val analyticsData: AnalyticsScreen? = null,
    val outputFlow: MutableSharedFlow<Any>,
    val blockList: List<ContentItem> = listOf(),
    val isEmpty: Boolean = false,
    val isHasLoadMore: Boolean = false,
    val loadingState: SimpleLoadingState = SimpleLoadingState.Loading,
    val loadingMoreState: SimpleLoadingState = SimpleLoadingState.Idle,
    val isImageRatioExperimentalEnabled: Boolean = false,
    val likingStates: Map<String, SimpleLoadingState> = mapOf(),
    val imageSizeLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val navigationState: OpenAction = OpenAction.OpenEmpty,
    val itemsViewedByUserStatus: Map<ContentItem, SendStatus> = mapOf()
) : UiState,
    OwnerStateUpdater,
    FileDownloadStateUpdater,
    EventRegisterStateUpdater,
    SubscriptionState,
    EmojiReactionStateUpdater,
    VotingStateUpdater {
    // Returns the interface type rather than SolroBexState; callers that need the other fields
    // cast the result back.
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    // Only fileToOpen changes here; navigationState is left alone, unlike in withFileLevel.
    override fun withFileToOpen(fileToOpen: RemoteFileInfo?): FileDownloadStateUpdater {
        return copy(fileToOpen = fileToOpen)
    }

    override fun withFileLevel(fileLevel: OpenRequest): FileDownloadStateUpdater {
        // A file request maps to the matching OpenAction, carrying its data across; for example,
        // OpenStore(uri) becomes OpenAction.OpenStore(uri) and overwrites any pending navigation.
        val newNavigationState = when (fileLevel) {
            is OpenRequest.OpenFile -> {
                OpenAction.OpenFile(
                    downloadUri = fileLevel.downloadUri,
                    remoteFileInfo = fileLevel.remoteFileInfo
                )
            }

            is OpenRequest.OpenStore -> {
                OpenAction.OpenStore(
                    uri = fileLevel.uri
                )
            }

            // Suppose navigationState is OpenRegistrationEvent; an Empty file request then leaves
            // it unchanged, so the registration menu still opens.
            OpenRequest.Empty -> {
                // reset state only if navigation state is one of them
                when (navigationState) {
                    is OpenAction.OpenFile, is OpenAction.OpenStore -> OpenAction.OpenEmpty
                    else -> navigationState
                }
            }
        }
        // fileLevel and navigationState are set in the same copy so the request and its derived
        // navigation never disagree.
        return copy(
            fileLevel = fileLevel,
            navigationState = newNavigationState
        )
    }

    // Progress changes have no effect on navigation.
    override fun withDownloadLoadingState(downloadLoadingState: LoadState): FileDownloadStateUpdater {
        return copy(downloadLoadingState = downloadLoadingState)
    }

    override fun withMenuRegistrationEventState(menuRegistrationEventState: MenuRegistrationEventState): EventRegisterStateUpdater {
        val newNavigationState = when (menuRegistrationEventState) {
            // Idle clears only a pending registration event; any other pending target, such as
            // OpenFile, survives.
            MenuRegistrationEventState.Idle -> {
                when (navigationState) {
                    is OpenAction.OpenRegistrationEvent -> OpenAction.OpenEmpty
                    else -> navigationState
                }
            }

            is MenuRegistrationEventState.RequestedEvent -> {
                // A requested event replaces any pending navigation, including a file open, so the
                // latest request wins.
                OpenAction.OpenRegistrationEvent(
                    previousRegisterState = menuRegistrationEventState.previousRegisterState,
                    eventIdentifier = menuRegistrationEventState.eventIdentifier,
                    spotsLeft = menuRegistrationEventState.spotsLeft
                )
            }
        }
        // The trailing comma is allowed by Kotlin and changes nothing.
        return copy(
            menuRegistrationEventState = menuRegistrationEventState,
            navigationState = newNavigationState,
        )
    }

    // The map replaces the old one wholesale, so callers must pass every entry they want to keep,
    // not just the changed one.
    override fun withEventRegisterStates(eventRegisterStates: Map<String, SimpleLoadingState>): EventRegisterStateUpdater {
        return copy(eventRegisterStates = eventRegisterStates)
    }

    override fun withMenuSpaceFollowState(menuSpaceFollowState: SpaceNavigation): SubscriptionState {
        // Open copies spaceId and currentSubscriptionsState into the navigation, where the latter
        // becomes previousSpaceSubscription.
        val newNavigationState = when (menuSpaceFollowState) {
            is SpaceNavigation.Open -> {
                OpenAction.OpenMenuSpaceFollow(
                    spaceId = menuSpaceFollowState.spaceId,
                    previousSpaceSubscription = menuSpaceFollowState.currentSubscriptionsState
                )
            }

            // Close resets navigationState only when it is OpenMenuSpaceFollow, mirroring the file
            // and registration cases.
            SpaceNavigation.Close -> {
                when (navigationState) {
                    is OpenAction.OpenMenuSpaceFollow -> OpenAction.OpenEmpty
                    else -> navigationState
                }
            }
        }

        return copy(
            menuSpaceFollowState = menuSpaceFollowState,
            navigationState = newNavigationState
        )
    }

    // Same whole-map replacement as the event register states; navigation is unaffected.
    override fun withSpaceFollowStates(spaceFollowStates: Map<String, SimpleLoadingState>): SubscriptionState {
        return copy(spaceFollowStates = spaceFollowStates)
    }

    // The flag and the reaction list are set independently, so the list may stay non-empty while
    // the flag is false.
    override fun withEmojiReactionAvailable(isEmojiReactionAvailable: Boolean): EmojiReactionStateUpdater {
        return copy(isEmojiReactionAvailable = isEmojiReactionAvailable)
    }

    override fun withAvailableEmojiReactions(availableEmojiReactions: List<String>): EmojiReactionStateUpdater {
        return copy(availableEmojiReactions = availableEmojiReactions)
    }

    // Voting states are replaced as a whole map, keyed by String, with no navigation change.
    override fun withVotingStates(votingStates: Map<String, SimpleLoadingState>): VotingStateUpdater {
        return copy(votingStates = votingStates)
    }

    // Each field is printed on its own line after trimMargin strips the leading margin up to each
    // bar. The label hasLoadMore stands for isHasLoadMore, and outputFlow is printed through its
    // own toString.
    override fun toString(): String {
        return """
            |SolroBexState [
            |ownerState: $ownerState
            |downloadLoadingState: $downloadLoadingState
            |fileToOpen: $fileToOpen
            |fileLevel: $fileLevel
            |menuRegistrationEventState: $menuRegistrationEventState
            |eventRegisterStates: $eventRegisterStates
            |menuSpaceFollowState: $menuSpaceFollowState
            |spaceFollowStates: $spaceFollowStates
            |votingStates: $votingStates
            |type: $type
            |analyticsData: $analyticsData
            |outputFlow: $outputFlow
            |blockList: $blockList
            |hasLoadMore: $isHasLoadMore
            |isEmpty: $isEmpty
            |loadingState: $loadingState
            |loadingMoreState: $loadingMoreState
            |isImageRatioExperimentalEnabled: $isImageRatioExperimentalEnabled
            |likingStates: $likingStates
            |imageSizeLoadingState: $imageSizeLoadingState
            |navigationState: $navigationState
            |itemsViewedByUserStatus: $itemsViewedByUserStatus
            |isEmojiReactionAvailable: $isEmojiReactionAvailable
            |availableEmojiReactions: $availableEmojiReactions
            |]
            """.trimMargin()
    }
}
