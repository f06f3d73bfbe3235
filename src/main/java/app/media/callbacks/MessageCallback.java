/*
 * Single-method consumer of a chat Message model.
 */
package app.media.callbacks;

import io.getstream.chat.android.models.Message;

public interface MessageCallback {
    void accept(Message message);
}
