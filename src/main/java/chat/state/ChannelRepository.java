/*
 * Builds a ChannelController from a channel type and a channel id.
 */
package chat.state;

import app.channel.api.ChannelController;

public interface ChannelRepository {
    ChannelController createRequest(String channelType, String channelId);
}
