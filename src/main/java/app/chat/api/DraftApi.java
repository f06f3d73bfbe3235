/*
 * Declares one coroutine-form draft call, keyed by channel type.
 */
package app.chat.api;

import app.result4.Result;

import kotlin.coroutines.Continuation;

public interface DraftApi {
    Object createDraft(String channelType, Result data, Continuation continuation);
}
