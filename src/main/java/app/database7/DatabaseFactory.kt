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
import l9.d_2

/**
 * Builds the database with one adapter set per entity type; every adapter argument is required, so
 * a new table's adapters must be added here.
 */
fun createDatabase(driver: d_2): Database = Database.create(
    driver = driver,
    searchEntryAdapters = SearchDependenciesProvider.provide(),
    contentSyncEntryAdapters = ContentSyncDependenciesProvider.provide(),
    fileEntryAdapters = FileDependenciesProvider.provide(),
    listEntryAdapters = ListDependenciesProvider.provide(),
    shareEntryAdapters = ShareDependenciesProvider.provide(),
    profileEntryAdapters = ProfileDependenciesProvider.provide(),
    linkEntryAdapters = LinkDependenciesProvider.provide(),
    enrollmentEntryAdapters = FeedConfigFactory.createConfig(),
    unifiedFeedAdapters = FeedPresenterFactory.createPresenter(),
    unifiedFeedBatchAdapters = FeedDependencyFactory.createDependencies(),
    eventAdapters = EventDependenciesProvider.provide(),
    commentEntryAdapters = CommentDependenciesProvider.provide(),
    notificationAdapters = NotificationDependenciesProvider.provide(),
    groupEntryAdapters = GroupDependenciesProvider.provide(),
    tagEntryAdapters = TagDependenciesProvider.provide(),
    userDetailAdapters = UserDependenciesProvider.provide(),
    userAdapters = UserAdapterFactory.create(),
    wikiEntryAdapters = WikiDependenciesProvider.provide(),
    unifiedFeedCommunityBatchAdapters = CommunityBatchAdapterFactory.create(),
    contentCoreEntryAdapters = ContentCoreDependenciesProvider.provide(),
    communityEntryAdapters = CommunityEntryAdapterFactory.create(),
    mediaEntryAdapters = MediaDependenciesProvider.provide(),
    coreAdapterHolder = CommunityCoreAdapterFactory.create(),
    communitySchemaAdapters = CommunitySchemaAdapterFactory.create(),
    feedPageSchemaAdapters = FeedPageSchemaAdapterFactory.create(),
    reactionEntryAdapters = ReactionDependenciesProvider.provide(),
    userCommunityEntryAdapters = UserCommunityAdapterFactory.create(),
    postEntryAdapters = PostDependenciesProvider.provide(),
    pollEntryAdapters = PollDependenciesProvider.provide()
)
