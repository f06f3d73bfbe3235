/*
 * Gets a PostContractBase from PostTypePresenterFactory.create and passes it through
 * Preconditions.checkProvidesNotNull before returning it.
 */
package app.post4;

import app.account2.OwnerUseCase;
import app.community4.CommunityFollowManager;
import di.internal.Preconditions;
import di.internal.Provider;

public abstract class PostTypePresenterProvider implements Provider {
    public static PostContractBase provide(PostTypePresenterFactory module, OwnerUseCase ownerUseCase, CommunityFollowManager communityFollowManager) {
        return (PostContractBase) Preconditions.checkProvidesNotNull(module.create(ownerUseCase, communityFollowManager));
    }
}
