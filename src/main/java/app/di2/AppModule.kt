package app.di2

import android.content.ContentResolver
import android.content.Context
import androidx.work.WorkManager
import app.account.WorkSchedulerImpl
import app.account2.HostProvider
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import app.account2.WorkScheduler
import app.api.ApiClient2
import app.content.AccountSource
import app.content.InstanceSource
import app.content.LearningSettingsSource
import app.content.LegalDocumentManager
import app.content.LinkBuilder
import app.content.LinkExtractor
import app.content.LocalStore
import app.content.NotificationSettingsSource
import app.content.OwnerRepository
import app.content.PrivacySettingsSource
import app.content.WebOwnerProvider
import app.content8.ArticleUrl
import app.content8.InstanceSourceRemote
import app.content8.IntegrationsUrlProvider
import app.content8.LearningUrlProvider
import app.content8.LegalDocumentManagerImpl
import app.content8.LinkExtractorImpl
import app.content8.LocalStoreImpl
import app.content8.NotificationSettingsUrl
import app.content8.OwnerUrl
import app.content8.ProfileEditUrl
import app.content8.WebUrlProvider
import app.database4.AppDatabase
import app.featureflag.RemoteConfig
import app.helpers.DispatcherProvider
import app.helpers.LanguageProvider
import app.helpers.LanguageRepository
import app.helpers.LocaleProvider
import app.helpers.LocaleProviderImpl
import app.instance.DbInstanceRepository
import app.instance.InstanceRefreshScheduler
import app.instance.InstanceSyncer
import app.instance.domain.CoreDataSource
import app.data.ContentField
import app.instance.domain.WorkerDataSource
import app.linkmapper.LinkMapper
import app.linkmapper.data.LinkMapperImpl
import app.links.TimeProvider
import app.microapp.HostApi
import app.microapp.HostApiImpl
import app.preferredlanguage.PreferredLanguageLocalDataSource
import app.remoteconfig.FirebaseRemoteConfigSource
import app.sync2.RefreshResolver
import app.token.TokenManager
import app.token.data.TokenManagerImpl
import analytics3.AnalyticsListener
import analytics3.CompositeTracker
import analytics3.CoveoAnalyticsTracker
import analytics3.FirebaseAnalyticsTracker
import analytics3.InternalAnalyticsTracker
import analytics3.PendoTrackingManager
import notifications.DispatcherHelperImpl
import notifications.SyncScheduler
import sync.requests.RequestEventListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Hilt module installed in the singleton component, binding app interfaces to implementations.
 * Only the WorkManager and WorkScheduler providers are scoped, every other binding builds a new
 * instance on each injection.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * Scoped so every consumer shares one WorkManager handle for the whole app process.
     */
    @Singleton
    @Provides
    fun provideWorkManager(
        context: Context
    ): WorkManager {
       // WorkManager is configured per process, so the handle comes from the library rather than a
       // constructor.
       return WorkManager.getInstance(context)
    }

    @Provides
    fun provideSettingsSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): LearningSettingsSource {
        // Not scoped, so each injection gets its own provider over the same instance store and
        // host.
        return LearningUrlProvider(
            instanceLocalDataSource, hostProvider
        )
    }

    @Provides
    fun provideAccountSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): NotificationSettingsSource {
        return NotificationSettingsUrl(
            instanceLocalDataSource, hostProvider
        )
    }

    /**
     * Builds owner-specific web links from the owner store, the instance store and the host.
     */
    @Provides
    fun provideOwnerProvider(
        ownerLocalDataSource: OwnerLocalDataSource,
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): WebOwnerProvider {
        return WebUrlProvider(
            ownerLocalDataSource, instanceLocalDataSource, hostProvider
        )
    }

    /**
     * Every binding below that asks for ContentField gets a new DbInstanceRepository
     * from this method over the same database.
     */
    @Provides
    fun provideInstanceDataSource(
        dispatcherProvider: DispatcherProvider,
        database: AppDatabase
    ): ContentField {
        return DbInstanceRepository(
            dispatcherProvider,
            database
        )
    }

    /**
     * Language comes from the owner, the stored preferred language and the device locale, in that
     * constructor order.
     */
    @Provides
    fun providePreferredLanguageRepository(
        ownerLocalDataSource: OwnerLocalDataSource,
        preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
        localeProvider: LocaleProvider,
    ): LanguageProvider {
        return LanguageRepository(
            ownerLocalDataSource,
            preferredLanguageLocalDataSource,
            localeProvider
        )
    }

    @Provides
    fun provideSessionSource(
        ownerLocalDataSource: OwnerLocalDataSource,
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): PrivacySettingsSource {
        return ProfileEditUrl(
            ownerLocalDataSource, instanceLocalDataSource, hostProvider
        )
    }

    /**
     * LinkExtractor, LegalDocumentManager, LinkMapper and TokenManager all wrap the injected
     * DataSource, whose binding sits in another module.
     */
    @Provides
    fun provideDataSourceMapper(
        dataSource: OrganizationTokenLocalDataSource
    ): LinkExtractor = LinkExtractorImpl(
        dataSource
    )

    @Provides
    fun provideInstanceSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): InstanceSource {
        return InstanceSourceRemote(
            instanceLocalDataSource, hostProvider
        )
    }

    @Provides
    fun provideCacheStore(
        dataSource: OrganizationTokenLocalDataSource
    ): LegalDocumentManager = LegalDocumentManagerImpl(dataSource)


    @Provides
    fun provideDataMapper(
        dataSource: OrganizationTokenLocalDataSource
    ): LinkMapper = LinkMapperImpl(
        dataSource
    )

    @Provides
    fun provideAuthService(
        dataSource: OrganizationTokenLocalDataSource
    ): TokenManager = TokenManagerImpl(
        dataSource
    )

    /**
     * ApplicationContext is used so the syncer holds no Activity context that could outlive its
     * screen.
     */
    @Provides
    fun provideCoreDataSource(
        @ApplicationContext context: Context,
        calviNorClient: ApiClient2,
        resolver: ContentResolver,
        refreshResolver: RefreshResolver,
        requestEventRepository: RequestEventListener,
        timeProvider: TimeProvider
    ): CoreDataSource {
        return InstanceSyncer(
            context,
            calviNorClient,
            resolver,
            refreshResolver,
            requestEventRepository,
            timeProvider
        )
    }

    /**
     * Instance refresh work goes through the shared WorkManager from provideWorkManager.
     */
    @Provides
    fun provideWorkerDataSource(
        workManager: WorkManager
    ): WorkerDataSource {
        return InstanceRefreshScheduler(
            workManager
        )
    }

    /**
     * Combines the four trackers into one AnalyticsListener. The list order sets the order the
     * composite holds them in, and the owner store is handed to the composite as well.
     */
    @Provides
    fun provideTrackingManager(
        firebaseTrackingManager: FirebaseAnalyticsTracker,
        pendoTrackingManager: PendoTrackingManager,
        lumAnalyticsTrackingManager: InternalAnalyticsTracker,
        coveoTrackingManager: CoveoAnalyticsTracker,
        ownerLocalDataSource: OwnerLocalDataSource
    ): AnalyticsListener {
        return CompositeTracker(
            ownerLocalDataSource,
            listOf(
                firebaseTrackingManager,
                pendoTrackingManager,
                lumAnalyticsTrackingManager,
                coveoTrackingManager
            )
        )
    }

    @Provides
    fun provideDispatcherHelper(
    ): SyncScheduler {
        return DispatcherHelperImpl(

        )
    }

    @Provides
    fun provideOwnerSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): AccountSource {
        return IntegrationsUrlProvider(
            instanceLocalDataSource, hostProvider
        )
    }

    /**
     * Scoped so the app keeps a single WorkScheduler over the shared WorkManager.
     */
    @Singleton
    @Provides
    fun provideWorkScheduler(
        workManager: WorkManager
    ): WorkScheduler {
        return WorkSchedulerImpl(
            workManager
        )
    }

    @Provides
    fun provideHostApi(
        hostProvider: HostProvider
    ): HostApi = HostApiImpl(
        hostProvider
    )

    /**
     * Wraps the default FirebaseRemoteConfig instance, so Firebase has to be initialised before
     * this is first injected.
     */
    @Provides
    fun provideRemoteConfig(
    ): RemoteConfig = FirebaseRemoteConfigSource(
        FirebaseRemoteConfig.getInstance()
    )

    @Provides
    fun provideOwnerRepository(
        ownerLocalDataSource: OwnerLocalDataSource,
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): OwnerRepository {
        return OwnerUrl(
            ownerLocalDataSource, instanceLocalDataSource, hostProvider
        )
    }

    /**
     * Unscoped, so each consumer receives a new LocaleProviderImpl.
     */
    @Provides
    fun provideLocaleProvider(): LocaleProvider {
        return LocaleProviderImpl()
    }

    /**
     * Unscoped, so each call creates a separate LocalStoreImpl.
     */
    @Provides
    fun provideLocalStore(): LocalStore {
        return LocalStoreImpl()
    }

    @Provides
    fun provideInstanceRepository(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): LinkBuilder {
        return ArticleUrl(
            instanceLocalDataSource, hostProvider
        )
    }
}
