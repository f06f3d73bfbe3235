/*
 * Callback for UserScreen.sendMessage: onError receives a ChatChannel, and onResult receives an
 * ErrorMessage.
 */
package app.state2;

import app.util3.ErrorMessage;

import chat.ChatChannel;

public interface StateObserver {
    void onError(ChatChannel error);

    void onResult(ErrorMessage result);
}
