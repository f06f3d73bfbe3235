/*
 * Declares channel membership calls: addMember and updateMember in coroutine form with a trailing
 * Continuation, and getMembership, which returns a Result for a User directly.
 */
package app.chat.api;

import app.result4.Result;

import io.getstream.chat.android.models.User;

import kotlin.coroutines.Continuation;

public interface MemberApi {
    Object addMember(String channelType, String channelId, String userId, User user, Continuation continuation);

    Object updateMember(String channelType, String channelId, String userId, User user, Result data, Continuation continuation);

    Result getMembership(User user);
}
