package app.postedit

import app.chat.model.MentionDetails
import app.store3.Action

/**
 * Carries a user mentioned in the post's text.
 */
data class AddItemAction(
    val item: MentionDetails
) : Action
