/*
 * Couples the follow flag with the button that shows it.
 */
package app.contact.state

import ui.button.UiButton

data class UiUserFollowButton(

        val isFollowed: Boolean,

        val uiButton: UiButton
)
