package app.chat;

import app.chat.di.ChatModule;
import app.chatdata.MessageStore;
import app.db.Database;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the MessageStore from the arguments the component hands it; the store declares no
 * member yet.
 */
public final class MessageStoreFactory {
    private MessageStoreFactory() {
    }

    public static MessageStore create(ChatModule chatModule, Database database) {
        return Preconditions.checkNotNullFromProvides(new MessageStore() {
        });
    }
}
