package app.state2;

import app.util3.ErrorMessage;

import chat.ChatUser;

import java.util.List;

/**
 * Same contract as ListObserver, for a list of users: the items, or an error.
 */
public interface ItemsObserver {
    void onItems(List<ChatUser> items);

    void onResult(ErrorMessage result);
}
