/*
 * Holds the full screen state of a content detail view in one immutable data class. This covers
 * the loaded content, web view and cookie status, cached and network comment lists, string-keyed
 * per-comment loading maps, and flags for like, save, share and translation. Changes are made by
 * copying. Each with… method required by the updater interfaces returns a copy with one field
 * replaced, so shared handlers for owner, saved item, file download and emoji state can update it
 * without knowing the other fields.
 */
package app.comment.action

import app.auth.AuthState
import comment.CommentList
import content2.Content
import app.content5.ContentIdentifier
import app.feed2.RemoteFileInfo
import app.feature4.FeatureToggle
import app.files.LoadState
import app.files.OpenRequest
import app.locale.TranslatedLocale
import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.event2.OwnerStateUpdater
import app.files.FileDownloadStateUpdater
import app.saved.SavedItemUpdater
import app.emoji.EmojiReactionStateUpdater
import app.permissions.PermissionSource

/**
 * contentLoadingState is typed with the fully qualified app.comment.action.LoadState, so it is a
 * different type from the imported LoadState used by downloadLoadingState. Likewise,
 * commentableEntityIdentifier uses app.comment2.ResourceItem, not the imported ResourceItem used
 * by savedItem. Equality and copy cover only these constructor parameters.
 */
internal data class ContentDetailsState(
    override val ownerState: AuthState?,
    override val saveItemLoadingState: SimpleLoadingState,
    override val savedItem: ResourceItem?,
    override val downloadLoadingState: LoadState,
    override val fileToOpen: RemoteFileInfo?,
    override val fileLevel: OpenRequest,
    val organizationId: String?,
    val content: Content?,
    val entityIdentifier: ContentIdentifier?,
    val observedContentIdentifier: ContentIdentifier.ById?,
    val commentableEntityIdentifier: app.comment2.ResourceItem?,
    val contentLevel: ViewerAction,
    val contentLoadingState: app.comment.action.LoadState,
    val contentLikeState: SimpleLoadingState,
    val webContentUrl: String?,
    val webViewSize: PermissionSource,
    val webLoadingState: SimpleLoadingState,
    val webIsFullScreen: Boolean,
    val cookie: String?,
    val cookieLoadingState: SimpleLoadingState,
    val commentLoadingState: SimpleLoadingState,
    val commentListCache: CommentList?,
    val commentListNetwork: CommentList?,
    val openFileErrorState: CommentActionResult,
    val commentsLikeLoadingState: Map<String, SimpleLoadingState>,
    val commentsHideLoadingState: Map<String, SimpleLoadingState>,
    val commentsMarkAsRelevantLoadingState: Map<String, SimpleLoadingState>,
    val commentUserTranslationState: Map<String, TranslationResult>,
    val infoLikeState: Navigation,
    val shareState: ShareAction,
    val commentsLikeChanged: List<String>,
    val contentLikeChanged: Boolean,
    val contentSaveChanged: Boolean,
    val commentMoreState: CommentState,
    val contentMoreState: ReportAvailability,
    val linkIsCopied: Boolean,
    val savedContentLikeState: SavedLikeState?,
    val contentTranslationSet: TranslatedLocale?,
    val contentTranslationState: ContentTranslationState,
    override val isEmojiReactionAvailable: Boolean,
    override val availableEmojiReactions: List<String>,
) : UiState, OwnerStateUpdater, SavedItemUpdater, EmojiReactionStateUpdater, FileDownloadStateUpdater {

    // This is evaluated in the class body, so it runs again on every construction, including each
    // copy. A toggle change therefore shows on the next copied state. It takes no part in equals
    // or hashCode.
    val pixelPerfect = FeatureToggle.PIXEL_PERFECT.isEnabled()

    // Prefer the cached list when it holds any entries, otherwise use the network list
    val commentList = when {
        // The safe calls compare with true, so a null cache, or a cache whose lists are null,
        // makes both checks false and falls through to the network list. That list may itself be
        // null.
        commentListCache?.comments?.isNotEmpty() == true -> commentListCache
        // A cache whose comments list is empty but whose items list is not is still chosen here.
        // commentList is fixed per instance and recomputed on each copy.
        commentListCache?.items?.isNotEmpty() == true -> commentListCache
        else -> commentListNetwork
    }

    // Empty whenever content has not been loaded, even if entityIdentifier or
    // observedContentIdentifier is already set.
    override val argumentsId: String
        get() = content?.id.orEmpty()

    // Like every with… method here, this keeps all other fields through copy. Because it is
    // declared to return the interface type, callers need a cast to get a ContentDetailsState
    // back.
    override fun withFileLevel(fileLevel: OpenRequest): FileDownloadStateUpdater {
        return this.copy(fileLevel = fileLevel)
    }

    // Replaces only ownerState. Passing null clears it, since the parameter is nullable.
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return this.copy(ownerState = ownerState)
    }

    // Passing null clears the file to open. The returned value is typed as
    // FileDownloadStateUpdater.
    override fun withFileToOpen(fileToOpen: RemoteFileInfo?): FileDownloadStateUpdater {
        return this.copy(fileToOpen = fileToOpen)
    }

    // The return type is narrowed to ContentDetailsState, which the override permits. Callers
    // holding this class therefore keep it without a cast, unlike the methods typed with their
    // interface.
    override fun withAvailableEmojiReactions(availableEmojiReactions: List<String>): ContentDetailsState {
        return this.copy(availableEmojiReactions = availableEmojiReactions)
    }

    // Only the download state changes. contentLoadingState is a separate field of a different
    // LoadState type and is left as it was.
    override fun withDownloadLoadingState(downloadLoadingState: LoadState): FileDownloadStateUpdater {
        return this.copy(downloadLoadingState = downloadLoadingState)
    }

    // A null savedItem clears it. saveItemLoadingState is set separately through
    // withSaveItemLoadingState.
    override fun withSavedItem(savedItem: ResourceItem?): SavedItemUpdater {
        return this.copy(savedItem = savedItem)
    }

    // This returns the concrete class, the same as withAvailableEmojiReactions and
    // withEmojiReactionAvailable.
    override fun withSaveItemLoadingState(saveItemLoadingState: SimpleLoadingState): ContentDetailsState {
        return this.copy(saveItemLoadingState = saveItemLoadingState)
    }

    // Only the availability flag changes. availableEmojiReactions keeps its current list.
    override fun withEmojiReactionAvailable(value: Boolean): ContentDetailsState {
        return this.copy(isEmojiReactionAvailable = value)
    }

    // Custom toString lists fields one per line; downloadLoadingState, fileToOpen, fileLevel,
    // contentTranslationSet and both emoji fields are not printed, and contentLikeChanged is
    // printed twice. The cookie value is printed as is, so this output carries it wherever the
    // state is logged.
    override fun toString(): String = """
    |ContentDetailsState [
    |ownerState: $ownerState
    |saveItemLoadingState: $saveItemLoadingState
    |savedItem: $savedItem
    |organizationId: $organizationId
    |content: $content
    |entityIdentifier:$entityIdentifier 
    |observedContentIdentifier: $observedContentIdentifier
    |commentableEntityIdentifier: $commentableEntityIdentifier
    |contentLevel: $contentLevel
    |contentLoadingState: $contentLoadingState
    |contentLikeState: $contentLikeState
    |webContentUrl: $webContentUrl
    |webViewSize: $webViewSize
    |webLoadingState: $webLoadingState
    |webIsFullScreen: $webIsFullScreen
    |cookie: $cookie
    |cookieLoadingState: $cookieLoadingState
    |commentLoadingState: $commentLoadingState
    |commentListCache: $commentListCache
    |commentListNetwork: $commentListNetwork
    |openFileErrorState: $openFileErrorState
    |commentsLikeLoadingState: $commentsLikeLoadingState
    |commentsHideLoadingState: $commentsHideLoadingState
    |commentsMarkAsRelevantLoadingState: $commentsMarkAsRelevantLoadingState
    |commentUserTranslationState: $commentUserTranslationState
    |infoLikeState: $infoLikeState
    |shareState: $shareState
    |commentsLikeChanged: $commentsLikeChanged
    |contentLikeChanged: $contentLikeChanged
    |contentSaveChanged: $contentSaveChanged
    |commentMoreState: $commentMoreState
    |contentMoreState: $contentMoreState
    |contentLikeChanged: $contentLikeChanged
    |linkIsCopied: $linkIsCopied
    |savedContentLikeState: $savedContentLikeState
    |contentTranslationState: $contentTranslationState
    |]
    """.trimMargin()
}
