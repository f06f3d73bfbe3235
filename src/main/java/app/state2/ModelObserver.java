/*
 * Callback for five UserScreen operations: onUpdate carries a ChatChannel, and onResult carries an
 * ErrorMessage.
 */
package app.state2;

import app.util3.ErrorMessage;

import chat.ChatChannel;

public interface ModelObserver {
    void onResult(ErrorMessage result);

    void onUpdate(ChatChannel update);
}
