/*
 * create returns an EventResult directly, while fetch also takes a RegisterState and suspends.
 */
package repository;

import kotlin.coroutines.Continuation;

import app.content13.RegisterState;

public interface Repository {
    EventResult create(String fileId, String group);

    Object fetch(String fileId, String group, RegisterState registerState, Continuation continuation);
}
