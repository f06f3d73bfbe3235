package app.routing;

import app.chat.user.ProfileImageUrlBuilder;
import app.state2.Normalizer2;
import dagger.internal.Preconditions;

/**
 * Dagger factory of the chat user image URL builder that the component hands to the chat
 * repository: the profile image URL builder, bound as the Normalizer2 it is (as
 * ChatModule.provideChatUserImageUrlBuilder binds it).
 */
public final class DocumentRouterFactory {
    private DocumentRouterFactory() {
    }

    public static Normalizer2 create(RoutingModule routingModule,
            ProfileImageUrlBuilder profileImageUrlBuilder) {
        return Preconditions.checkNotNullFromProvides(profileImageUrlBuilder);
    }
}
