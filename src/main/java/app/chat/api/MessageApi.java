/*
 * Declares message send and update calls on Message objects, both taking a trailing Continuation
 * and returning Object.
 */
package app.chat.api;

import app.result4.Result;

import io.getstream.chat.android.models.Message;

import kotlin.coroutines.Continuation;

public interface MessageApi {

    Object updateMessage(Message message, Result data, Continuation continuation);

    Object sendMessage(Message message, Continuation continuation);
}
