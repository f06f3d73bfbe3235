/*
 * Declares load, update and delete calls for a user id, each in coroutine form with a trailing
 * Continuation.
 */
package app.chat.api;

import app.result4.Result;

import kotlin.coroutines.Continuation;

public interface UserApi {
    Object loadUser(String userId, Continuation continuation);

    Object updateUser(String userId, Result data, Continuation continuation);

    Object deleteUser(String userId, Continuation continuation);
}
