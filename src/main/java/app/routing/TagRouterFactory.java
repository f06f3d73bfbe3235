package app.routing;

import app.chat.user.IgnoredChannels;
import app.state2.PreferenceStore;
import dagger.internal.Preconditions;

/**
 * Dagger factory of the chat connection's ignored channels that the component hands to the chat
 * repository: IgnoredChannels, bound as the PreferenceStore it is (as
 * ChatModule.provideChatConnectionManager binds it).
 */
public final class TagRouterFactory {
    private TagRouterFactory() {
    }

    public static PreferenceStore create(RoutingModule routingModule, IgnoredChannels ignoredChannels) {
        return Preconditions.checkNotNullFromProvides(ignoredChannels);
    }
}
