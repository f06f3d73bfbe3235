/*
 * Declares channel storage operations. Every method except getChannelConfig takes a Kotlin
 * Continuation and returns Object, the form Kotlin uses for suspend functions. getChannelConfig
 * looks up a config by String id and returns it directly.
 */
package app.chat.repository;

import io.getstream.chat.android.models.ChannelConfig;

import java.util.Collection;

import kotlin.coroutines.Continuation;

public interface ChannelRepository {
    Object clear(Continuation continuation);

    Object deleteAll(Continuation continuation);

    Object deleteChannels(Collection collection, Continuation continuation);

    ChannelConfig getChannelConfig(String id);

    Object updateChannelConfig(ChannelConfig channelConfig, Continuation continuation);
}
