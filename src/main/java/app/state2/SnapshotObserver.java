/*
 * Callback for UserScreen.loadFeed: onSnapshot carries ChatConnectionData, and onResult carries an
 * ErrorMessage.
 */
package app.state2;

import app.util3.ErrorMessage;

import chat.ChatConnectionData;

public interface SnapshotObserver {

    void onResult(ErrorMessage result);

    void onSnapshot(ChatConnectionData snapshot);
}
