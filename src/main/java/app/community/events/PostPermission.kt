/*
 * Post permissions exposed as UI state, with each subtype fixing the writable and shareEnabled
 * flags.
 */
package app.community.events

import app.store3.UiState

sealed class PostPermission(open val writable: Boolean, open val shareEnabled: Boolean): UiState {
    data class ShareWithCommunity(val postId: String) : PostPermission(true, false)
    /**
     * Passes the same flags as NoAccess, so only the type tells the two apart.
     */
    object ReadOnly: PostPermission(false, true)
    object NoAccess: PostPermission(false, true)
    /**
     * Writable(false) reports writable false, because both the constructor flag and the getter
     * read returnValue.
     */
    data class Writable(val returnValue: Boolean): PostPermission(returnValue, false) {
        override val writable: Boolean
            get() = returnValue
    }
}
