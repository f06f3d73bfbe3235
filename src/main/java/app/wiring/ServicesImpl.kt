/*
 * Implements Services by building each feature object from the container's local store, session,
 * settings and language providers, plus the four sources passed to the constructor. Private lazy
 * properties create data sources once per instance and are shared by many features, while every
 * override is a getter that constructs a fresh feature object on each read. So two reads of
 * boardRepository return distinct VoteIdeaUseCase objects wrapping the same catalog and
 * statusSource. No call order is needed; each lazy source is built on the first read of a feature
 * that uses it.
 */
package app.wiring

import account.OwnerRemoteDataSource
import alert.repository.AlertRepositoryImpl
import api.client.OrganizationTokenProvider
import app.auth.AuthFeature
import app.auth.data.AuthFeatureImpl
import app.blocker.FeatureFlagChecker
import app.compose.ScreenContent
import app.config.BookmarkFeature
import app.config3.ConfigRepository
import app.content10.NetworkContentRepository
import app.core.AppContainer
import app.core.getUserRepository
import app.data.PageRepository
import app.database2.CacheStore
import app.directories.DirectoriesRepositoryImpl
import app.documents.DocumentRepository
import app.documents.local.DocumentLocalDataSource
import app.documents2.DocumentsRepositoryImpl
import app.embedded.MicroApp
import navigation.CommunityFeatureRepository
import navigation.DeeplinkConfiguration
import navigation.FavoritesFeature
import navigation.FeatureFlagDataSource
import app.feed.AccountFeature
import app.feed.CommentFeature
import app.feed.ContentFeature
import app.feed.LocaleFeature
import app.feed.MessagingFeature
import app.feed.StoreFeature
import app.learning.domain.GroupFeature
import app.highlight.ImageCache
import app.home3.HomeRepository
import app.learner.LearnerRepository
import app.learning.LearningRepository
import app.learning3.LearningRemoteDataSource
import app.listeners.DatabaseResetter
import app.microapp.MicroAppRenderer
import app.network.posts.NetworkDataSource
import app.notification.NotificationFeature
import app.owner.OwnerRepository
import app.owner2.OwnerRepositoryImpl
import app.post2.PostRepository2
import app.post.vote.PostFlowProvider
import app.post.vote.PostPinRepository
import app.post.vote.PostPinUpdater
import app.post.vote.PostRepository
import app.post.vote.PostSyncRepository
import app.post.vote.VoteIdeaUseCase
import app.reactions.AvailableReactionsProvider
import app.reactions.ReactionRepository
import app.reactions.ReactionRepository2
import app.registration.EventRegistrationRepository
import app.render.Renderer
import app.report4.UserFeature
import app.repository.DataSourceRepository
import app.result6.AlertUseCases
import app.search3.ConfigRepositoryImpl
import app.shortcuts.DatabaseShortcutRepository
import app.reaction.AddReactionUseCase
import app.reactions.domain.LinkFeature
import app.reactions.domain.ProfileFeature
import app.storage4.ItemLabelRepository
import app.store2.SessionStoreImpl
import app.sync.ContentWriter
import translation.TranslationRepository
import app.user.UserFeatureImpl
import app.homepage.usecase.WidgetFeature
import data.directory.DirectoryRepositoryImpl
import markdown.MarkdownHolder
import net.elrarix.NetworkCallRepository
import reaction.ReactionRemoteDataSource

class ServicesImpl(
    private val coreToolbox: AppContainer,
    private val featureFlagRemoteDataSource: FeatureFlagDataSource,
    private val organizationsFeaturesRemoteDataSource: CommunityFeatureRepository,
    private val hasDeeplinkConfiguration: DeeplinkConfiguration,
    private val ownerRemoteDataSource: OwnerRemoteDataSource,
) : Services {
    /**
     * Built once on first use (Kotlin's default lazy is synchronized, so concurrent first reads
     * still create one) and shared by subscriptionRepository and cacheService.
     */
    private val templates by lazy { ReactionRemoteDataSource(coreToolbox.session) }

    /**
     * uses a local store
     */
    private val catalog: PostRepository2 by lazy { PostRepository2(coreToolbox.localStore) }
    /**
     * Shared by searchService and taskRepository, so both work against one ContentWriter.
     */
    private val badgeSource: ContentWriter by lazy { ContentWriter(coreToolbox.localStore) }
    /**
     * Shared by boardRepository, taskRepository, userRepository and linkResolver.
     */
    private val statusSource: NetworkDataSource by lazy { NetworkDataSource(coreToolbox.session) }
    /**
     * pricing, groupSource and breakdown are read only by cacheService; lazy still keeps one
     * instance of each across its repeated reads.
     */
    private val pricing: CacheStore by lazy { CacheStore(coreToolbox.localStore) }
    private val groupSource: EventRegistrationRepository by lazy { EventRegistrationRepository(coreToolbox.localStore) }
    private val breakdown: ItemLabelRepository by lazy { ItemLabelRepository(coreToolbox.localStore) }
    /**
     * Read only through templateRepository, which wraps it on every read.
     */
    private val tokens: TranslationRepository by lazy { TranslationRepository(coreToolbox.session) }

    /**
     * images cache
     */
    private val primaryStore: ImageCache by lazy { ImageCache(coreToolbox.localStore) }
    private val registry by lazy { ScreenContent.FACTORY.create() }
    private val resolver by lazy { MarkdownHolder(registry) }

    /**
     * Not cached: each read builds a new one, so each permissionService read gets its own provider.
     */
    private val tokenProvider: OrganizationTokenProvider
        get() = coreToolbox.getUserRepository()

    /**
     * A getter, not a lazy value: each read builds a new UserFeatureImpl with a new network
     * helper, a new resetter and a new FeatureFlagChecker from featureFlags.
     */
    private val userFeature: UserFeatureImpl
        get() = UserFeatureImpl(
            NetworkCallRepository(coreToolbox.session),
            DatabaseResetter(coreToolbox.localStore),
            featureFlags,
        )

    /**
     * Only the VoteIdeaUseCase wrapper is new per read; both of its sources are the shared lazy
     * ones.
     */
    override val boardRepository: MessagingFeature
        get() = VoteIdeaUseCase(catalog, statusSource)

    /**
     * Builds its own SessionStoreImpl, shortcut and directory repositories on each read, none
     * shared with syncService or metadataService, although all of them use the same local store.
     */
    override val contentRepository: AuthFeature
        get() = AuthFeatureImpl(
            DatabaseShortcutRepository(coreToolbox.localStore),
            SessionStoreImpl(coreToolbox.localStore),
            DirectoryRepositoryImpl(coreToolbox.localStore),
            featureFlags,
        )

    override val commentRepository: LocaleFeature
        get() = PostPinRepository(catalog)

    override val attachmentRepository: GroupFeature
        get() {
            // Both learning sources live only inside this getter, so nothing is reused between
            // reads.
            val learnerRepository = LearnerRepository(coreToolbox.localStore)
            val learningRemoteDataSource = LearningRemoteDataSource(coreToolbox.session, coreToolbox.languageProvider)

            return LearningRepository(learningRemoteDataSource, learnerRepository)
        }

    override val searchService: AlertUseCases
        get() {
            // The page and network content sources are rebuilt per read, while badgeSource is the
            // shared lazy one.
            val pages = PageRepository(coreToolbox.localStore)
            val content = NetworkContentRepository(
                coreToolbox.session,
                coreToolbox.languageProvider,
                coreToolbox.userSettings,
            )

            return AlertRepositoryImpl(pages, badgeSource, content)
        }

    /**
     * The five positional arguments fill the first five constructor parameters, and featureFlags
     * is passed by name, so it lands on its own parameter.
     */
    override val syncService: BookmarkFeature
        get() = HomeRepository(
            SessionStoreImpl(coreToolbox.localStore),
            ConfigRepository(coreToolbox.session, coreToolbox.settingsStore, coreToolbox.customerConfigurationProvider),
            DirectoriesRepositoryImpl(coreToolbox.session, coreToolbox.languageProvider),
            DirectoryRepositoryImpl(coreToolbox.localStore),
            DatabaseShortcutRepository(coreToolbox.localStore),
            // the two parameters before this one keep their defaults
            featureFlags = featureFlags,
        )

    /**
     * Argument order must match the PostSyncRepository constructor. Several of these share a
     * source (coreToolbox), so a swap could still compile.
     */
    override val taskRepository: ContentFeature
        get() = PostSyncRepository(
            statusSource,
            badgeSource,
            primaryStore,
            coreToolbox.settingsStore,
            coreToolbox.userSettings,
            coreToolbox.languageProvider,
        )

    override val documentRepository: CommentFeature
        get() = PostFlowProvider(catalog)

    /**
     * Fully qualified because the imported TranslationRepository from the translation package is
     * the type of tokens; this class wraps that one.
     */
    override val templateRepository: Renderer
        get() = app.translation.data.TranslationRepository(tokens)

    override val metadataService: WidgetFeature
        get() = DataSourceRepository(SessionStoreImpl(coreToolbox.localStore))

    /**
     * Wraps the same templates instance that cacheService uses.
     */
    override val subscriptionRepository: LinkFeature
        get() = ReactionRepository2(templates, coreToolbox.userSettings)

    override val tagRepository: NotificationFeature
        get() {
            // The local and remote document sources are created fresh on each read and then
            // combined.
            val local = DocumentLocalDataSource(coreToolbox.localStore)
            val remote = DocumentsRepositoryImpl(coreToolbox.session, coreToolbox.settingsStore)

            return DocumentRepository(local, remote)
        }

    /**
     * Each read also reads tokenProvider, so every renderer gets a new MicroApp with a new
     * provider.
     */
    override val permissionService: MicroAppRenderer
        get() = MicroAppRenderer(MicroApp(tokenProvider))

    /**
     * All five sources are shared lazy ones, so repeated reads differ only in the
     * ReactionRepository wrapper; catalog is the same one the post-related features use.
     */
    override val cacheService: AddReactionUseCase
        get() = ReactionRepository(
            templates,
            pricing,
            groupSource,
            catalog,
            breakdown,
        )

    override val notificationService: OwnerRepository
        get() {
            val configLocalDataSource = ConfigRepositoryImpl(coreToolbox.localStore)
            // The config local source is new per read, while ownerRemoteDataSource is the single
            // instance given to the constructor.
            return OwnerRepositoryImpl(configLocalDataSource, ownerRemoteDataSource)
        }

    /**
     * Builds a new FeatureFlagChecker on each read; contentRepository, syncService, userFeature
     * and policyGateway each read this property, so none of them shares a checker with another.
     */
    override val featureFlags: FavoritesFeature
        get() = FeatureFlagChecker(
            featureFlagRemoteDataSource,
            organizationsFeaturesRemoteDataSource,
            hasDeeplinkConfiguration,
        )

    /**
     * Delegates to the userFeature getter, so each read gets a fresh UserFeatureImpl.
     */
    override val streamFactory: UserFeature
        get() = userFeature

    /**
     * Uses the same statusSource and catalog as linkResolver; only the outer object differs.
     */
    override val userRepository: StoreFeature
        get() = PostPinUpdater(statusSource, catalog)

    override val policyGateway: ProfileFeature
        get() = AvailableReactionsProvider(featureFlags)

    override val linkResolver: AccountFeature
        get() = PostRepository(statusSource, catalog)
}
