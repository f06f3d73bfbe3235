/*
 * Creates a new PostPresenter on each call and returns it as a PostSaveContract.
 */
package app.post4;

import app.account2.OwnerUseCase;
import app.community4.CommunityFollowManager;
import app.helpers.LanguageProvider;

public class PostPresenterFactory {
    PostSaveContract create(OwnerUseCase ownerUseCase, LanguageProvider languageProvider, CommunityFollowManager communityFollowManager) {
        return new PostPresenter(ownerUseCase, languageProvider, communityFollowManager);
    }
}
