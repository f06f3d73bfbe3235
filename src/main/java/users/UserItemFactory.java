/*
 * ChatApi extension whose one method returns a ChatClient for a User.
 */
package users;

import api.ChatApi;
import chat.api.ChatClient;

import io.getstream.chat.android.models.User;

public interface UserItemFactory extends ChatApi {

    ChatClient forUser(User user);

 }
