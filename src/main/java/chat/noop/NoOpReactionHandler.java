/*
 * Implements ReactionRepository as a singleton with no state. updateReaction, insertReaction,
 * deleteReaction and clear return Unit.INSTANCE, observeReactions returns x_2.n() whatever
 * SyncStatus is passed, and findReaction and getReactionCount return null. Nothing is stored, so
 * an inserted reaction is never found or counted later.
 */
package chat.noop;

import app.chat.repository.ReactionRepository;

import io.getstream.chat.android.models.Reaction;
import io.getstream.chat.android.models.SyncStatus;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import t41.x_2;

/** Repository that stores nothing and answers every query with an empty result. */
public final class NoOpReactionHandler implements ReactionRepository {
    public static final NoOpReactionHandler INSTANCE = new NoOpReactionHandler();

    private NoOpReactionHandler() {
    }

    /**
     * The two strings and the Date are ignored, and the call completes at once with Unit.INSTANCE.
     */
    @Override // app.chat.repository.ReactionRepository
    public Object updateReaction(String str, String str2, Date date, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.ReactionRepository
    public Object insertReaction(Reaction reaction, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.ReactionRepository
    public Object observeReactions(SyncStatus syncStatus, Continuation<? super List<? extends Reaction>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.ReactionRepository
    public Object findReaction(String str, String str2, String str3, Continuation<? super Reaction> continuation) {
        return null;
    }

    @Override // app.chat.repository.ReactionRepository
    public Object deleteReaction(Reaction reaction, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Returns null, not zero, as the Integer result for any int argument. Callers that unbox it
     * without a null check get a NullPointerException.
     */
    @Override // app.chat.repository.ReactionRepository
    public Object getReactionCount(int i, Continuation<? super Integer> continuation) {
        return null;
    }

    @Override // app.chat.repository.ReactionRepository
    public Object clear(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
