package app.database5

import app.comment.DbCommentAdapters
import app.database.Database
import app.database4.AppDatabase
import app.directory.data.DbAppDirectoryAdapter
import app.directory.data.DbAppDirectoryEntryAdapter
import app.instance.DbMobileConfigurationAdapters
import app.notification.DbNotificationColumnAdapters
import app.notification.NotificationColumnAdapters
import app.playvideo.PlayVideoPreviewAdapters
import app.query.BaseQuery
import app.saveditem.SavedItemEntryAdapter
import app.user3.ApiUserProfile2Adapters
import app.user3.UserProfileLocalDataAdapter
import android.community.database.CommunityAdapters
import android.community.database.PostAdapters
import android.community.database.PostShareAdapters
import android.community.database.PostSourceAdapters
import content.ContentTypeAdapters
import history.DbHistoryEntryAdapter
import searchtab.SearchTabNameHolder

/**
 * Private database object that holds one adapter instance per column-adapter type and one query
 * object per query class, all sharing a single driver. Each getter hands out the same instance on
 * every call.
 */
private class AppDatabaseImpl(
	driver: Database,
	dbAppDirectoryAdapter: DbAppDirectoryAdapter,
	dbAppDirectoryEntryAdapter: DbAppDirectoryEntryAdapter,
	dbCommentAdapter: DbCommentAdapters,
	dbCommunityAdapter: CommunityAdapters,
	dbContentAdapter: ContentTypeAdapters,
	dbFileAdapter: PostSourceAdapters,
	dbHistoryEntryAdapter: DbHistoryEntryAdapter,
	dbMobileConfigurationAdapter: DbMobileConfigurationAdapters,
	dbNotificationAdapter: DbNotificationColumnAdapters,
	dbPlayVideoPreviewAdapter: PlayVideoPreviewAdapters,
	dbPostAdapter: PostAdapters,
	dbPostShareAdapter: PostShareAdapters,
	dbSavedItemEntryAdapter: SavedItemEntryAdapter,
	dbSearchTabAdapter: SearchTabNameHolder,
	dbSystemNotificationAdapter: NotificationColumnAdapters,
	dbUserProfileAdapter: ApiUserProfile2Adapters,
	dbUserProfileLocalDataAdapter: UserProfileLocalDataAdapter,
) : BaseQuery(driver), AppDatabase {
	/**
	 * Adapters are copied into fields before any query object is built. Kotlin runs property
	 * initializers in declaration order, and the query objects below receive this while
	 * construction is still running. Moving these lines below the queries would let a query that
	 * reads an adapter during its own construction see null.
	 */
	private val appDirectoryAdapter: DbAppDirectoryAdapter = dbAppDirectoryAdapter
	private val appDirectoryEntryAdapter: DbAppDirectoryEntryAdapter = dbAppDirectoryEntryAdapter
	private val commentAdapter: DbCommentAdapters = dbCommentAdapter
	private val communityAdapter: CommunityAdapters = dbCommunityAdapter
	private val contentAdapter: ContentTypeAdapters = dbContentAdapter
	private val fileAdapter: PostSourceAdapters = dbFileAdapter
	private val historyEntryAdapter: DbHistoryEntryAdapter = dbHistoryEntryAdapter
	private val mobileConfigurationAdapter: DbMobileConfigurationAdapters = dbMobileConfigurationAdapter
	private val notificationAdapter: DbNotificationColumnAdapters = dbNotificationAdapter
	private val playVideoPreviewAdapter: PlayVideoPreviewAdapters = dbPlayVideoPreviewAdapter
	private val postAdapter: PostAdapters = dbPostAdapter
	private val postShareAdapter: PostShareAdapters = dbPostShareAdapter
	private val savedItemEntryAdapter: SavedItemEntryAdapter = dbSavedItemEntryAdapter
	private val searchTabAdapter: SearchTabNameHolder = dbSearchTabAdapter
	private val systemNotificationAdapter: NotificationColumnAdapters = dbSystemNotificationAdapter
	private val userProfileAdapter: ApiUserProfile2Adapters = dbUserProfileAdapter
	private val userProfileLocalDataAdapter: UserProfileLocalDataAdapter = dbUserProfileLocalDataAdapter

	/**
	 * Every query object gets this and the same driver, so they all run against one connection
	 * source. Each one is created once, here, and shared by every caller of its getter.
	 */
	private val appDirectoryQueries: AppDirectoryQueries = AppDirectoryQueries(this, driver)
	private val appQueries: AppDirectoryEntryQueriesImpl = AppDirectoryEntryQueriesImpl(this, driver)
	private val commentQueries: CommentQueries = CommentQueries(this, driver)
	private val communityQueries: CommentViewQueries = CommentViewQueries(this, driver)
	private val contentQueries: CommunityQueriesImpl = CommunityQueriesImpl(this, driver)
	private val fileQueries: CommunityAllPositionQueries = CommunityAllPositionQueries(this, driver)
	private val historyQueries: CommunityFileQueries = CommunityFileQueries(this, driver)
	private val mobileConfigurationQueries: CommunityFollowedQueriesImpl = CommunityFollowedQueriesImpl(this, driver)
	private val notificationQueries: CommunityPinnedPostPositionQueriesImpl = CommunityPinnedPostPositionQueriesImpl(this, driver)
	private val playVideoPreviewQueries: CommunityPostPositionQueries = CommunityPostPositionQueries(this, driver)
	private val postQueries: CommunitySimpleQueries = CommunitySimpleQueries(this, driver)
	private val postShareQueries: CommunityWritablePositionQueries = CommunityWritablePositionQueries(this, driver)
	private val savedItemQueries: ContentQueries = ContentQueries(this, driver)
	private val searchTabQueries: ContentViewQueries = ContentViewQueries(this, driver)
	private val systemNotificationQueries: DeepLinkConfigurationQueries = DeepLinkConfigurationQueries(this, driver)
	private val userProfileQueries: FeedPostPositionQueriesImpl = FeedPostPositionQueriesImpl(this, driver)
	private val userProfileLocalQueries: DbFileQueries = DbFileQueries(this, driver)
	private val fileMetaQueries: GalleryVideoQueries = GalleryVideoQueries(this, driver)
	private val linkQueries: HistoryCenterRecentQueriesImpl = HistoryCenterRecentQueriesImpl(this, driver)
	private val messageQueries: HistoryQueries = HistoryQueries(this, driver)
	private val reportQueries: InstanceQueriesImpl = InstanceQueriesImpl(this, driver)
	private val settingsQueries: MobileConfigurationQueries = MobileConfigurationQueries(this, driver)
	private val notificationQueriesImpl: NotificationQueriesImpl = NotificationQueriesImpl(this, driver)
	private val threadQueries: NotificationQueries = NotificationQueries(this, driver)
	private val voteQueries: PlayVideoPreviewQueries = PlayVideoPreviewQueries(this, driver)
	private val watchQueries: PostQueries = PostQueries(this, driver)
	private val viewQueries: PostShareQueries = PostShareQueries(this, driver)
	private val cacheQueries: RaltaVanQueries = RaltaVanQueries(this, driver)
	private val sessionQueries: SavedItemQueries = SavedItemQueries(this, driver)
	private val searchIndexQueries: SavedItemEntryQueriesImpl = SavedItemEntryQueriesImpl(this, driver)
	private val trendQueries: SearchTabQueries = SearchTabQueries(this, driver)
	/**
	 * Built the same way as the query objects, from this and the driver. It is reachable only
	 * through getSystemQueries, which is not an interface override.
	 */
	private val systemQueries: ListenerRegistry = ListenerRegistry(this, driver)
	private val blockQueries: UserProfileQueriesImpl = UserProfileQueriesImpl(this, driver)
	private val draftQueries: UserProfileQueries = UserProfileQueries(this, driver)

	// Reports the current schema version.
	object CreateSchema : Database.SchemaCallbacks {
		// Returning a constant means this object reports the same version whatever the database on
		// disk holds.
		override fun getVersion(): Int = 63
	}

	/**
	 * DAO getters return the fields built at construction and never create new query objects. The
	 * DAO name, field name and query type often differ, so check the field's declared type when
	 * rewiring one.
	 */
	override fun getCommentDao(): CommentViewQueries = communityQueries

	override fun getAccountDao(): CommunityAllPositionQueries = fileQueries

	override fun getCommunityDao(): CommunityFileQueries = historyQueries

	override fun getCommunityQueryDao(): CommunityFollowedQueriesImpl =  mobileConfigurationQueries

	override fun getDirectoryDao(): CommunityPinnedPostPositionQueriesImpl = notificationQueries

	override fun getCommunityEntryDao(): CommunityPostPositionQueries = playVideoPreviewQueries

	override fun getContentDao(): CommunityQueriesImpl =contentQueries

	override fun getFavoriteDao(): CommunitySimpleQueries= postQueries

	override fun getDocumentDao(): CommunityWritablePositionQueries = postShareQueries

	override fun getContentQueryDao(): ContentQueries = savedItemQueries

	override fun getContentEntryDao(): ContentViewQueries = searchTabQueries

	override fun getStatusDao(): DeepLinkConfigurationQueries = systemNotificationQueries

	override fun getGroupDao(): FeedPostPositionQueriesImpl = userProfileQueries

	override fun getFileDao(): DbFileQueries = userProfileLocalQueries

	override fun getPlayVideoPreviewDao(): GalleryVideoQueries = fileMetaQueries

	override fun getHistoryEntryDao(): HistoryQueries = messageQueries

	override fun getHistoryQueryDao(): HistoryCenterRecentQueriesImpl = linkQueries

	/**
	 * Adapter getters are plain members, not interface overrides, so callers need the concrete
	 * type to reach them.
	 */
	fun getAppDirectoryAdapter(): DbAppDirectoryAdapter = appDirectoryAdapter

	fun getAppDirectoryEntryAdapter(): DbAppDirectoryEntryAdapter = appDirectoryEntryAdapter

	fun getCommentAdapter(): DbCommentAdapters = commentAdapter

	fun getCommunityAdapter(): CommunityAdapters= communityAdapter

	fun getContentAdapter(): ContentTypeAdapters = contentAdapter

	fun getHistoryEntryAdapter(): DbHistoryEntryAdapter = historyEntryAdapter

	fun getMobileConfigurationAdapter(): DbMobileConfigurationAdapters = mobileConfigurationAdapter

	fun getNotificationAdapter(): DbNotificationColumnAdapters = notificationAdapter

	fun getPlayVideoPreviewAdapter(): PlayVideoPreviewAdapters = playVideoPreviewAdapter

	fun getPostAdapter(): PostAdapters = postAdapter

	fun getPostShareAdapter(): PostShareAdapters = postShareAdapter

	fun getSavedItemEntryAdapter(): SavedItemEntryAdapter = savedItemEntryAdapter

	fun getUserProfileAdapter(): ApiUserProfile2Adapters = userProfileAdapter

	fun getUserProfileLocalDataAdapter(): UserProfileLocalDataAdapter = userProfileLocalDataAdapter

	/**
	 * Same pattern as the getters above. These return the cached query instance declared with the
	 * matching type.
	 */
	override fun getMobileConfigDao(): InstanceQueriesImpl =reportQueries

	override fun getConfigDao(): MobileConfigurationQueries = settingsQueries

	override fun getNotificationQueryDao(): NotificationQueries = threadQueries

	override fun getSystemNotificationDao(): NotificationQueriesImpl = notificationQueriesImpl

	override fun getVideoDao(): PlayVideoPreviewQueries  =voteQueries

	override fun getSettingsDao(): PostQueries =watchQueries

	override fun getUserDao(): PostShareQueries = viewQueries

	override fun getMediaDao(): RaltaVanQueries = cacheQueries

	override fun getSavedItemDao(): SavedItemEntryQueriesImpl=searchIndexQueries

	override fun getSavedItemQueryDao(): SavedItemQueries = sessionQueries

	override fun getSearchTabDao(): SearchTabQueries = trendQueries

	/**
	 * Exposes the registry instance itself, so callers share it with every query object built from
	 * this database.
	 */
	fun getSystemQueries(): ListenerRegistry = systemQueries

	override fun getInboxDao(): UserProfileQueriesImpl = blockQueries

	override fun getFileQueryDao(): UserProfileQueries = draftQueries

	/**
	 * The appQueries field holds AppDirectoryEntryQueriesImpl, and the next getter returns
	 * appDirectoryQueries. Both are chosen by type, so swapping either field would break the
	 * declared return type.
	 */
	override fun getAppDirectoryQueryDao(): AppDirectoryEntryQueriesImpl=appQueries

	override fun getAppDirectoryEntryQueryDao(): AppDirectoryQueries=appDirectoryQueries

	override fun getCommentQueryDao(): CommentQueries = commentQueries
}
