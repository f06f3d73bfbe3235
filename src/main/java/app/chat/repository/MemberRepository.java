/*
 * Declares suspend-style member storage, each method taking a Kotlin Continuation and returning
 * Object. Deletion and selection for one channel are keyed by a String id, while insert, update
 * and delete also work on whole lists. It also declares insertMessage, which takes a Message.
 */
package app.chat.repository;

import io.getstream.chat.android.models.Message;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface MemberRepository {
    Object clear(Continuation continuation);

    Object deleteMembers(List list, Continuation continuation);

    Object deleteMembersForChannel(String id, Continuation continuation);

    Object insertMembers(List list, Continuation continuation);

    Object insertMessage(Message message, Continuation continuation);

    Object selectMembers(String id, Continuation continuation);

    Object updateMembers(List list, Continuation continuation);
}
