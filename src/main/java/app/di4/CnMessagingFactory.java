/*
 * Provides a StatefulHolder from DataSourceModule's cookie consent method, passing the dispatcher
 * provider, organization preferences and CookieSync in that order. The helper keeps no state and
 * throws if the module returns null.
 */
package app.di4;

import app.account.OrganizationPreferences;
import api.client.StatefulHolder;
import app.cookies.CookieSync;
import app.helpers.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnMessagingFactory implements Factory<StatefulHolder> {

  public static StatefulHolder proxyProvideCookieConsentDataSource(DataSourceModule instance,
      DispatcherProvider dispatcherProvider, OrganizationPreferences preferences,
      CookieSync cookieSync) {
    return Preconditions.checkNotNullFromProvides(instance.provideCookieConsentDataSource(dispatcherProvider, preferences, cookieSync));
  }
}
