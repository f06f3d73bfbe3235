/*
 * Declares a message store keyed by conversation id, readable as a Flow2 and clearable in one
 * call.
 */
package app.data;

import reactive.Flow2;
import store.BaseStore;

import java.util.List;

public interface MessageCache extends BaseStore {
    Flow2 getConversation(String conversationId);

    void clearAll();

    void putMessages(String conversationId, List messages);
}
