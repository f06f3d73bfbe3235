/*
 * Builds the CustomerConfiguration by forwarding the application Context, the DispatcherProvider
 * and the OrganizationLocalisationLocalDataSource, in that order, to
 * AppModule.provideCustomerConfiguration. Dagger's checkNotNullFromProvides throws on a null
 * result. Nothing is cached here, so every call asks the module again.
 */
package app.di3;

import android.content.Context;

import app.account2.OrganizationLocalisationLocalDataSource;
import app.helpers.DispatcherProvider;
import configuration.CustomerConfiguration;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ClientProvider implements Factory<CustomerConfiguration> {
  public static CustomerConfiguration getClient(AppModule instance, Context appContext, DispatcherProvider dispatchers, OrganizationLocalisationLocalDataSource preferenceDataSource) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideCustomerConfiguration(appContext, dispatchers, preferenceDataSource));
  }
}
