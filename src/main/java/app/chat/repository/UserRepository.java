/*
 * Declares user storage in which every method except observeUsers is suspend-style, taking a
 * Continuation and returning Object. observeUsers returns a ContentWidget directly, without
 * suspending.
 */
package app.chat.repository;

import io.getstream.chat.android.models.User;

import java.util.Collection;
import java.util.List;

import kotlin.coroutines.Continuation;

import streams.ContentWidget;

public interface UserRepository {
    Object clear(Continuation continuation);

    Object deleteUser(String id, Continuation continuation);

    Object deleteUsers(Collection collection, Continuation continuation);

    Object insertUser(User user, Continuation continuation);

    Object insertUsers(List list, Continuation continuation);

    ContentWidget observeUsers();

    Object updateUser(User user, Continuation continuation);
}
