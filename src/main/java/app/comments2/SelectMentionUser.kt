package app.comments2

import app.store3.Action
import user.UserSimple

/**
 * Mentions a user in an empty draft: SpellCheckMiddleware appends the user's markup to the text.
 */
data class SelectMentionUser(val user: UserSimple) : Action
