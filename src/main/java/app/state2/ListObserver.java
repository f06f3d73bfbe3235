package app.state2;

import app.util3.ErrorMessage;

import chat.ChatChannel;

import java.util.List;

/**
 * Callback for operations that yield a list of channels or an error.
 */
public interface ListObserver {

    void onItems(List<ChatChannel> items);

    void onResult(ErrorMessage result);
}
