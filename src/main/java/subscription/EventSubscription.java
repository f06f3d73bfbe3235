/*
 * Adds a subscribe method that takes a ChatEvent to the Disposable contract.
 */
package subscription;

import io.getstream.chat.android.client.events.ChatEvent;

public interface EventSubscription extends Disposable {
    void subscribe(ChatEvent listener);
}
