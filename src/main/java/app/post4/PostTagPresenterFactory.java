/*
 * Creates a new PostTagPresenter on each call and returns it as a PostContract.
 */
package app.post4;

import app.account2.OwnerUseCase;
import app.community4.CommunityFollowManager;
import app.helpers.LanguageProvider;

public final class PostTagPresenterFactory {
    PostContract create(OwnerUseCase ownerUseCase, LanguageProvider languageProvider, CommunityFollowManager communityFollowManager) {
        return new PostTagPresenter(ownerUseCase, languageProvider, communityFollowManager);
    }
}
