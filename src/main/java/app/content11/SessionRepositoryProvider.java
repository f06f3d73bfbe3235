/*
 * Static provider returning the LinkProvider from RepositoryFactory.createSessionRepository, a
 * UrlInfoRepository over the given ApiClient2, after Preconditions.checkProvidesNotNull.
 */
package app.content11;

import app.api.ApiClient2;
import app.media3.LinkProvider;

import di.internal.Preconditions;
import di.internal.Provider;

public abstract class SessionRepositoryProvider implements Provider {
  public static LinkProvider provideSessionRepository(RepositoryFactory factory,
         ApiClient2 apiClient) {
    return (LinkProvider) Preconditions.checkProvidesNotNull(factory.createSessionRepository(apiClient));
  }
}
