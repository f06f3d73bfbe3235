package app.di3;

import android.content.Context;

import app.account2.OrganizationLocalisationLocalDataSource;
import app.helpers.DispatcherProvider;
import configuration.CustomerConfiguration;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Builds the CustomerConfiguration from the context, the dispatchers and the organisation
 * localisation data source.
 */
public abstract class ClientProvider implements ProvisionFactory<CustomerConfiguration> {
  public static CustomerConfiguration getClient(AppModule instance, Context appContext, DispatcherProvider dispatchers, OrganizationLocalisationLocalDataSource preferenceDataSource) {
    return ProvisionChecks.requireProvided(
        instance.provideCustomerConfiguration(appContext, dispatchers, preferenceDataSource));
  }
}
