/*
 * Models the content screen as one of four states, each giving a top bar, an optional snackbar and
 * a social action state; Idle, Loading and Error fix the social action state themselves, while
 * Data takes every part of the screen as constructor values.
 */
package app.content4

import app.core.fn.ActionCallback
import app.feed.content.UiResourceItemHeader
import app.feed.items.FeedItem
import app.files.LoadState
import app.post.ui.UiPostContent
import app.topbar.TopAppBarState
import app.util3.ErrorMessage
import ui.snackbar.UiSnackbar

/**
 * Every variant supplies these three properties, so a caller can read them without first matching
 * on which state is active.
 */
internal sealed class ScreenState {
    abstract val uiTopNavigation: TopAppBarState
    abstract val uiSnackbar: UiSnackbar?
    abstract val uiSocialActionState: ContentState?

    data class Idle(
        override val uiTopNavigation: TopAppBarState,
        override val uiSnackbar: UiSnackbar? = null,
    ) : ScreenState() {

        // Declared in the body rather than the constructor, so it takes no part in equals,
        // hashCode, copy or destructuring.
        override val uiSocialActionState: ContentState? = null
    }

    data class Loading(
        override val uiTopNavigation: TopAppBarState,
        override val uiSnackbar: UiSnackbar? = null,
    ) : ScreenState() {

        val loadingIndicator: FeedItem.PostSection = FeedItem.PostSection.Post

        /**
         * While loading, a social action bar skeleton is shown in place of real content, next to
         * the fixed Post loading indicator.
         */
        override val uiSocialActionState: ContentState? = ContentState.Loading(
            skeleton = FeedItem.SocialActionBar(4)
        )
    }

    data class Error(
        override val uiTopNavigation: TopAppBarState,
        override val uiSnackbar: UiSnackbar? = null,
        val error: ErrorMessage,
    ) : ScreenState() {

        override val uiSocialActionState: ContentState? = null
    }

    data class Data(
        override val uiTopNavigation: TopAppBarState,
        override val uiSnackbar: UiSnackbar?,
        override val uiSocialActionState: ContentState?,
        val uiPullRefresh: UiPullRefresh,
        val showFullScreen: Boolean,
        val header: UiResourceItemHeader?,
        val postContent: UiPostContent,
        val areInteractionsBlocked: Boolean,
        val postTagsExpandedState: Boolean,
        val postTranslationState: TranslationState,
        val commentsState: CommentsState,
        val errorMessage: UiSnackbar?,
        val downloadState: LoadState,
        val uiDialogState: DeleteConfirmationState,
        val uiBottomSheetState: SheetState2,
        val navigationState: FeedAction,
        val onDisplayed: ActionCallback,
    ) : ScreenState()

}
