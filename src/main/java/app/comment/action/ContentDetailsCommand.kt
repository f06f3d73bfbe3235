/*
 * Declares every action that can be sent around ContentDetailsCommand as an Action, as a sealed
 * hierarchy in which events carrying no data are singleton objects and events with a payload are
 * data classes. A when expression over the type can be exhaustive without an else branch, so
 * adding a subtype makes each such expression fail to compile until it handles the new case. Only
 * OnFileChooserClosed replaces the generated equality, because its payload is an array.
 */
package app.comment.action

import app.store3.Action

import app.content5.ContentIdentifier
import app.util3.ErrorMessage
import app.locale.TranslatedLocale
import app.reaction.Reaction
import app.share.ShareableContent
import java.net.URI
import user.UserSimple

/**
 * Objects compare by identity and data classes by their constructor fields, so two Init values
 * with equal identifiers are equal, while OnLikeClicked(true) differs from OnLikeClicked(false).
 */
sealed class ContentDetailsCommand : Action {
    data class Init(val entityIdentifier: ContentIdentifier) : ContentDetailsCommand()
    object OnRetryClicked : ContentDetailsCommand()
    object OnRefresh : ContentDetailsCommand()
    object OnBackClicked : ContentDetailsCommand()
    object OnCloseClicked : ContentDetailsCommand()
    object OnCommentsClicked : ContentDetailsCommand()
    object OnShareClicked : ContentDetailsCommand()
    object OnEditClicked : ContentDetailsCommand()
    object OnFileChooserOpened : ContentDetailsCommand()
    /**
     * A null selection and an empty array are kept apart: null equals only null, so
     * OnFileChooserClosed(null) is not equal to OnFileChooserClosed(emptyArray()), while two
     * separate arrays holding the same URIs in the same order are equal.
     */
    data class OnFileChooserClosed(val selectedFiles: Array<URI>?) : ContentDetailsCommand() {
        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as OnFileChooserClosed
            if (selectedFiles != null) {
                if (other.selectedFiles == null) return false
                if (!selectedFiles.contentEquals(other.selectedFiles)) return false
            } else if (other.selectedFiles != null) return false
            return true
        }

        /**
         * Hashes the array contents so that values equal under equals also hash alike; a null
         * selection hashes to 0.
         */
        override fun hashCode(): Int {
            return selectedFiles?.contentHashCode() ?: 0
        }
    }
    object OnReloadClicked : ContentDetailsCommand()
    object OnDeleteClicked : ContentDetailsCommand()
    data class OnLikeClicked(val isChecked: Boolean) : ContentDetailsCommand()
    object OnCopyLinkClicked : ContentDetailsCommand()
    data class OnShareSaContentClicked(val socialNetworkId: String) : ContentDetailsCommand()
    data class OnShareSaLinkClicked(val shareableContentLink: ShareableContent.Link) : ContentDetailsCommand()
    object OnMoreClicked : ContentDetailsCommand()
    object OpenContentLikes : ContentDetailsCommand()
    object OnScreenDisplayed : ContentDetailsCommand()
    object OnDismissed : ContentDetailsCommand()
    object OnShareHandled : ContentDetailsCommand()
    object OnPreviousClicked : ContentDetailsCommand()
    object OnNextClicked : ContentDetailsCommand()
    data class OnAuthorClicked(val author: UserSimple) : ContentDetailsCommand()
    data class OnReactionClicked(
        val reaction: Reaction,
        val forceAdd: Boolean,
    ) : ContentDetailsCommand()
    data class OnShareError(val error: ErrorMessage) : ContentDetailsCommand()
    data class OnTranslateClicked(val locale: TranslatedLocale) : ContentDetailsCommand()
    object OnPlayClicked : ContentDetailsCommand()
    object OnTranslateCancelled : ContentDetailsCommand()
    object OnAcceptCookies : ContentDetailsCommand()
    object OnSignUpClicked : ContentDetailsCommand()
    object OnSignInClicked : ContentDetailsCommand()
    object OnOpenInBrowser : ContentDetailsCommand()
    data class SetOrganizationId(val organizationId: String?) : ContentDetailsCommand()
}
