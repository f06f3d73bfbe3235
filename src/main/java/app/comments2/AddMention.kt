package app.comments2

import app.store3.Action
import app.chat.model.MentionDetails

/**
 * Adds a mentioned user to the draft's mention details (ListReducer).
 */
data class AddMention(val mention: MentionDetails) : Action
