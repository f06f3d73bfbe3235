/*
 * Kotlin suspend signatures seen from Java: each method takes a Continuation and returns Object.
 */
package chat.offline.polls;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface PollDao {
    Object insertPolls(List polls, Continuation continuation);

    Object getPollById(String id, Continuation continuation);
}
