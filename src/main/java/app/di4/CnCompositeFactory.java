/*
 * Assembles the ScreenState session object from twenty-one collaborators by passing them all to
 * DataSourceModule.provideSessionManager. They cover root checking, token, owner, account,
 * identity provider, localisation, notification, chat, saved item, language and permission
 * sources, plus cache and database cleaners. The class holds no state, and its one static method
 * only forwards and null-checks.
 */
package app.di4;

import app.account2.AccountLocalDataSource;
import app.account2.AccountPreferencesDataSource;
import app.account2.CacheClearer;
import app.account2.ChatConnectionPort;
import app.account2.LocalPreferences;
import app.account2.CalviNorLocalDataSource;
import app.account2.OrganizationLocalisationLocalDataSource;
import app.account2.OrganizationTokenLocalDataSource;
import app.account2.OwnerLocalDataSource;
import app.account2.IdentityProviderTypeLocalDataSource;
import app.account2.ScreenState;
import app.database.cleanup.DatabaseCleaner;
import app.feature3.RemoteDataSource;
import app.feature3.ScreenController;
import app.helpers.RootChecker;
import app.messaging.ChatCacheStore;
import com.calvinor.android.features.authentication.AuthRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import language.PreferredLanguageLocalDataSource;
import notification.usecase.NotificationChannelDataSource;
import notification.usecase.NotificationLocalDataSourceLegacy;
import notifications.PermissionDataSource;
import saveditem.SavedItemLocalDataSource;

public abstract class CnCompositeFactory implements Factory<ScreenState> {

  /**
   * Each of the twenty-one parameters has its own type, so the compiler checks every positional
   * argument against the module's signature. Adding a dependency means extending both this
   * signature and the call below, at the same position.
   */
  public static ScreenState proxyProvideSessionManager(DataSourceModule instance,
      RootChecker rootChecker, OrganizationTokenLocalDataSource tokenDataSource,
      OwnerLocalDataSource permissionDataSource, AccountLocalDataSource localDataSource,
      AuthRepository authIntuneUseCase, IdentityProviderTypeLocalDataSource identityProviderTypeDataSource,
      AccountPreferencesDataSource cacheDataSource,
      NotificationChannelDataSource notificationChannelDataSource,
      OrganizationLocalisationLocalDataSource localisationDataSource, ScreenController screen,
      CalviNorLocalDataSource calviNorLocalDataSource, RemoteDataSource remoteDataSource,
      NotificationLocalDataSourceLegacy notificationLocalDataSource,
      LocalPreferences localPreferences, CacheClearer cacheClearer, ChatCacheStore chatCacheStore,
      PreferredLanguageLocalDataSource preferredLanguageLocalDataSource,
      ChatConnectionPort chatConnectionPort, SavedItemLocalDataSource savedItemLocalDataSource,
      DatabaseCleaner databaseCleaner, PermissionDataSource lprefs) {
    // Arguments pass in the order received, and the module's ScreenState is returned.
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never get a null session object.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionManager(rootChecker, tokenDataSource, permissionDataSource, localDataSource, authIntuneUseCase, identityProviderTypeDataSource, cacheDataSource, notificationChannelDataSource, localisationDataSource, screen, calviNorLocalDataSource, remoteDataSource, notificationLocalDataSource, localPreferences, cacheClearer, chatCacheStore, preferredLanguageLocalDataSource, chatConnectionPort, savedItemLocalDataSource, databaseCleaner, lprefs));
  }
}
