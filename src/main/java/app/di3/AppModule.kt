/*
 * Builds the app's object graph by hand, with one provide method per dependency that turns its
 * arguments into a single result. Data flows in layers: provideApplicationInfo and
 * provideCustomerConfiguration feed provideCoreToolbox, and its AppContainer feeds the repository
 * providers, provideSecureStorage and provideMobileCore. The Services hub that provideMobileCore
 * returns then backs most providers in the Feature Modules region, which only read one of its
 * properties. AppModule keeps no state, so methods that call a constructor make a new instance on
 * each call, and sharing one instance is left to whoever calls them.
 */
package app.di3

import account.OwnerRemoteDataSource
import android.content.ContentResolver
import android.content.Context
import api.client.OrganizationTokenProvider
import api.client.StatefulHolder
import app.account.LocalPreferencesImpl
import app.account.RefreshCacheClearer
import app.account2.CacheClearer
import app.account2.HostConfigRepository
import app.account2.HostProvider
import app.account2.LocalPreferences
import app.account2.OrganizationLocalisationLocalDataSource
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import app.config.BookmarkFeature
import app.contentstream.ContentStreamRepository
import app.core.AppContainer
import app.core.BuildInfo
import app.core.getUserRepository
import app.database.cleanup.DatabaseCleaner
import app.database4.AppDatabase
import app.database4.DatabaseFactory
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import app.datetime.DurationFormatter2
import app.datetime.PluralRelativeTimeFormatter
import app.datetime.SimpleRelativeTimeFormatter
import app.deeplink2.DeeplinkResolver
import app.deeplink2.LinkResolver
import app.error2.LogManager
import app.event.status.EventStatusStore
import app.feed5.FeedRepository
import app.featureflag.CommunityFeatureSource
import app.featureflag.FeatureFlagChecker
import app.featureflag.RemoteConfig
import app.helpers.DateFormatSource
import app.helpers.DateTimeFormatProvider
import app.helpers.DefaultDateTimeFormatProvider
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.helpers.LanguageListProvider
import app.helpers.LanguageProvider
import app.helpers.LocaleSource
import app.instance.InstallationIdProvider
import app.journeys.data.JourneysRepository
import app.links.DefaultLinkNavigator
import app.links.SystemTimeProvider
import app.links.TimeProvider
import app.links.LinkNavigator
import app.localization.LocaleItemProvider
import app.media3.NameResolver
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.render.Renderer
import app.report4.UserFeature
import app.result6.AlertUseCases
import app.sync2.DefaultRefreshResolver
import app.sync2.RefreshResolver
import app.wiring.Services
import fenvitia.FenviTiaRepository
import directories.repository.DirectoryRepository
import app.notification.NotificationFeature
import configuration.CustomerConfiguration
import navigation.CommunityFeatureRepository
import navigation.DeeplinkConfiguration
import navigation.FavoritesFeature
import navigation.FeatureFlagDataSource
import app.text.ops.MicroAppUrlLinkBuilder
import app.auth.AuthFeature
import gs.GoogleValidationUseCase
import installation.InstallationIdDataSource
import app.homepage.usecase.WidgetFeature
import usecase.DatabaseTaskHandler
import app.scheduler.NamedTaskScheduler
import app.scheduler.TaskScheduler
import app.learning.domain.GroupFeature
import app.microapp.MicroAppRenderer
import deeplink.DeepLinkUseCase
import deeplink.HasDeeplinkConfiguration
import app.owner.OwnerRepository
import app.feed.AccountFeature
import app.feed.CommentFeature
import app.feed.ContentFeature
import app.feed.LocaleFeature
import app.feed.MessagingFeature
import app.feed.StoreFeature
import app.reaction.AddReactionUseCase
import app.reactions.domain.LinkFeature
import app.reactions.domain.ProfileFeature
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Has no fields, so a result depends only on the arguments passed and on the constructors,
 * factories or properties each method reaches.
 */
public class AppModule {
    // region Core
    public fun provideNetworkClient(coreToolbox: AppContainer): FeedRepository {
        return FeedRepository(coreToolbox)
    }

    public fun provideDatabaseDriver(context: Context): AppDatabase {
        // The Android driver is created from the Context first and then handed to
        // createAppDatabase, so each call yields a fresh driver and database object that the
        // caller should keep rather than request again.
        return DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(context))
    }

    public fun provideLanguageProvider(languageProvider: LanguageProvider): LocaleItemProvider {
        // Adapts the incoming LanguageProvider into a LanguageListProvider and exposes it only
        // through the LocaleItemProvider type.
        return LanguageListProvider(languageProvider)
    }

    public fun provideSecureStorage(coreToolbox: AppContainer): OrganizationTokenProvider {
        // Reads the token provider out of the container through the getUserRepository extension,
        // so an AppContainer from provideCoreToolbox has to exist before this can be called.
        return coreToolbox.getUserRepository()
    }

    public fun provideContentResolver(context: Context): ContentResolver {
        return context.contentResolver
    }

    public fun provideCustomerConfiguration(
        context: Context,
        dispatcherProvider: DispatcherProvider,
        organizationLocalisationLocalDataSource: OrganizationLocalisationLocalDataSource,
    ): CustomerConfiguration {
        // BrandingProvider has no import, so it resolves from this same package; the localisation
        // data source is passed under the parameter name localisationSource.
        return BrandingProvider(
            context = context,
            dispatcherProvider = dispatcherProvider,
            localisationSource = organizationLocalisationLocalDataSource,
        )
    }

    public fun provideApplicationInfo(): BuildInfo {
        // Returns the same literal build number, version, package name and a false debug flag on
        // every call; nothing is read from a Context here.
        return BuildInfo(
            buildNumber = "6507",
            version = "65.1",
            packageName = "com.example.app",
            debug = false,
        )
    }

    public fun provideCoreToolbox(
        context: Context,
        application: BuildInfo,
        secureStorage: StatefulHolder,
        customerConfiguration: CustomerConfiguration,
        coreMonitor: LogManager,
        coreLanguageProvider: LanguageProvider,
    ): AppContainer {
        // Named arguments map local names onto the container's names, for example application
        // becomes app and customerConfiguration becomes customerConfigurationProvider, so
        // BuildInfo and CustomerConfiguration must already be built when this runs.
        return AppContainer(
            context = context,
            app = application,
            customerConfigurationProvider = customerConfiguration,
            secureStorage = secureStorage,
            monitor = coreMonitor,
            languageProvider = coreLanguageProvider,
        )
    }

    /**
     * Services is the hub most feature providers below read from, so it must be built after the
     * container, feature flag source, community feature source, deeplink configuration and owner's
     * remote source it takes.
     */
    public fun provideMobileCore(
        coreToolbox: AppContainer,
        featureFlagDataSource: FeatureFlagDataSource,
        organizationFeatureDataSource: CommunityFeatureRepository,
        hasDeeplinkConfiguration: DeeplinkConfiguration,
        ownerRemoteDataSource: OwnerRemoteDataSource,
    ): Services {
        // Each argument is forwarded by name to Services.create, where featureFlagDataSource is
        // received as featureFlagRemoteDataSource and organizationFeatureDataSource as
        // organizationsFeaturesRemoteDataSource.
        return Services.create(
            coreToolbox = coreToolbox,
            featureFlagRemoteDataSource = featureFlagDataSource,
            organizationsFeaturesRemoteDataSource = organizationFeatureDataSource,
            hasDeeplinkConfiguration = hasDeeplinkConfiguration,
            ownerRemoteDataSource = ownerRemoteDataSource,
        )
    }

    public fun provideIdentifierFactory(): GoogleValidationUseCase {
        // Takes no inputs and constructs a new GoogleValidationUseCase on each call.
        return GoogleValidationUseCase()
    }

    public fun provideDeviceStorage(context: Context): InstallationIdDataSource {
        // The installation id source is built from the Context alone and exposed as
        // InstallationIdDataSource.
        return InstallationIdProvider(context)
    }

    public fun provideLocalPreferences(context: Context): LocalPreferences {
        // The implementation comes from app.account while the interface it is returned as lives in
        // app.account2.
        return LocalPreferencesImpl(context)
    }

    public fun provideOrganizationProvider(
        ownerLocalDataSource: OwnerLocalDataSource,
        organizationTokenLocalDataSource: OrganizationTokenLocalDataSource,
        defaultDispatcherProvider: DispatcherProvider,
    ): HostProvider {
        // Combines owner data and organization token data from their local sources with the
        // dispatcher provider passed in; the resulting HostProvider is the type that
        // provideMicroAppUrlResolver consumes.
        return HostConfigRepository(
            ownerLocalDataSource = ownerLocalDataSource,
            organizationTokenLocalDataSource = organizationTokenLocalDataSource,
            dispatcherProvider = defaultDispatcherProvider,
        )
    }

    public fun provideFeatureFlagDataSource(technicalFeatureFlagRemoteDataSource: RemoteConfig): FeatureFlagDataSource {
        // Wraps RemoteConfig in a FeatureFlagChecker; the result is the feature flag source that
        // provideMobileCore requires.
        return FeatureFlagChecker(technicalFeatureFlagRemoteDataSource)
    }

    public fun provideOrganizationFeatureDataSource(
        ownerLocalDataSource: OwnerLocalDataSource,
    ): CommunityFeatureRepository {
        // Builds the community feature source from owner local data; provideMobileCore receives it
        // as organizationFeatureDataSource.
        return CommunityFeatureSource(ownerLocalDataSource)
    }

    public fun provideDeeplinkConfiguration(deepLinkUseCase: DeepLinkUseCase): DeeplinkConfiguration {
        // Wraps the deeplink use case as the DeeplinkConfiguration that provideMobileCore takes.
        return HasDeeplinkConfiguration(deepLinkUseCase)
    }
    // endregion

    // region Threading
    public fun provideDispatcherProvider(): DispatcherProvider {
        // Dispatchers is returned as an expression without a constructor call, so every call
        // yields the same object.
        return Dispatchers
    }

    public fun provideNetworkDispatcher(taskScheduler: TaskScheduler): DatabaseTaskHandler {
        // Has the same body as provideDiskDispatcher, so whether the handler works for network or
        // disk depends only on the caller passing the scheduler from provideNetworkScheduler.
        return DatabaseTaskHandler(taskScheduler)
    }

    public fun provideNetworkScheduler(): TaskScheduler {
        // Creates a new scheduler named "network" per call; its disk counterpart differs only in
        // the name.
        return NamedTaskScheduler("network")
    }

    public fun provideDiskDispatcher(taskScheduler: TaskScheduler): DatabaseTaskHandler {
        // Mirrors provideNetworkDispatcher; the caller has to pass the scheduler from
        // provideDiskScheduler to get a disk-backed handler.
        return DatabaseTaskHandler(taskScheduler)
    }

    public fun provideDiskScheduler(): TaskScheduler {
        return NamedTaskScheduler("disk")
    }

    public fun provideSingleThreadExecutor(): Executor {
        // Every call creates a separate executor with its own worker thread that runs submitted
        // tasks one at a time in submission order; the holder owns its lifetime.
        return Executors.newSingleThreadExecutor()
    }
    // endregion

    // region Data Layers
    public fun provideHtmlParser(coreToolbox: AppContainer): JourneysRepository {
        // This provider and the next two each construct their repository or cleaner directly from
        // the AppContainer, bypassing Services.
        return JourneysRepository(coreToolbox)
    }

    public fun provideDataStore(coreToolbox: AppContainer): DatabaseCleaner {
        return DatabaseCleaner(coreToolbox)
    }

    public fun provideSyncManager(coreToolbox: AppContainer): FenviTiaRepository {
        return FenviTiaRepository(coreToolbox)
    }
    // endregion


    // region Links and Formatting
    public fun provideWebLinkUrlBuilder(
        articleWebLinkUrlBuilder: StringConverter,
        eventWebLinkUrlBuilder: SuffixConverter,
        learningWebLinkUrlBuilder: NameResolver,
    ): LinkNavigator {
        // Each builder is passed by name to the slot of the same name, so the article, event and
        // learning link builders cannot be swapped by argument order.
        return DefaultLinkNavigator(
            articleWebLinkUrlBuilder = articleWebLinkUrlBuilder,
            eventWebLinkUrlBuilder = eventWebLinkUrlBuilder,
            learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
        )
    }

    public fun provideMicroAppUrlResolver(
        ownerLocalDataSource: OwnerLocalDataSource,
        hostProvider: HostProvider,
        microAppUrlLinkBuilder: MicroAppUrlLinkBuilder,
        monitor: LogManager,
    ): LinkResolver {
        // Groups owner data, the host provider, the micro-app link builder and the log manager
        // into one DeeplinkResolver exposed as LinkResolver.
        return DeeplinkResolver(
            ownerLocalDataSource = ownerLocalDataSource,
            hostProvider = hostProvider,
            microAppUrlLinkBuilder = microAppUrlLinkBuilder,
            monitor = monitor,
        )
    }

    public fun provideDateTimeFormatter(
        context: Context,
        dateTimeFormatProvider: DateTimeFormatProvider,
        timeProvider: TimeProvider,
    ): DateTimeFormatter {
        // Both this and providePluralRelativeTimeFormatter return DateTimeFormatter from identical
        // inputs, so the caller has to keep the simple and plural variants apart itself.
        return SimpleRelativeTimeFormatter(
            context = context,
            dateTimeFormatProvider = dateTimeFormatProvider,
            timeProvider = timeProvider,
        )
    }

    public fun provideDateTimeFormatProvider(context: Context): DateTimeFormatProvider {
        // Creates a fresh DateFormatSource and a LocaleSource bound to the given Context on each
        // call.
        return DefaultDateTimeFormatProvider(
            dateFormatSource = DateFormatSource(),
            localeSource = LocaleSource(context),
        )
    }

    public fun provideTimeProvider(): TimeProvider {
        // This TimeProvider is what both relative time formatters and provideRefreshResolver take
        // as input.
        return SystemTimeProvider()
    }

    public fun providePluralRelativeTimeFormatter(
        context: Context,
        dateTimeFormatProvider: DateTimeFormatProvider,
        timeProvider: TimeProvider,
    ): DateTimeFormatter {
        // Same inputs as provideDateTimeFormatter, but builds the plural variant.
        return PluralRelativeTimeFormatter(
            context = context,
            dateTimeFormatProvider = dateTimeFormatProvider,
            timeProvider = timeProvider,
        )
    }
    // endregion

    // region Feature Modules
    public fun provideSessionFeature(mobileCore: Services): MicroAppRenderer {
        // Like most providers in this region, this constructs nothing and returns whatever the
        // corresponding Services property yields, so the hub from provideMobileCore must be built
        // first.
        return mobileCore.permissionService
    }

    public fun provideAccountFeature(mobileCore: Services): AccountFeature {
        return mobileCore.linkResolver
    }

    public fun provideNotificationFeature(mobileCore: Services): NotificationFeature {
        return mobileCore.tagRepository
    }

    public fun provideCommentFeature(mobileCore: Services): CommentFeature {
        return mobileCore.documentRepository
    }

    public fun provideLocaleFeature(mobileCore: Services): LocaleFeature {
        return mobileCore.commentRepository
    }

    public fun provideStoreFeature(mobileCore: Services): StoreFeature {
        return mobileCore.userRepository
    }

    public fun provideContentFeature(mobileCore: Services): ContentFeature {
        return mobileCore.taskRepository
    }

    public fun provideWidgetFeature(mobileCore: Services): WidgetFeature {
        return mobileCore.metadataService
    }

    public fun provideEventFeature(mobileCore: Services): AlertUseCases {
        return mobileCore.searchService
    }

    public fun provideLinkFeature(mobileCore: Services): LinkFeature {
        return mobileCore.subscriptionRepository
    }

    public fun provideFavoritesFeature(mobileCore: Services): FavoritesFeature {
        return mobileCore.featureFlags
    }

    public fun provideTrackingFeature(mobileCore: Services): OwnerRepository {
        return mobileCore.notificationService
    }

    public fun provideAuthFeature(mobileCore: Services): AuthFeature {
        return mobileCore.contentRepository
    }

    public fun provideProfileFeature(mobileCore: Services): ProfileFeature {
        return mobileCore.policyGateway
    }

    public fun provideWorkspaceFeature(coreToolbox: AppContainer): ContentStreamRepository {
        // Unlike the Services-backed providers around it, this one builds a new
        // ContentStreamRepository from the container on each call.
        return ContentStreamRepository(coreToolbox)
    }

    public fun provideDocumentFeature(coreToolbox: AppContainer): DirectoryRepository {
        // Also built from the container rather than read from Services.
        return DirectoryRepository(coreToolbox)
    }

    public fun provideSettingsFeature(mobileCore: Services): AddReactionUseCase {
        return mobileCore.cacheService
    }

    public fun provideUserFeature(mobileCore: Services): UserFeature {
        return mobileCore.streamFactory
    }

    public fun provideMessagingFeature(mobileCore: Services): MessagingFeature {
        return mobileCore.boardRepository
    }

    public fun provideGroupFeature(mobileCore: Services): GroupFeature {
        return mobileCore.attachmentRepository
    }

    public fun provideMediaFeature(coreToolbox: AppContainer): EventStatusStore {
        // Builds a new EventStatusStore from the container; no Services instance is needed.
        return EventStatusStore(coreToolbox)
    }

    public fun provideRefreshResolver(timeProvider: TimeProvider): RefreshResolver {
        // First link of the refresh chain: TimeProvider feeds this resolver, which
        // provideRefreshRepository then wraps.
        return DefaultRefreshResolver(timeProvider)
    }

    public fun provideNavigationFeature(mobileCore: Services): Renderer {
        return mobileCore.templateRepository
    }

    public fun provideTimeZoneProvider(context: Context): DurationFormatter {
        // Creates a DurationFormatter2 from the Context and returns it as the DurationFormatter
        // interface.
        return DurationFormatter2(context)
    }

    public fun provideRefreshRepository(refreshResolver: RefreshResolver): CacheClearer {
        // Wraps the RefreshResolver from provideRefreshResolver, so clearing the cache depends on
        // the time source passed to that resolver.
        return RefreshCacheClearer(refreshResolver)
    }

    public fun provideBookmarkFeature(mobileCore: Services): BookmarkFeature {
        // The last feature provider, and like the others it just forwards a Services property.
        return mobileCore.syncService
    }
    // endregion
}
