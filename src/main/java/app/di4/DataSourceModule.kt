/*
 * Wires the account, sign-out, owner, login, preferences, terms and cookie-consent data-source
 * interfaces to concrete implementations as a Dagger module, with each provider building its
 * object from injected arguments. Several bindings feed one another. OrganizationPreferences backs
 * four of the local stores, and AuthRepository goes to both MicrosoftClientUseCase and
 * SignOutImpl. The ScreenState provider gathers most of the local stores, including the
 * LocalDataCleaner built by provideCalviNorLocalDataSource. No provider carries a scope
 * annotation, so Dagger calls each one again for every request of its type.
 */
package app.di4

import android.content.ContentResolver
import android.content.Context
import account.OwnerRemoteDataSource
import app.account.AccountManagerStore
import app.account.AccountRemoteSource
import app.account.LocalDataCleaner
import app.account.LocalisationRepository
import app.account.OrganizationPreferences
import app.account.EncryptedPreferencesFactory
import app.account.OrganizationTokenStore
import app.account.OwnerRepository
import app.account.PreferencesSessionStore
import app.account.RemoteAccountRepository
import app.account.RemoteLoginRepository
import app.account.RemoteUserRepository
import app.account.SharedAccountPreferences
import app.account.TermsRepository
import app.account2.AccountLocalDataSource
import app.account2.AccountPreferencesDataSource
import app.account2.CacheClearer
import app.account2.IdentityProviderTypeLocalDataSource
import app.account2.LocalPreferences
import app.account2.LoginOwnerRemoteDataSource
import app.account2.LoginRemoteDataSource
import app.account2.CalviNorLocalDataSource
import app.account2.SingleAccountClientProvider
import app.account2.OrganizationLocalisationLocalDataSource
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import app.account2.ChatConnectionPort
import app.account2.ScreenState
import app.account2.SignOutImpl
import app.account2.OwnerState
import analytics.AnalyticEventStore
import app.api.ApiClient2
import app.api.LoginClientProvider
import app.comment2.CommentStore
import app.feature3.ScreenController
import app.feature3.RemoteDataSource
import app.content2.ContentLocalDataSource
import api.client.StatefulHolder
import app.cookies.CookieSync
import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.helpers.RootDetector
import app.helpers.RootChecker
import app.messaging.ChatCacheStore
import coil.ImageLoader
import language.PreferredLanguageLocalDataSource
import app.error2.LogManager
import app.owner.OwnerDatabase
import app.owner.createAndroidDriver
import app.owner.createDatabase
import notifications.PermissionDataSource
import app.player2.MediaCache
import app.player2.VideoRepository
import saveditem.SavedItemLocalDataSource
import app.scheduler.TaskScheduler
import app.database.cleanup.DatabaseCleaner
import app.result3.UserNameFormatter
import auth.intune.IntuneManager
import com.calvinor.android.features.authentication.MicrosoftAuthenticator
import com.calvinor.android.features.authentication.AuthRepository
import com.calvinor.android.features.authentication.MicrosoftClientUseCase
import dagger.Module
import dagger.Provides
import notification.usecase.NotificationChannelDataSource
import notification.usecase.NotificationLocalDataSourceLegacy

/**
 * The module has no fields, so every provider depends only on its arguments, and call order
 * between providers does not matter.
 */
@Module
class DataSourceModule {

    @Provides
    fun provideAccountDataSource(
        context: Context,
    ): AccountLocalDataSource {
        // AccountManagerStore needs nothing but the Context. The resulting AccountLocalDataSource
        // is one of the stores SignOutImpl receives.
        return AccountManagerStore(context = context)
    }

    @Provides
    fun provideAccountPreferencesDataSource(
        context: Context,
    ): AccountPreferencesDataSource {
        // SharedAccountPreferences is built from the Context alone and is also passed to
        // SignOutImpl as accountPreferencesDataSource.
        return SharedAccountPreferences(context = context)
    }

    /**
     * AccountRemoteSource is bound as the OwnerState (the device's registration). It needs a ContentResolver that
     * the component must supply.
     */
    @Provides
    fun provideUserDataSource(
        context: Context,
        apiClient: ApiClient2,
        resolver: ContentResolver,
        userImageUrlBuilder: UserNameFormatter,
    ): OwnerState {
        // AccountRemoteSource takes the same ApiClient2, ContentResolver and UserNameFormatter as
        // RemoteUserRepository below, but it gets no DispatcherProvider or LogManager.
        return AccountRemoteSource(
            context = context,
            apiClient = apiClient,
            contentResolver = resolver,
            userImageUrlBuilder = userImageUrlBuilder,
        )
    }

    /**
     * SignOutImpl is bound as the ScreenState (the start's session check) and receives every local store that sign-out
     * touches. A new store holding user data must be added both here and to SignOutImpl's
     * constructor.
     */
    @Provides
    fun provideSessionManager(
        rootLocalDataSource: RootChecker,
        tokenLocalDataSource: OrganizationTokenLocalDataSource,
        ownerLocalDataSource: OwnerLocalDataSource,
        accountLocalDataSource: AccountLocalDataSource,
        microsoftSignInDataSource: AuthRepository,
        identityProviderTypeLocalDataSource: IdentityProviderTypeLocalDataSource,
        accountPreferencesDataSource: AccountPreferencesDataSource,
        notificationChannelDataSource: NotificationChannelDataSource,
        localisationLocalDataSource: OrganizationLocalisationLocalDataSource,
        highlightableFeatureLocalDataSource: ScreenController,
        calviNorLocalDataSource: CalviNorLocalDataSource,
        mobileConfigurationLocalDataSource: RemoteDataSource,
        notificationLocalDataSourceLegacy: NotificationLocalDataSourceLegacy,
        contentProviderDataSource: LocalPreferences,
        refreshResolverDataSource: CacheClearer,
        historyLocalDataSource: ChatCacheStore,
        preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
        productSignInManager: ChatConnectionPort,
        savedItemLocalDataSource: SavedItemLocalDataSource,
        signOutUseCases: DatabaseCleaner,
        permissionDataSource: PermissionDataSource,
    ): ScreenState {
        // All 21 arguments are passed by name, so renaming a SignOutImpl parameter breaks
        // compilation instead of silently swapping two stores. ChatCacheStore,
        // SavedItemLocalDataSource and DatabaseCleaner reach SignOutImpl twice: directly, and
        // again inside the LocalDataCleaner it receives as calviNorLocalDataSource.
        return SignOutImpl(
            rootLocalDataSource = rootLocalDataSource,
            tokenLocalDataSource = tokenLocalDataSource,
            ownerLocalDataSource = ownerLocalDataSource,
            accountLocalDataSource = accountLocalDataSource,
            microsoftSignInDataSource = microsoftSignInDataSource,
            identityProviderTypeLocalDataSource = identityProviderTypeLocalDataSource,
            accountPreferencesDataSource = accountPreferencesDataSource,
            notificationChannelDataSource = notificationChannelDataSource,
            localisationLocalDataSource = localisationLocalDataSource,
            highlightableFeatureLocalDataSource = highlightableFeatureLocalDataSource,
            calviNorLocalDataSource = calviNorLocalDataSource,
            mobileConfigurationLocalDataSource = mobileConfigurationLocalDataSource,
            notificationLocalDataSourceLegacy = notificationLocalDataSourceLegacy,
            contentProviderDataSource = contentProviderDataSource,
            refreshResolverDataSource = refreshResolverDataSource,
            historyLocalDataSource = historyLocalDataSource,
            preferredLanguageLocalDataSource = preferredLanguageLocalDataSource,
            productSignInManager = productSignInManager,
            savedItemLocalDataSource = savedItemLocalDataSource,
            signOutUseCases = signOutUseCases,
            permissionDataSource = permissionDataSource,
        )
    }
    @Provides
    fun provideIdentityProviderTypeDataSource(
        preferences: OrganizationPreferences,
    ): IdentityProviderTypeLocalDataSource {
        // PreferencesSessionStore is built over the OrganizationPreferences from
        // providePreferences and goes to SignOutImpl as identityProviderTypeLocalDataSource.
        return PreferencesSessionStore(preferences = preferences)
    }

    @Provides
    fun provideLoginDataSource(
        context: Context,
        loginClientProvider: LoginClientProvider,
    ): LoginRemoteDataSource {
        // Unlike the other remote sources in this module, RemoteLoginRepository gets a
        // LoginClientProvider instead of ApiClient2.
        return RemoteLoginRepository(
            context = context,
            loginClientProvider = loginClientProvider,
        )
    }

    /**
     * LocalDataCleaner is bound as the CalviNorLocalDataSource and takes the database together with
     * each content cache. A store left out here is not passed to the cleaner.
     */
    @Provides
    fun provideCalviNorLocalDataSource(
        calviNorDatabase: AppDatabase,
        contentLocalDataSource: ContentLocalDataSource,
        commentLocalDataSource: CommentStore,
        historyLocalDataSource: ChatCacheStore,
        galleryPlayVideoLocalDataSource: MediaCache,
        playVideoLocalDataSource: VideoRepository,
        analyticsLocalDataSource: AnalyticEventStore,
        savedItemLocalDataSource: SavedItemLocalDataSource,
        signOutUseCases: DatabaseCleaner,
        imageLoader: ImageLoader,
    ): CalviNorLocalDataSource {
        // LocalDataCleaner takes the AppDatabase, the ImageLoader and eight content stores, all
        // forwarded by name. Adding a cache means changing both this provider and the
        // LocalDataCleaner constructor.
        return LocalDataCleaner(
            calviNorDatabase = calviNorDatabase,
            contentLocalDataSource = contentLocalDataSource,
            commentLocalDataSource = commentLocalDataSource,
            historyLocalDataSource = historyLocalDataSource,
            galleryPlayVideoLocalDataSource = galleryPlayVideoLocalDataSource,
            playVideoLocalDataSource = playVideoLocalDataSource,
            analyticsLocalDataSource = analyticsLocalDataSource,
            savedItemLocalDataSource = savedItemLocalDataSource,
            signOutUseCases = signOutUseCases,
            imageLoader = imageLoader,
        )
    }

    /**
     * The Microsoft data source built below is passed on as microsoftSignInDataSource, the same
     * AuthRepository binding.
     */
    @Provides
    fun provideMicrosoftSignInManager(
        dispatcherProvider: DispatcherProvider,
        microsoftSignInDataSource: AuthRepository,
        intuneManager: IntuneManager,
    ): MicrosoftClientUseCase {
        // The AuthRepository argument resolves to the MicrosoftAuthenticator from
        // provideMicrosoftApplicationDataSource. Because that provider is unscoped, this use case
        // and SignOutImpl each get an authenticator from a separate call.
        return MicrosoftClientUseCase(
            dispatcherProvider = dispatcherProvider,
            microsoftSignInDataSource = microsoftSignInDataSource,
            intuneManager = intuneManager,
        )
    }

    /**
     * Any AuthRepository injected elsewhere, including into SignOutImpl, comes from
     * this binding.
     */
    @Provides
    fun provideMicrosoftApplicationDataSource(
        microsoftApplicationProvider: SingleAccountClientProvider,
    ): AuthRepository {
        // A new MicrosoftAuthenticator is built for each request, with SingleAccountClientProvider
        // as its only input.
        return MicrosoftAuthenticator(microsoftApplicationProvider = microsoftApplicationProvider)
    }

    @Provides
    fun provideLocalisationDataSource(
        preferences: OrganizationPreferences,
    ): OrganizationLocalisationLocalDataSource {
        // LocalisationRepository shares the OrganizationPreferences binding with the token and
        // identity-provider stores. It reaches SignOutImpl as localisationLocalDataSource.
        return LocalisationRepository(preferences = preferences)
    }

    @Provides
    fun provideContentProviderDataSource(
        dispatcherProvider: DispatcherProvider,
        context: Context,
        apiClient: ApiClient2,
        resolver: ContentResolver,
        userImageUrlBuilder: UserNameFormatter,
        monitor: LogManager,
    ): LoginOwnerRemoteDataSource {
        // RemoteUserRepository is bound as LoginOwnerRemoteDataSource. On top of the
        // AccountRemoteSource inputs it receives a DispatcherProvider and the LogManager as
        // monitor.
        return RemoteUserRepository(
            dispatcherProvider = dispatcherProvider,
            context = context,
            apiClient = apiClient,
            contentResolver = resolver,
            userImageUrlBuilder = userImageUrlBuilder,
            monitor = monitor,
        )
    }

    @Provides
    fun provideTokenDataSource(
        preferences: OrganizationPreferences,
    ): OrganizationTokenLocalDataSource {
        // OrganizationTokenStore is built over OrganizationPreferences and becomes SignOutImpl's
        // tokenLocalDataSource.
        return OrganizationTokenStore(preferences = preferences)
    }

    /**
     * Unscoped, so each consumer gets whatever EncryptedPreferencesFactory.openPreferences returns
     * for the context. Token, identity-provider, localisation and cookie stores all depend on this
     * binding.
     */
    @Provides
    fun providePreferences(
        context: Context,
    ): OrganizationPreferences {
        // Each of the four preference-backed providers in this module triggers its own
        // openPreferences call.
        return EncryptedPreferencesFactory.openPreferences(context = context)
    }

    /**
     * Without a scope, each OwnerRepository injection builds the owner database again over a new
     * driver.
     */
    @Provides
    fun provideOwnerDatabase(
        context: Context,
    ): OwnerDatabase {
        // The driver is created from the Context and handed straight to createDatabase. No
        // reference to it is kept here, so only the returned OwnerDatabase holds it.
        val driver = createAndroidDriver(context)
        return createDatabase(driver)
    }

    @Provides
    fun provideOwnerDataSource(
        dispatcherProvider: DispatcherProvider,
        ownerDatabase: OwnerDatabase,
        taskScheduler: TaskScheduler,
    ): OwnerLocalDataSource {
        // OwnerRepository combines the owner database with a TaskScheduler and a
        // DispatcherProvider. SignOutImpl receives it through the OwnerLocalDataSource binding.
        return OwnerRepository(
            dispatcherProvider = dispatcherProvider,
            ownerDatabase = ownerDatabase,
            taskScheduler = taskScheduler,
        )
    }

    @Provides
    fun provideSyncDataSource(
        dispatcherProvider: DispatcherProvider,
        context: Context,
        apiClient: ApiClient2,
        userImageUrlBuilder: UserNameFormatter,
        monitor: LogManager,
    ): OwnerRemoteDataSource {
        // RemoteAccountRepository is bound as OwnerRemoteDataSource. It takes the same API,
        // formatter and monitor inputs as RemoteUserRepository but no ContentResolver.
        return RemoteAccountRepository(
            dispatcherProvider = dispatcherProvider,
            context = context,
            apiClient = apiClient,
            userImageUrlBuilder = userImageUrlBuilder,
            monitor = monitor,
        )
    }

    /**
     * RootDetector serves as the RootChecker that SignOutImpl receives.
     */
    @Provides
    fun provideRootDataSource(
        context: Context,
    ): RootChecker {
        // RootDetector needs only the Context.
        return RootDetector(context = context)
    }

    @Provides
    fun provideCookieConsentDataSource(
        dispatcherProvider: DispatcherProvider,
        organizationPreferences: OrganizationPreferences,
        cookieUseCase: CookieSync,
    ): StatefulHolder {
        // CookieConsentStore is referenced by its full name because it is not imported. It is
        // bound as StatefulHolder and reads the same OrganizationPreferences binding as the other
        // preference stores.
        return app.cookies.store.CookieConsentStore(
            dispatcherProvider = dispatcherProvider,
            cookieUseCase = cookieUseCase,
            organizationPreferences = organizationPreferences,
        )
    }

    /**
     * The provider is named provideDeviceDataSource, yet it binds app.account2.TermsRepository to
     * TermsRepository. TermsRepository receives the ApiClient2 even though the binding is for a
     * local data source.
     */
    @Provides
    fun provideDeviceDataSource(
        context: Context,
        apiClient: ApiClient2,
    ): app.account2.TermsRepository {
        return TermsRepository(
            context = context,
            apiClient = apiClient,
        )
    }
}
