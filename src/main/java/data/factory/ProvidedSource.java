/*
 * Static provider that builds a Repository by calling LoaderFactory.createLoader with the
 * dispatcher provider, API client, context and logger in order, passing the result through
 * Preconditions.checkProvidesNotNull.
 */
package data.factory;

import android.content.Context;

import app.api.ApiClient2;
import app.error2.LogManager;
import app.helpers.DispatcherProvider;

import di.internal.Preconditions;
import di.internal.Provider;

import repository.Repository;

public abstract class ProvidedSource implements Provider{
  public static Repository provideSource(LoaderFactory factory,
         DispatcherProvider coroutineDispatcherProvider,
         ApiClient2 apiClient,
         Context context,
         LogManager logger) {
    return Preconditions.checkProvidesNotNull(
        factory.createLoader(coroutineDispatcherProvider, apiClient, context, logger));
  }
}
