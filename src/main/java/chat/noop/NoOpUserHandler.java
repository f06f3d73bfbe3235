/*
 * Implements UserRepository as a singleton that keeps no users. Inserts, updateUser and clear
 * return Unit.INSTANCE, observeUsers returns x_2.n(), findUser returns null, and getUserFlow
 * returns s0_2.a(w0_2.h()). The methods that take a Continuation return directly and never resume
 * it.
 */
package chat.noop;

import app.chat.repository.UserRepository;

import e81.q0_2;
import e81.s0_2;

import io.getstream.chat.android.models.User;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import t41.w0_2;
import t41.x_2;

/** Repository that stores nothing and answers every query with an empty result. */
public final class NoOpUserHandler implements UserRepository {
    public static final NoOpUserHandler INSTANCE = new NoOpUserHandler();

    private NoOpUserHandler() {
    }

    @Override // app.chat.repository.UserRepository
    public Object insertUsers(Collection<User> collection, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.UserRepository
    public Object observeUsers(List<String> list, Continuation<? super List<User>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.UserRepository
    public Object updateUser(User user, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * The only method without a Continuation. Its q0_2 value comes from calling s0_2.a each time
     * and is not cached, and no method in this class feeds users into it.
     */
    @Override // app.chat.repository.UserRepository
    public q0_2 getUserFlow() {
        return s0_2.a(w0_2.h());
    }

    @Override // app.chat.repository.UserRepository
    public Object insertUser(User user, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Returns null for any key rather than a list.
     */
    @Override // app.chat.repository.UserRepository
    public Object findUser(String str, Continuation<? super List<User>> continuation) {
        return null;
    }

    @Override // app.chat.repository.UserRepository
    public Object clear(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
