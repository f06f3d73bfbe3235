/*
 * Applies reaction error handlers to a call one after another, each given the reaction, the
 * uniqueness flag and the current user.
 */
package chat.errorhandling

import app.call.Call
import io.getstream.chat.android.models.Reaction
import io.getstream.chat.android.models.User

/**
 * The receiver will be the result of this call.
 */
internal fun Call<*>.applyReactionErrorHandlers(
    errorHandlers: List<ReactionErrorHandler>,
    reaction: Reaction,
    enforceUnique: Boolean,
    currentUser: User,
): Call<*> {
    // The last handler's call is the result; with no handlers the receiver itself comes back.
    return errorHandlers.fold(initial = this) { call: Call<*>, handler: ReactionErrorHandler ->
        handler.onReactionError(call, reaction, enforceUnique, currentUser)
    }
}
