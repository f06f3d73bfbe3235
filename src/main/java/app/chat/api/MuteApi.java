/*
 * Declares one mute call taking a moderator id and a Result, in coroutine form.
 */
package app.chat.api;

import app.result4.Result;

import kotlin.coroutines.Continuation;

public interface MuteApi {
    Object muteUser(String modId, Result data, Continuation continuation);
}
