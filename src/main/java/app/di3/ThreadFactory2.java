/*
 * Passes the platform Context, BuildInfo, StatefulHolder, CustomerConfiguration, LogManager and
 * LanguageProvider, in that order, to AppModule.provideCoreToolbox, and throws if the returned
 * AppContainer is null. ConfigProvider and ClientProvider return two of these inputs.
 * AccountProvider, ChatRoomProvider, MediaProvider and UserProvider take the container that this
 * returns.
 */
package app.di3;

import android.content.Context;

import api.client.StatefulHolder;
import app.core.AppContainer;
import app.core.BuildInfo;
import app.error2.LogManager;
import configuration.CustomerConfiguration;
import app.helpers.LanguageProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ThreadFactory2 implements Factory<AppContainer> {
  public static AppContainer getThread(AppModule instance, Context platformApp, BuildInfo applicationInfo, StatefulHolder dependencies, CustomerConfiguration customerConfiguration, LogManager bugTracker, LanguageProvider languageProvider) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideCoreToolbox(platformApp, applicationInfo, dependencies, customerConfiguration, bugTracker, languageProvider));
  }
}
