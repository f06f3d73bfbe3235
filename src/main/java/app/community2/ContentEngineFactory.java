/*
 * Exposes one static entry point that builds a ContentEngine. All ten arguments go unchanged, in
 * the same order, to CommunityRepositoryFactory.create, and the result of that call is passed to
 * c_2.c before being returned.
 */
package app.community2;

import android.content.ContentResolver;
import android.content.Context;

import app.account2.OwnerUseCase;
import app.api.ApiClient2;
import app.community4.ChannelMode;
import app.community4.ContentEngine;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.sync2.RefreshResolver;
import hu0.c_2;
import hu0.d_2;
import sync.requests.RequestEventListener;

public abstract class ContentEngineFactory implements d_2 {
   /**
    * Keeps no state of its own between calls, so each call asks the factory again.
    */
   public static ContentEngine createEngine(CommunityRepositoryFactory factory, Context context, ApiClient2 client, OwnerUseCase useCase, ChannelMode mode, ContentResolver resolver, LanguageProvider provider, RefreshResolver refreshResolver, TimeProvider timeProvider, RequestEventListener listener) {
      return c_2.c(factory.create(context, client, useCase, mode, resolver, provider, refreshResolver, timeProvider, listener));
   }
}
