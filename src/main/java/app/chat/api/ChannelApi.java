/*
 * Declares channel operations: updateMembers and updateChannel take a trailing Continuation and
 * return Object in Kotlin's coroutine form, while createChannel returns a Result directly without
 * one.
 */
package app.chat.api;

import app.chat.model.ChatOptions;
import app.result4.Result;

import io.getstream.chat.android.models.User;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ChannelApi {

    Object updateMembers(String channelType, String channelId, List userIds, Result data, Continuation continuation);

    Object updateChannel(String channelType, String channelId, ChatOptions options, User user, Continuation continuation);

    Result createChannel(User user, String channelType, List members);
}
