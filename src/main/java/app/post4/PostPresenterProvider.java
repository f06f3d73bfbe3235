/*
 * Gets a PostSaveContract from PostPresenterFactory.create with the owner use case, language
 * provider and follow manager, and passes it through Preconditions.checkProvidesNotNull.
 */
package app.post4;

import app.account2.OwnerUseCase;
import app.community4.CommunityFollowManager;
import app.helpers.LanguageProvider;
import di.internal.Preconditions;
import di.internal.Provider;

public abstract class PostPresenterProvider implements Provider {
    public static PostSaveContract provide(PostPresenterFactory module, OwnerUseCase ownerUseCase, LanguageProvider languageProvider, CommunityFollowManager communityFollowManager) {
        return (PostSaveContract) Preconditions.checkProvidesNotNull(module.create(ownerUseCase, languageProvider, communityFollowManager));
    }
}
