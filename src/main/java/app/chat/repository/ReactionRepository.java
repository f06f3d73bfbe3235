/*
 * Declares suspend-style reaction storage, each method taking a Kotlin Continuation.
 * deleteReaction identifies a reaction by three Strings, and getReactionsBefore uses two Strings
 * plus a Date cutoff. selectReactions takes an int limit, and updateReactionSyncStatus takes a
 * SyncStatus.
 */
package app.chat.repository;

import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;

import kotlin.coroutines.Continuation;

public interface ReactionRepository {
    Object clear(Continuation continuation);

    Object deleteReaction(String first, String second, String third, Continuation continuation);

    Object getReactionsBefore(String first, String second, Date date, Continuation continuation);

    Object insertReaction(Reaction reaction, Continuation continuation);

    Object selectReactions(int limit, Continuation continuation);

    Object updateReaction(Reaction reaction, Continuation continuation);

    Object updateReactionSyncStatus(SyncStatus syncStatus, Continuation continuation);
}
