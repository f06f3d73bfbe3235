/*
 * Declares reaction add, update and delete calls in coroutine form; update and delete share a
 * label, Reaction, replace flag and User, and update also takes a Result.
 */
package app.chat.api;

import app.result4.Result;

import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.User;

import kotlin.coroutines.Continuation;

public interface ReactionApi {

    Object updateReaction(String label, Reaction reaction, boolean replace, User user, Result data, Continuation continuation);

    Object addReaction(User user, Reaction reaction, Continuation continuation);

    Object deleteReaction(String label, Reaction reaction, boolean replace, User user, Continuation continuation);
}
