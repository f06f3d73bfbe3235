/*
 * Remote operations on polls; each takes a Continuation and returns an untyped Object, which
 * callers must cast to the expected result.
 */
package app.polls.remote;

import java.util.Collection;
import java.util.List;

import coroutines.Continuation;

public interface PollRemoteSource {
   Object loadPolls(Continuation continuation);

   Object fetchPoll(String id, Continuation continuation);

   Object saveDrafts(List drafts, Continuation continuation);

   Object submitVotes(Collection votes, Continuation continuation);

   Object updatePoll(PollDto poll, Continuation continuation);

   Object deletePoll(String id, Continuation continuation);
}
