/*
 * Declares moderation calls in Kotlin's coroutine form, each ending with a Continuation and
 * returning Object; several take an int reason or action code alongside channel, message, flag or
 * moderator ids.
 */
package app.chat.api;

import app.result4.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ModerationApi {
    Object getConfig(String channelType, Continuation continuation);

    Object applyFlag(Result data, String channelType, int reason, Continuation continuation);

    Object applyAction(Result data, String channelType, String messageId, int action, Continuation continuation);

    Object applyModeration(Result data, String modId, int reason, String flagType, Continuation continuation);

    Object markReviewed(String channelType, int messageId, String userId, Continuation continuation);

    Object dismissFlag(String flagId, int channel, Continuation continuation);

    Object escalateFlag(String channelType, String channelId, int reason, Continuation continuation);

    abstract class DefaultModerationApi {
        // Default behaviour: report success without doing anything
        public static Object ignore(ModerationApi moderation, String channelType, Continuation continuation) {
            // The moderation, channelType and continuation arguments are never read, so every
            // caller gets the same success value whatever it passes.
            return new Result.Success(Unit.INSTANCE);
        }
    }
}
