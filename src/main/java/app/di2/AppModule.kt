/*
 * Hilt bindings for the application-wide singleton component, mapping each requested interface to
 * a concrete implementation. Only the WorkManager and WorkScheduler bindings are @Singleton; every
 * other provider runs again at each injection point and returns a new object. Many providers take
 * a ContentField and a HostProvider, so each of them pulls a fresh DbInstanceRepository from
 * provideInstanceDataSource. Several other bindings only wrap the injected
 * OrganizationTokenLocalDataSource. The remaining bindings wire sync, scheduling, analytics,
 * locale and remote config objects.
 */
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
import app.media3.IdProvider
import app.media3.SuffixConverter
import app.media3.DisplayNameResolver
import app.result3.UserNameFormatter
import app.media3.StringConverter
import app.media3.TextTransform
import app.media3.TextNormalizer
import app.media3.KeyProvider
import app.media3.MediaUrlBuilder
import app.media3.Sanitizer
import app.media3.PathBuilder
import app.content8.ArticleUrl
import app.content8.DocumentEventUrlProvider
import app.content8.IntegrationsUrlProvider
import app.content8.LearningUrlProvider
import app.message.ProfilePictureUrlBuilder
import app.content8.MediaPermalinkBuilder
import app.content8.ConnectorAuthorizeUrl
import app.content8.NotificationSettingsUrl
import app.content8.CalendarUrl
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
import app.media3.TextFormatter
import app.content8.DocumentPermalinkProvider
import app.links.TimeProvider
import app.text.ops.MicroAppUrlLinkBuilder
import app.microapp.HostApiImpl
import language.PreferredLanguageLocalDataSource
import app.remoteconfig.FirebaseRemoteConfigSource
import app.sync2.RefreshResolver
import app.player2.StringMapper
import app.playvideo.ThumbnailUrlProvider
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

@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    @Singleton
    @Provides
    fun provideWorkManager(
        context: Context
    ): WorkManager {
       return WorkManager.getInstance(context)
    }

    /**
     * Unscoped: each injection builds a new LearningUrlProvider, bound as DisplayNameResolver,
     * from a fresh ContentField and the HostProvider binding.
     */
    @Provides
    fun provideSettingsSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): DisplayNameResolver {
        return LearningUrlProvider(
            instanceLocalDataSource, hostProvider
        )
    }

    /**
     * NotificationSettingsUrl is bound as KeyProvider. It has the same two-argument shape as the
     * provider above, so it also gets its own DbInstanceRepository.
     */
    @Provides
    fun provideAccountSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): KeyProvider {
        return NotificationSettingsUrl(
            instanceLocalDataSource, hostProvider
        )
    }

    /**
     * Unlike the two-argument providers, this one also takes OwnerLocalDataSource. The three
     * values are passed to WebUrlProvider with the owner store first.
     */
    @Provides
    fun provideOwnerProvider(
        ownerLocalDataSource: OwnerLocalDataSource,
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): PathBuilder {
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
     * LanguageRepository receives the LocaleProviderImpl from provideLocaleProvider. That binding
     * is unscoped, so this repository holds its own locale provider instance.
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

    /**
     * Has the same three-dependency shape as provideOwnerProvider and produces a ProfileEditUrl
     * bound to Sanitizer.
     */
    @Provides
    fun provideSessionSource(
        ownerLocalDataSource: OwnerLocalDataSource,
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): Sanitizer {
        return ProfileEditUrl(
            ownerLocalDataSource, instanceLocalDataSource, hostProvider
        )
    }

    /**
     * TextTransform, UserNameFormatter, TextFormatter and StringMapper all wrap the injected
     * DataSource, whose binding sits in another module.
     */
    @Provides
    fun provideDataSourceMapper(
        dataSource: OrganizationTokenLocalDataSource
    ): TextTransform = MediaPermalinkBuilder(
        dataSource
    )

    /**
     * DocumentEventUrlProvider is bound as SuffixConverter, built from a fresh ContentField and
     * the HostProvider.
     */
    @Provides
    fun provideInstanceSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): SuffixConverter {
        return DocumentEventUrlProvider(
            instanceLocalDataSource, hostProvider
        )
    }

    /**
     * Expression-bodied like provideDataSourceMapper, so each injection gets one new wrapper
     * around the injected token store.
     */
    @Provides
    fun provideCacheStore(
        dataSource: OrganizationTokenLocalDataSource
    ): UserNameFormatter = ProfilePictureUrlBuilder(dataSource)


    @Provides
    fun provideDataMapper(
        dataSource: OrganizationTokenLocalDataSource
    ): TextFormatter = DocumentPermalinkProvider(
        dataSource
    )

    @Provides
    fun provideAuthService(
        dataSource: OrganizationTokenLocalDataSource
    ): StringMapper = ThumbnailUrlProvider(
        dataSource
    )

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
     * The scheduler object is unscoped and rebuilt at each injection, but every copy wraps the
     * singleton WorkManager from provideWorkManager.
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
        // Adding a tracker needs both a new parameter above and an entry in this list. A tracker
        // that is injected but not listed here never reaches the composite.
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

    /**
     * Takes no dependencies, so a fresh DispatcherHelperImpl is built each time SyncScheduler is
     * injected.
     */
    @Provides
    fun provideDispatcherHelper(
    ): SyncScheduler {
        return DispatcherHelperImpl(

        )
    }

    /**
     * IntegrationsUrlProvider is bound as IdProvider, built from a fresh ContentField and the
     * HostProvider.
     */
    @Provides
    fun provideOwnerSource(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): IdProvider {
        return IntegrationsUrlProvider(
            instanceLocalDataSource, hostProvider
        )
    }

    @Singleton
    @Provides
    fun provideWorkScheduler(
        workManager: WorkManager
    ): WorkScheduler {
        return WorkSchedulerImpl(
            workManager
        )
    }

    /**
     * Only HostProvider is needed here, and each injection of MicroAppUrlLinkBuilder gets a new
     * HostApiImpl.
     */
    @Provides
    fun provideHostApi(
        hostProvider: HostProvider
    ): MicroAppUrlLinkBuilder = HostApiImpl(
        hostProvider
    )

    /**
     * FirebaseRemoteConfig.getInstance() returns the instance for the default Firebase app, so
     * that app must be initialized before RemoteConfig is first injected. Each injection wraps
     * that instance in a new FirebaseRemoteConfigSource.
     */
    @Provides
    fun provideRemoteConfig(
    ): RemoteConfig = FirebaseRemoteConfigSource(
        FirebaseRemoteConfig.getInstance()
    )

    /**
     * A three-dependency provider like provideOwnerProvider, so MediaUrlBuilder resolves to a
     * CalendarUrl built with the owner store first.
     */
    @Provides
    fun provideOwnerRepository(
        ownerLocalDataSource: OwnerLocalDataSource,
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): MediaUrlBuilder {
        return CalendarUrl(
            ownerLocalDataSource, instanceLocalDataSource, hostProvider
        )
    }

    /**
     * A no-argument implementation, and this binding also feeds
     * providePreferredLanguageRepository.
     */
    @Provides
    fun provideLocaleProvider(): LocaleProvider {
        return LocaleProviderImpl()
    }

    /**
     * Unscoped, so each call creates a separate ConnectorAuthorizeUrl.
     */
    @Provides
    fun provideLocalStore(): TextNormalizer {
        return ConnectorAuthorizeUrl()
    }

    /**
     * ArticleUrl is bound as StringConverter, built from a fresh ContentField plus the
     * HostProvider.
     */
    @Provides
    fun provideInstanceRepository(
        instanceLocalDataSource: ContentField,
        hostProvider: HostProvider
    ): StringConverter {
        return ArticleUrl(
            instanceLocalDataSource, hostProvider
        )
    }
}
