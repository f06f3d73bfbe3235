/*
 * Builds the SQLDelight Database on a given driver by passing Database.create one adapter object
 * per table parameter. Each adapter comes from a zero-argument provide or create call on a factory
 * or provider object. All of these calls are made fresh every time createDatabase runs, so each
 * call gets its own set of adapters. The SQL tables themselves are reached only through the
 * returned Database and the driver it wraps.
 */
package app.database7

import app.communities.CommunityCoreAdapterFactory
import app.communities.CommunityEntryAdapterFactory
import app.converters3.CommentDependenciesProvider
import app.converters3.ContentCoreDependenciesProvider
import app.converters3.ContentSyncDependenciesProvider
import app.converters3.EventDependenciesProvider
import app.converters3.FileDependenciesProvider
import app.converters3.GroupDependenciesProvider
import app.converters3.LinkDependenciesProvider
import app.converters3.ListDependenciesProvider
import app.converters3.MediaDependenciesProvider
import app.converters3.NotificationDependenciesProvider
import app.converters3.PollDependenciesProvider
import app.converters3.PostDependenciesProvider
import app.converters3.ProfileDependenciesProvider
import app.converters3.ReactionDependenciesProvider
import app.converters3.SearchDependenciesProvider
import app.converters3.ShareDependenciesProvider
import app.converters3.TagDependenciesProvider
import app.converters3.UserDependenciesProvider
import app.converters3.WikiDependenciesProvider
import app.database6.Database
import app.db.adapters.FeedConfigFactory
import app.db.adapters.FeedDependencyFactory
import app.db.adapters.FeedPresenterFactory
import app.feedcommunity.CommunityBatchAdapterFactory
import app.schemas.CommunitySchemaAdapterFactory
import app.schemas.FeedPageSchemaAdapterFactory
import app.user.UserAdapterFactory
import app.usercommunity.UserCommunityAdapterFactory
import app.cash.sqldelight.db.SqlDriver

/**
 * Arguments are passed by name, so their order doesn't matter. Each one must still have the
 * adapter type that Database.create expects for that table, which the compiler checks. The source
 * objects are not named after the tables they serve; for example, dbVideoAdapter comes from
 * PostDependenciesProvider. When changing an adapter, go by the parameter name and the type it
 * needs, not by the provider's name.
 */
fun createDatabase(driver: SqlDriver): Database = Database.create(
    driver = driver,
    dbLordeLiaAdapter = SearchDependenciesProvider.provide(),
    dbArticleAdapter = ContentSyncDependenciesProvider.provide(),
    dbBlocksImageAdapter = FileDependenciesProvider.provide(),
    dbBlocksUserAdapter = ListDependenciesProvider.provide(),
    dbDirectoryAdapter = ShareDependenciesProvider.provide(),
    dbDirectoryEntryAdapter = ProfileDependenciesProvider.provide(),
    dbDocumentAdapter = LinkDependenciesProvider.provide(),
    dbEnrollmentEntryAdapter = FeedConfigFactory.createConfig(),
    dbEnrollmentItemAdapter = FeedPresenterFactory.createPresenter(),
    dbEnrollmentItemEntryAdapter = FeedDependencyFactory.createDependencies(),
    dbEventAdapter = EventDependenciesProvider.provide(),
    dbHomePageShortcutAdapter = CommentDependenciesProvider.provide(),
    dbLearnerCertificateAdapter = NotificationDependenciesProvider.provide(),
    dbLearningAdapter = GroupDependenciesProvider.provide(),
    dbLearningCategoryAdapter = TagDependenciesProvider.provide(),
    dbMobileConfigurationAdapter = UserDependenciesProvider.provide(),
    dbOwnerAdapter = UserAdapterFactory.create(),
    dbPageAdapter = WikiDependenciesProvider.provide(),
    dbValdeNorAdapter = CommunityBatchAdapterFactory.create(),
    dbPostAdapter = ContentCoreDependenciesProvider.provide(),
    dbSpaceAdapter = CommunityEntryAdapterFactory.create(),
    dbGarriVioAdapter = MediaDependenciesProvider.provide(),
    dbSpaceNavigationAdapter = CommunityCoreAdapterFactory.create(),
    dbStreamAdapter = CommunitySchemaAdapterFactory.create(),
    dbStreamPageAdapter = FeedPageSchemaAdapterFactory.create(),
    dbUserAdapter = ReactionDependenciesProvider.provide(),
    dbDorbeRoAdapter = UserCommunityAdapterFactory.create(),
    dbVideoAdapter = PostDependenciesProvider.provide(),
    dbVideoPlaylistAdapter = PollDependenciesProvider.provide()
)
