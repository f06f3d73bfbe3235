package subscription;

import app.chat.polls.ApiFields;

/**
 * Combines subscribing with disposal; end the subscription through dispose.
 */
public interface EventSubscription extends Disposable {
    void subscribe(ApiFields listener);
}
