/*
 * Implements PollRepository as a singleton that keeps nothing. updateSyncState and clear return
 * Unit.INSTANCE, and findPoll returns null for every key, so a SyncState passed in is never read
 * back.
 */
package chat.noop;

import app.chat.repository.PollRepository;

import app.sync4.SyncState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Repository that stores nothing and answers every query with an empty result. */
public final class NoOpMuteHandler implements PollRepository {
    public static final NoOpMuteHandler INSTANCE = new NoOpMuteHandler();

    private NoOpMuteHandler() {
    }

    @Override // app.chat.repository.PollRepository
    public Object updateSyncState(SyncState syncState, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Returns null directly instead of suspending, and never examines the key.
     */
    @Override // app.chat.repository.PollRepository
    public Object findPoll(String str, Continuation<? super SyncState> continuation) {
        return null;
    }

    @Override // app.chat.repository.PollRepository
    public Object clear(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
