/*
 * Declares suspend-style poll storage: clearing, deleting one poll by String id, and syncing from
 * a SyncState.
 */
package app.chat.repository;

import app.sync4.SyncState;

import kotlin.coroutines.Continuation;

public interface PollRepository {
    Object clear(Continuation continuation);

    Object deletePoll(String id, Continuation continuation);

    Object syncPolls(SyncState syncState, Continuation continuation);
}
