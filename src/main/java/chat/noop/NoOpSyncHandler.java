/*
 * Implements SyncRepository as a stateless singleton whose methods return at once without
 * suspending or touching the Continuation. Inserts, updates, removals, updateLastSync, clearUser
 * and clear return Unit.INSTANCE. observeChannels, fetchChannels, queryChannels, observeUser and
 * observeStatus return x_2.n(), and findSyncState returns null. No call changes what any later
 * call returns, so the order of calls makes no difference.
 */
package chat.noop;

import app.chat.repository.SyncRepository;
import app.chat.request.QueryRequest;

import app.sync4.SyncState;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.SyncStatus;
import io.getstream.chat.android.models.User;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import t41.x_2;

/** Repository that stores nothing and answers every query with an empty result. */
public final class NoOpSyncHandler implements SyncRepository {
    /**
     * The sole instance, since the private constructor below allows no other. The class has no
     * other fields, so this object holds nothing that callers could change.
     */
    public static final NoOpSyncHandler INSTANCE = new NoOpSyncHandler();

    private NoOpSyncHandler() {
    }

    @Override // app.chat.repository.SyncRepository
    public Object insertMessage(Message message, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.SyncRepository
    public Object updateMessage(Message message, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.SyncRepository
    public Object observeChannels(List<String> list, Continuation<? super List<Channel>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.SyncRepository
    public Object insertChannels(List<Channel> list, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Both the string key and the int argument are ignored, so any int value, zero or negative
     * included, gives the same x_2.n() answer.
     */
    @Override // app.chat.repository.SyncRepository
    public Object fetchChannels(String str, int i, Continuation<? super List<Channel>> continuation) {
        return x_2.n();
    }

    /**
     * The QueryRequest is never read, so every request gets the same x_2.n() result.
     */
    @Override // app.chat.repository.SyncRepository
    public Object queryChannels(String str, QueryRequest request, Continuation<? super List<Channel>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.SyncRepository
    public Object removeChannel(String str, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * The Date is dropped, so findSyncState never reflects a timestamp passed here.
     */
    @Override // app.chat.repository.SyncRepository
    public Object updateLastSync(String str, Date date, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.SyncRepository
    public Object observeUser(String str, Continuation<? super List<User>> continuation) {
        return x_2.n();
    }

    /**
     * Returns null for any key, directly as the suspend result.
     */
    @Override // app.chat.repository.SyncRepository
    public Object findSyncState(String str, Continuation<? super SyncState> continuation) {
        return null;
    }

    @Override // app.chat.repository.SyncRepository
    public Object observeStatus(SyncStatus syncStatus, Continuation<? super List<? extends SyncState>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.SyncRepository
    public Object clearUser(String str, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.SyncRepository
    public Object clear(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
