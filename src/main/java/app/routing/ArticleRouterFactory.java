package app.routing;

import app.chat.user.ChatNotificationChannelManager;
import app.state2.Toggleable;
import dagger.internal.Preconditions;

/**
 * Dagger factory of the chat notification switch that the component hands to the chat repository
 * and to the notification channel manager: the chat notification channel manager, bound as the
 * Toggleable it is (as ChatModule.provideChatNotificationManager binds it).
 */
public final class ArticleRouterFactory {
    private ArticleRouterFactory() {
    }

    public static Toggleable create(RoutingModule routingModule,
            ChatNotificationChannelManager chatNotificationChannelManager) {
        return Preconditions.checkNotNullFromProvides(chatNotificationChannelManager);
    }
}
