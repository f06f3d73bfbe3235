/*
 * Declares one pin call taking message and user ids plus the Message, in coroutine form.
 */
package app.chat.api;

import app.result4.Result;

import io.getstream.chat.android.models.Message;

import kotlin.coroutines.Continuation;

public interface PinApi {
    Object pinMessage(Result data, String messageId, String userId, Message message, Continuation continuation);
}
