/*
 * Models the share screen as a closed set of four states (idle, loading, error and content), each
 * carrying the top app bar, a message and an optional user. Each variant is a plain class with
 * hand-written equals, hashCode and toString. Two instances of the same variant compare equal and
 * hash alike when every constructor property matches, including the private ones in the content
 * state. Instances of different variants never compare equal, whatever their field values.
 */
package ui.share

import android.graphics.Bitmap
import app.text.ResourceOrString
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.ui.message.UiMessage
import app.invite.state.ScreenEvent
import app.invite.state.ShareAction
import ui.button.UiButton
import ui.resourceitem.ResourceItem
import ui.snackbar.UiSnackbar

/**
 * Because the class is sealed and its subclasses are nested here, a when over a ShareUiState can
 * be exhaustive across these four variants. The three abstract properties below are what any state
 * offers regardless of variant.
 */
sealed class ShareUiState {

    abstract val uiMessage: UiMessage
    abstract val uiTopAppBar: TopAppBarState
    abstract val user: ResourceItem.User?

    class ShareIdle(
        override val uiTopAppBar: TopAppBarState,
        override val uiMessage: UiMessage,
        override val user: ResourceItem.User?,
    ) : ShareUiState() {

        // The is-check makes the variant part of equality, so a ShareIdle never equals a
        // ShareLoading even when all three shared properties match.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ShareIdle) return false

            if (uiTopAppBar != other.uiTopAppBar) return false
            if (uiMessage != other.uiMessage) return false
            if (user != other.user) return false

            return true
        }

        // Folds each property into the result with a multiplier of 31, in the same order equals
        // compares them, so equal states give equal hashes. A null user adds 0: with hashes a and
        // b for the first two properties and no user, the result is 31 * (31 * a + b).
        override fun hashCode(): Int {
            var result = uiTopAppBar.hashCode()
            result = 31 * result + uiMessage.hashCode()
            result = 31 * result + (user?.hashCode() ?: 0)
            return result
        }

        // Labels the output "Idle" rather than the class name, so log text will not match a search
        // for ShareIdle.
        override fun toString(): String =
            "Idle(uiTopAppBar=$uiTopAppBar, uiMessage=$uiMessage, user=$user)"

    }

    class ShareLoading(
        override val uiTopAppBar: TopAppBarState,
        override val uiMessage: UiMessage,
        override val user: ResourceItem.User?,
    ) : ShareUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ShareLoading) return false

            if (uiTopAppBar != other.uiTopAppBar) return false
            if (uiMessage != other.uiMessage) return false
            if (user != other.user) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uiTopAppBar.hashCode()
            result = 31 * result + uiMessage.hashCode()
            result = 31 * result + (user?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Loading(uiTopAppBar=$uiTopAppBar, uiMessage=$uiMessage, user=$user)"

    }

    /**
     * Same shape as the other variants plus error, which is compared last in equals and folded
     * last into hashCode, so two errors differing only in error are unequal.
     */
    class ShareError(
        override val uiTopAppBar: TopAppBarState,
        override val uiMessage: UiMessage,
        override val user: ResourceItem.User?,
        val error: UiGeneric,
    ) : ShareUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ShareError) return false

            if (uiTopAppBar != other.uiTopAppBar) return false
            if (uiMessage != other.uiMessage) return false
            if (user != other.user) return false
            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uiTopAppBar.hashCode()
            result = 31 * result + uiMessage.hashCode()
            result = 31 * result + (user?.hashCode() ?: 0)
            result = 31 * result + error.hashCode()
            return result
        }

        override fun toString(): String =
            "Error(uiTopAppBar=$uiTopAppBar, uiMessage=$uiMessage, user=$user, error=$error)"

    }

    /**
     * The content state holding everything needed to show and share the link. deepLinkUrl and
     * deepLinkCopyState are private and cannot be read from outside, yet they still take part in
     * equals, hashCode and toString.
     */
    class ShareContent(
        override val uiTopAppBar: TopAppBarState,
        override val uiMessage: UiMessage,
        private val deepLinkUrl: String,
        val deepLinkQrCode: Bitmap,
        val copyLinkUiButton: UiButton,
        val shareLinkUiButton: UiButton,
        val copyLinkMessage: UiSnackbar?,
        private val deepLinkCopyState: ScreenEvent,
        val deepLinkShareState: ShareAction,
        val organizationName: String?,
        override val user: ResourceItem.User?,
        val expirationText: ResourceOrString?,
    ) : ShareUiState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ShareContent) return false

            if (uiTopAppBar != other.uiTopAppBar) return false
            if (uiMessage != other.uiMessage) return false
            // The private fields are compared like the public ones, so a change to only the URL or
            // the copy state still produces an unequal state.
            if (deepLinkUrl != other.deepLinkUrl) return false
            if (deepLinkQrCode != other.deepLinkQrCode) return false
            if (copyLinkUiButton != other.copyLinkUiButton) return false
            if (shareLinkUiButton != other.shareLinkUiButton) return false
            if (copyLinkMessage != other.copyLinkMessage) return false
            if (deepLinkCopyState != other.deepLinkCopyState) return false
            if (deepLinkShareState != other.deepLinkShareState) return false
            if (organizationName != other.organizationName) return false
            if (user != other.user) return false
            if (expirationText != other.expirationText) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uiTopAppBar.hashCode()
            result = 31 * result + uiMessage.hashCode()
            result = 31 * result + deepLinkUrl.hashCode()
            result = 31 * result + deepLinkQrCode.hashCode()
            result = 31 * result + copyLinkUiButton.hashCode()
            result = 31 * result + shareLinkUiButton.hashCode()
            // Each nullable field contributes 0 when null, so null and absent values hash the same
            // way across instances.
            result = 31 * result + (copyLinkMessage?.hashCode() ?: 0)
            result = 31 * result + deepLinkCopyState.hashCode()
            result = 31 * result + deepLinkShareState.hashCode()
            result = 31 * result + (organizationName?.hashCode() ?: 0)
            result = 31 * result + (user?.hashCode() ?: 0)
            result = 31 * result + (expirationText?.hashCode() ?: 0)
            return result
        }

        /**
         * Uses the label "Data", not ShareContent, and prints the link URL and every other
         * property in full.
         */
        override fun toString(): String =
            "Data(uiTopAppBar=$uiTopAppBar, uiMessage=$uiMessage, deepLinkUrl=$deepLinkUrl, deepLinkQrCode=$deepLinkQrCode, copyLinkUiButton=$copyLinkUiButton, shareLinkUiButton=$shareLinkUiButton, copyLinkMessage=$copyLinkMessage, deepLinkCopyState=$deepLinkCopyState, deepLinkShareState=$deepLinkShareState, organizationName=$organizationName, user=$user, expirationText=$expirationText)"

    }

}
