/*
 * Implements MemberRepository as a stateless singleton. Updates, inserts, deletes and clear return
 * Unit.INSTANCE straight away, observeMembers returns x_2.n(), and findMember returns null. Every
 * method returns its value directly rather than suspending, so the Continuation argument is never
 * used.
 */
package chat.noop;

import app.chat.repository.MemberRepository;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import t41.x_2;

/** Repository that stores nothing and answers every query with an empty result. */
public final class NoOpMessageListHandler implements MemberRepository {
    /**
     * The one instance; the private constructor below stops any other from being made.
     */
    public static final NoOpMessageListHandler INSTANCE = new NoOpMessageListHandler();

    private NoOpMessageListHandler() {
    }

    @Override // app.chat.repository.MemberRepository
    public Object updateMember(Message message, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MemberRepository
    public Object insertMembers(List<String> list, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MemberRepository
    public Object deleteMembers(List<String> list, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Returns null for any key, so the awaited List<User> result is null rather than a list.
     */
    @Override // app.chat.repository.MemberRepository
    public Object findMember(String str, Continuation<? super List<User>> continuation) {
        return null;
    }

    @Override // app.chat.repository.MemberRepository
    public Object observeMembers(List<String> list, Continuation<? super List<User>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.MemberRepository
    public Object deleteMember(String str, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MemberRepository
    public Object clear(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
