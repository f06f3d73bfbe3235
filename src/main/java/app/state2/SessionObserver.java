/*
 * Callback for UserScreen.publishPost: onRequest carries a ChatMessage, and onResult carries an
 * ErrorMessage.
 */
package app.state2;

import app.util3.ErrorMessage;

import chat.ChatMessage;

public interface SessionObserver {

    void onRequest(ChatMessage message);

    void onResult(ErrorMessage result);
}
