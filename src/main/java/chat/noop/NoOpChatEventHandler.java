/*
 * Implements MessageRepository as a shared singleton whose methods all finish at once and keep no
 * state. Each method takes a Kotlin Continuation, the compiled form of a suspend function, and
 * returns its result directly instead of suspending, so the continuation is never resumed or
 * stored. Write and delete calls ignore their arguments and return Unit.INSTANCE, the list queries
 * return x_2.n(), and findMessage returns null.
 */
package chat.noop;

import app.chat.repository.MessageRepository;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import t41.x_2;

/** Repository that stores nothing and answers every query with an empty result. */
public final class NoOpChatEventHandler implements MessageRepository {
    /**
     * The single shared instance. The class has no other fields, so sharing it across callers
     * carries no per-caller state.
     */
    public static final NoOpChatEventHandler INSTANCE = new NoOpChatEventHandler();

    /**
     * Private, so INSTANCE stays the only object created from this class.
     */
    private NoOpChatEventHandler() {
    }

    @Override // app.chat.repository.MessageRepository
    public Object updateMessages(String str, List<Message> list, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object deleteMessage(String str, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object updateMessage(String str, Message message, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object selectMessages(String str, Continuation<? super List<Message>> continuation) {
        // Ignores the string key and returns the value of x_2.n(), the same answer that
        // fetchMessages and getOldestMessages give.
        return x_2.n();
    }

    @Override // app.chat.repository.MessageRepository
    public Object findMessage(String str, Continuation<? super Message> continuation) {
        // Returns null, which the caller receives as the suspend result for any key, so callers
        // have to handle an absent message.
        return null;
    }

    @Override // app.chat.repository.MessageRepository
    public Object fetchMessages(List<String> list, Continuation<? super List<Message>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.MessageRepository
    public Object deleteMessagesBefore(String str, Date date, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object updateMessagesBatch(Collection<Message> collection, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object deleteMessagesFor(String str, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object insertMessage(Message message, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object insertChannel(Channel channel, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override // app.chat.repository.MessageRepository
    public Object insertSystemMessage(Message message, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * The int argument is ignored, so any count, including zero or a negative value, gets the same
     * x_2.n() answer.
     */
    @Override // app.chat.repository.MessageRepository
    public Object getOldestMessages(int i, Continuation<? super List<Message>> continuation) {
        return x_2.n();
    }

    @Override // app.chat.repository.MessageRepository
    public Object clear(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
