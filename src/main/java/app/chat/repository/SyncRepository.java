/*
 * Declares suspend-style sync bookkeeping, each method taking a Kotlin Continuation and returning
 * Object. It covers sync states, which are inserted or deleted as lists or singly by String id,
 * and per-message sync records, which are inserted, updated or deleted. It also updates a
 * last-synced Date and a synced-channel count, and has a queryChannels call that pairs a String id
 * with a QueryState.
 */
package app.chat.repository;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

import query.state.QueryState;

public interface SyncRepository {
    Object clear(Continuation continuation);

    Object clearSyncNeeded(String id, Continuation continuation);

    Object deleteMessageSync(String id, Continuation continuation);

    Object deleteSyncState(String id, Continuation continuation);

    Object deleteSyncStates(List list, Continuation continuation);

    Object insertMessageSync(Message message, Continuation continuation);

    Object insertSyncStates(List list, Continuation continuation);

    Object queryChannels(String id, QueryState queryState, Continuation continuation);

    Object selectSyncState(String id, Continuation continuation);

    Object updateLastSyncedAt(String id, Date date, Continuation continuation);

    Object updateMessageSync(Message message, Continuation continuation);

    Object updateSyncStatus(SyncStatus syncStatus, Continuation continuation);

    Object updateSyncedChannels(String id, int count, Continuation continuation);
}
