/*
 * Creates a new PostTypePresenter on each call and returns it as a PostContractBase.
 */
package app.post4;

import app.account2.OwnerUseCase;
import app.community4.CommunityFollowManager;

public class PostTypePresenterFactory {
    PostContractBase create(OwnerUseCase ownerUseCase, CommunityFollowManager communityFollowManager) {
        return new PostTypePresenter(ownerUseCase, communityFollowManager);
    }
}
