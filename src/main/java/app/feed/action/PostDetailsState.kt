/*
 * Holds the full, immutable UI state of a post details screen: the post, its space, comment lists
 * and the loading, liking, translation and menu states around them. It implements several updater
 * interfaces, and each of their with* methods returns a copy with one property replaced, leaving
 * the receiver unchanged. Two values are derived in the class body when an instance is built, so
 * every copy recomputes them from its own constructor arguments. toString prints a multi-line,
 * labelled subset of the fields for logging.
 */
package app.feed.action

import app.auth.AuthState
import app.content13.ContentItem
import app.content13.Space
import app.event2.OwnerStateUpdater
import postdetails.PostArguments
import app.feed2.RemoteFileInfo
import app.files.FileDownloadStateUpdater
import app.files.LoadState
import app.files.OpenRequest
import app.emoji.EmojiReactionStateUpdater
import app.registration.events.EventRegisterStateUpdater
import app.registration.menu.MenuRegistrationEventState
import app.resource.ResourceItem
import app.saved.SavedItemUpdater
import app.store3.MarkAsReadNotificationState
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.voting.VotingStateUpdater
import comment.CommentList
import java.util.Locale

/**
 * As a data class, its equals, hashCode and copy cover only the primary constructor parameters, so
 * commentList and defaultCommentsState never take part in equality. They stay consistent because
 * copy calls the primary constructor and runs the body again.
 */
internal data class PostDetailsState(
    override val ownerState: AuthState?,
    override val saveItemLoadingState: SimpleLoadingState,
    override val savedItem: ResourceItem?,
    override val downloadLoadingState: LoadState,
    override val fileToOpen: RemoteFileInfo?,
    override val fileLevel: OpenRequest,
    override val menuRegistrationEventState: MenuRegistrationEventState,
    override val eventRegisterStates: Map<String, SimpleLoadingState>,
    override val votingStates: Map<String, SimpleLoadingState>,
    override val isEmojiReactionAvailable: Boolean,
    override val availableEmojiReactions: List<String>,
    val arguments: PostArguments,
    val post: ContentItem.Post?,
    val space: Space?,
    val screenLevel: ViewState,
    val navigationLevel: ContentAction,
    val menuLevel: PostMenuAction,
    val isAreInteractionsBlocked: Boolean,
    val spaceLoadingState: SimpleLoadingState,
    val postLoadingState: SimpleLoadingState,
    val postCopyState: PostCopyState,
    val postDeleteState: SimpleLoadingState,
    val postLikingState: LikingState?,
    val isPostLikeChanged: Boolean,
    val postPinState: SimpleLoadingState,
    val isPostTagsExpanded: Boolean,
    val postTranslationState: PostTranslationState,
    val translationLocale: Locale,
    val commentLoadingState: SimpleLoadingState,
    val postCommentsLikeLoadingState: Map<String, LikingState?>,
    val commentHidingStates: Map<String, CommentHidingState>,
    val commentMarkAsRelevantStates: Map<String, CommentMarkAsRelevantState>,
    val commentTranslationStates: Map<String, PostTranslationResult>,
    val markAsReadNotificationState: MarkAsReadNotificationState,
    val webLinkUrl: String?,
    val commentableEntityIdentifier: app.comment2.ResourceItem?,
    val commentListCache: CommentList?,
    val commentListNetwork: CommentList?,
    val shouldNotAllowTranslationOverride: Boolean,
) : UiState,
    OwnerStateUpdater,
    SavedItemUpdater,
    FileDownloadStateUpdater,
    EventRegisterStateUpdater,
    EmojiReactionStateUpdater,
    VotingStateUpdater {

    // The cached list wins as long as it holds any comments; otherwise the network list is used.
    val commentList: CommentList? = run {
        // On a null cache the safe calls yield null, isNullOrEmpty returns true and both negations
        // are false, so the network list is chosen. A cache with no comments but one pinned
        // comment still counts as non-empty and wins.
        if (!commentListCache?.comments.isNullOrEmpty() || !commentListCache?.pinnedComments.isNullOrEmpty()) {
            commentListCache
        } else {
            // This may be null, and it is also returned when the cache exists but both of its
            // lists are empty.
            commentListNetwork
        }
    }

    // State of the first voting entry, or idle when there is none.
    val defaultCommentsState =
        votingStates.entries.firstOrNull()?.value ?: SimpleLoadingState.Idle

    // The interfaces read the state's identifier from the post id carried in the screen arguments.
    override val argumentsId: String
        get() = arguments.postId

    // Each with* override below follows one pattern. It calls copy to replace the single named
    // property and returns the new instance typed as the interface, so callers working through the
    // interface get back only that interface's view of the state.
    override fun withFileLevel(fileLevel: OpenRequest): FileDownloadStateUpdater {
        return copy(fileLevel = fileLevel)
    }

    override fun withDownloadLoadingState(downloadLoadingState: LoadState): FileDownloadStateUpdater {
        return copy(downloadLoadingState = downloadLoadingState)
    }

    // Replacing votingStates also changes defaultCommentsState in the copy, because that value is
    // taken from the first entry in the new map's iteration order.
    override fun withVotingStates(votingStates: Map<String, SimpleLoadingState>): VotingStateUpdater {
        return copy(votingStates = votingStates)
    }

    override fun withEmojiReactionAvailable(isEmojiReactionAvailable: Boolean): EmojiReactionStateUpdater {
        return copy(isEmojiReactionAvailable = isEmojiReactionAvailable)
    }

    // Passing null keeps the state valid, because ownerState is declared nullable.
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    // A null fileToOpen is accepted and stored as is, so this can clear a pending file as well as
    // set one.
    override fun withFileToOpen(fileToOpen: RemoteFileInfo?): FileDownloadStateUpdater {
        return copy(fileToOpen = fileToOpen)
    }

    override fun withAvailableEmojiReactions(availableEmojiReactions: List<String>): EmojiReactionStateUpdater {
        return copy(availableEmojiReactions = availableEmojiReactions)
    }

    override fun withEventRegisterStates(eventRegisterStates: Map<String, SimpleLoadingState>): EventRegisterStateUpdater {
        return copy(eventRegisterStates = eventRegisterStates)
    }

    // This sits on EventRegisterStateUpdater next to withEventRegisterStates, but it changes only
    // the menu registration state.
    override fun withMenuRegistrationEventState(menuRegistrationEventState: MenuRegistrationEventState): EventRegisterStateUpdater {
        return copy(menuRegistrationEventState = menuRegistrationEventState)
    }

    override fun withSavedItem(savedItem: ResourceItem?): SavedItemUpdater {
        return copy(savedItem = savedItem)
    }

    // Unlike the other overrides, this one declares PostDetailsState as its return type, which
    // Kotlin allows as a covariant override, so callers can keep using the concrete type without a
    // cast.
    override fun withSaveItemLoadingState(saveItemLoadingState: SimpleLoadingState): PostDetailsState {
        return copy(saveItemLoadingState = saveItemLoadingState)
    }

    // trimMargin() removes everything up to and including each leading '|', so the output has
    // two-space indents. Not every field is printed; downloadLoadingState, fileToOpen, fileLevel
    // and translationLocale are left out.
    override fun toString(): String {
        // Some labels differ from the property names, such as postState for postLoadingState,
        // commentsState for commentLoadingState and commentLikingStates for
        // postCommentsLikeLoadingState. The trailing commas after a few entries are literal output
        // text.
        return """
            |PostDetailsState [
            |  ownerState: $ownerState
            |  saveItemLoadingState: $saveItemLoadingState
            |  savedItem: $savedItem
            |  arguments: $arguments
            |  commentableEntityIdentifier: $commentableEntityIdentifier
            |  post: $post
            |  space: $space
            |  screenLevel: $screenLevel
            |  navigationLevel: $navigationLevel
            |  menuLevel: $menuLevel
            |  areInteractionsBlocked: $isAreInteractionsBlocked
            |  spaceLoadingState: $spaceLoadingState
            |  postState: $postLoadingState
            |  postCopyState: $postCopyState
            |  postDeleteState: $postDeleteState
            |  postLikingState: $postLikingState
            |  isPostLikeChanged: $isPostLikeChanged
            |  postPinState: $postPinState
            |  postTagsExpandedState: $isPostTagsExpanded
            |  postTranslationState: $postTranslationState
            |  votingStates: $votingStates,
            |  commentsState: $commentLoadingState
            |  commentLikingStates: $postCommentsLikeLoadingState
            |  commentListCache: $commentListCache
            |  commentListNetwork: $commentListNetwork
            |  commentHidingStates: $commentHidingStates
            |  commentMarkAsRelevantStates: $commentMarkAsRelevantStates
            |  commentTranslationStates: $commentTranslationStates
            |  markAsReadNotificationState: $markAsReadNotificationState
            |  webLinkUrl: $webLinkUrl
            |  menuRegistrationEvent: $menuRegistrationEventState,
            |  eventRegisterStates: $eventRegisterStates,
            |  isEmojiReactionAvailable: $isEmojiReactionAvailable,
            |  availableEmojiReactions: $availableEmojiReactions,
            |]
        """.trimMargin()
    }
}
