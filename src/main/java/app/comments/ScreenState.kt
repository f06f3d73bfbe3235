/*
 * Describes what the comment screen can show, as one of three states: a full Data snapshot, an
 * Error with a message, or IdleState. Being sealed, a when over it is exhaustive without an else
 * branch.
 */
package app.comments

import app.comment.action.LoadState
import app.comment.action.Navigation
import app.comment.action.ReportAvailability
import app.comment.action.ContentTranslationState
import app.locale.TranslatedLocale
import app.util3.ErrorMessage
import comment2.ContentDetailsAuthorState
import app.errors.CommentError
import app.files.LoadState as FileDownloadLoadState
import socialaction.SocialAction
import socialinfo.SocialInformation

internal sealed class ScreenState {

    /**
     * The unqualified CommentState of commentScreenState comes from this package, while
     * commentMoreState names the type of the same name in app.comment.action.
     * FileDownloadLoadState is an import alias that keeps the files LoadState apart from the
     * action LoadState.
     */
    data class Data(
        val title: String,
        val contentLoadingState: LoadState,
        val uiAuthor: ContentDetailsAuthorState,
        val uiMetadata: UiMetadata,
        val commentScreenState: CommentState,
        val infoLikeState: Navigation,
        val uiShareState: UiShareState,
        val commentMoreState: app.comment.action.CommentState,
        val contentMoreState: ReportAvailability,
        val contentTranslationState: ContentTranslationState,
        val uiSocialAction: SocialAction?,
        val uiSocialInformation: SocialInformation?,
        val linkIsCopied: Boolean,
        val translatedLocale: TranslatedLocale?,
        val errorMessage: CommentError?,
        val fileDownloadLoadingState: FileDownloadLoadState,
    ) : ScreenState()

    data class Error(
        val errorMessage: ErrorMessage,
    ) : ScreenState()

    /**
     * A single shared instance with no fields, for when there is no data and no error to show.
     */
    object IdleState : ScreenState()
}
