/*
 * Builds and upgrades the app's SQLite schema, and hands out one query object per query class, all
 * bound to the same SqlDriver. AppDatabaseImpl stores the seventeen column adapters it is given,
 * then constructs every query object with itself as transacter and with the driver, so each query
 * object can reach the adapters and shares the driver with the rest. CreateSchema.create writes
 * the current schema for a new database in one pass, while CreateSchema.migrate runs numbered
 * steps in ascending order to bring an older database up to the version it reports. The getters at
 * the end return fields set at construction and do no other work.
 */
package app.database5

import app.comment.DbComment.DbCommentAdapters
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import app.database4.AppDatabase
import app.directory.data.DbAppDirectory.Adapter as DbAppDirectoryAdapter
import app.directory.data.DbAppDirectoryEntry.Adapter as DbAppDirectoryEntryAdapter
import app.instance.DbMobileConfiguration.DbMobileConfigurationAdapters
import app.notification.DbNotification.DbNotificationColumnAdapters
import app.notification.NotificationColumnAdapters
import app.playvideo.PlayVideoPreview.PlayVideoPreviewAdapters
import app.saveditem.SavedItemEntry.SavedItemEntryAdapters as SavedItemEntryAdapter
import app.user3.ApiUserProfile2.ApiUserProfileAdapters as ApiUserProfile2Adapters
import app.user3.UserProfileLocalData.UserProfileLocalDataAdapter
import android.community.database.DbCommunity.CommunityAdapters
import android.community.database.PostAdapters
import android.community.database.PostShareAdapters
import android.community.database.PostSourceAdapters
import content.Content.ContentTypeAdapters
import history.DbHistoryEntry.DbHistoryEntryAdapter
import searchtab.SearchTabNameHolder

/**
 * Private database object that holds one adapter instance per column-adapter type and one query
 * object per query class, all sharing a single driver. Each getter hands out the same instance on
 * every call.
 *
 * Generated SQLDelight database class. It has no public constructor and is reached only through
 * the AppDatabase interface. Every table below uses UNIQUE ... ON CONFLICT REPLACE, so a plain
 * INSERT acts as an upsert. SQLite makes this work by deleting each row that clashes and then
 * inserting the new one, so columns left out of the INSERT lose their old values.
 */
internal class AppDatabaseImpl(
	driver: SqlDriver,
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
) : TransacterImpl(driver), AppDatabase {
	/**
	 * Kotlin runs property initializers in declaration order, so these seventeen adapter fields
	 * are all set before the query objects below are constructed with this database. A query class
	 * that reads an adapter from the database inside its constructor therefore finds it assigned;
	 * moving an adapter field below the query fields would let such a read see null.
	 */
	internal val appDirectoryAdapter: DbAppDirectoryAdapter = dbAppDirectoryAdapter
	internal val appDirectoryEntryAdapter: DbAppDirectoryEntryAdapter = dbAppDirectoryEntryAdapter
	internal val commentAdapter: DbCommentAdapters = dbCommentAdapter
	internal val communityAdapter: CommunityAdapters = dbCommunityAdapter
	internal val contentAdapter: ContentTypeAdapters = dbContentAdapter
	/**
	 * Holds the PostSourceAdapters argument that the constructor names dbFileAdapter. Unlike most
	 * adapters here it has no getter function below, so code in this module reads it through this
	 * internal property.
	 */
	internal val fileAdapter: PostSourceAdapters = dbFileAdapter
	internal val historyEntryAdapter: DbHistoryEntryAdapter = dbHistoryEntryAdapter
	internal val mobileConfigurationAdapter: DbMobileConfigurationAdapters = dbMobileConfigurationAdapter
	/**
	 * notificationAdapter (DbNotificationColumnAdapters) and systemNotificationAdapter
	 * (NotificationColumnAdapters) hold values of two different adapter types, set from two
	 * separate constructor arguments; only notificationAdapter has a getter function further down.
	 */
	internal val notificationAdapter: DbNotificationColumnAdapters = dbNotificationAdapter
	internal val playVideoPreviewAdapter: PlayVideoPreviewAdapters = dbPlayVideoPreviewAdapter
	internal val postAdapter: PostAdapters = dbPostAdapter
	internal val postShareAdapter: PostShareAdapters = dbPostShareAdapter
	internal val savedItemEntryAdapter: SavedItemEntryAdapter = dbSavedItemEntryAdapter
	/**
	 * Typed SearchTabNameHolder and, like fileAdapter and systemNotificationAdapter, it has no
	 * getter function, so it is read through this internal property.
	 */
	internal val searchTabAdapter: SearchTabNameHolder = dbSearchTabAdapter
	internal val systemNotificationAdapter: NotificationColumnAdapters = dbSystemNotificationAdapter
	internal val userProfileAdapter: ApiUserProfile2Adapters = dbUserProfileAdapter
	internal val userProfileLocalDataAdapter: UserProfileLocalDataAdapter = dbUserProfileLocalDataAdapter

	/**
	 * Each query object is built once, here, with this database as its transacter and the shared
	 * driver, and every getter below returns that same instance, so whatever a query object keeps
	 * is shared by all callers. These constructors run while this object is still being
	 * initialized: when a query class is constructed, the query fields declared after it in this
	 * list are still null.
	 */
	internal val appDirectoryQueryDao: AppDirectoryQueries = AppDirectoryQueries(this, driver)
	internal val appDirectoryEntryQueryDao: AppDirectoryEntryQueriesImpl = AppDirectoryEntryQueriesImpl(this, driver)
	internal val commentQueryDao: CommentQueriesImpl = CommentQueriesImpl(this, driver)
	/**
	 * commentDao holds the CommentViewQueries instance, while commentQueryDao just above holds
	 * CommentQueriesImpl; both go through the same driver and the same transacter.
	 */
	internal val commentDao: CommentViewQueries = CommentViewQueries(this, driver)
	/**
	 * The field named contentDao holds CommunityQueriesImpl and accountDao holds
	 * CommunityAllPositionQueries; the ContentQueries and ContentViewQueries objects are held by
	 * contentQueryDao and contentEntryDao further down. Each is reached through the getter that
	 * carries the field's name.
	 */
	internal val contentDao: CommunityQueriesImpl = CommunityQueriesImpl(this, driver)
	internal val accountDao: CommunityAllPositionQueries = CommunityAllPositionQueries(this, driver)
	internal val communityDao: CommunityFileQueries = CommunityFileQueries(this, driver)
	internal val communityQueryDao: CommunityFollowedQueriesImpl = CommunityFollowedQueriesImpl(this, driver)
	internal val directoryDao: CommunityPinnedPostPositionQueriesImpl = CommunityPinnedPostPositionQueriesImpl(this, driver)
	internal val communityEntryDao: CommunityPostPositionQueries = CommunityPostPositionQueries(this, driver)
	internal val favoriteDao: CommunitySimpleQueries = CommunitySimpleQueries(this, driver)
	internal val documentDao: CommunityWritablePositionQueries = CommunityWritablePositionQueries(this, driver)
	internal val contentQueryDao: ContentQueries = ContentQueries(this, driver)
	internal val contentEntryDao: ContentViewQueries = ContentViewQueries(this, driver)
	internal val statusDao: DeepLinkConfigurationQueries = DeepLinkConfigurationQueries(this, driver)
	internal val groupDao: FeedPostPositionQueriesImpl = FeedPostPositionQueriesImpl(this, driver)
	/**
	 * fileDao holds DbFileQueries, while fileQueryDao at the end of this list holds
	 * UserProfileQueries; the two names differ by one word but reach unrelated query classes.
	 */
	internal val fileDao: DbFileQueries = DbFileQueries(this, driver)
	/**
	 * playVideoPreviewDao holds GalleryVideoQueries; the PlayVideoPreviewQueries instance is held
	 * by videoDao a few fields below.
	 */
	internal val playVideoPreviewDao: GalleryVideoQueries = GalleryVideoQueries(this, driver)
	internal val historyQueryDao: HistoryCenterRecentQueriesImpl = HistoryCenterRecentQueriesImpl(this, driver)
	internal val historyEntryDao: HistoryQueries = HistoryQueries(this, driver)
	/**
	 * mobileConfigDao holds InstanceQueriesImpl, and configDao on the next line holds
	 * MobileConfigurationQueries.
	 */
	internal val mobileConfigDao: InstanceQueriesImpl = InstanceQueriesImpl(this, driver)
	internal val configDao: MobileConfigurationQueries = MobileConfigurationQueries(this, driver)
	/**
	 * systemNotificationDao holds NotificationQueriesImpl and notificationQueryDao holds
	 * NotificationQueries: two separate objects of two classes, each built with the same
	 * transacter and driver.
	 */
	internal val systemNotificationDao: NotificationQueriesImpl = NotificationQueriesImpl(this, driver)
	internal val notificationQueryDao: NotificationQueries = NotificationQueries(this, driver)
	internal val videoDao: PlayVideoPreviewQueries = PlayVideoPreviewQueries(this, driver)
	/**
	 * settingsDao and userDao hold PostQueries and PostShareQueries respectively; callers that
	 * need post or post-share queries reach them through getSettingsDao and getUserDao.
	 */
	internal val settingsDao: PostQueries = PostQueries(this, driver)
	internal val userDao: PostShareQueries = PostShareQueries(this, driver)
	internal val mediaDao: RaltaVanQueries = RaltaVanQueries(this, driver)
	internal val savedItemQueryDao: SavedItemQueries = SavedItemQueries(this, driver)
	internal val savedItemDao: SavedItemEntryQueriesImpl = SavedItemEntryQueriesImpl(this, driver)
	internal val searchTabDao: SearchTabQueries = SearchTabQueries(this, driver)
	/**
	 * ListenerRegistry is constructed exactly like the query classes, with this database and the
	 * driver, and is exposed by getSystemQueries, which is not an override of AppDatabase.
	 */
	internal val systemQueries: ListenerRegistry = ListenerRegistry(this, driver)
	/**
	 * inboxDao holds UserProfileQueriesImpl and fileQueryDao holds UserProfileQueries; both are
	 * built last, so every other field is already set when they are constructed.
	 */
	internal val inboxDao: UserProfileQueriesImpl = UserProfileQueriesImpl(this, driver)
	internal val fileQueryDao: UserProfileQueries = UserProfileQueries(this, driver)

	// Reports the current schema version, creates the schema of a new database and holds the
	// schema upgrade steps for an older one.
	object CreateSchema : SqlDriver.Schema {
		// The version the driver compares with the stored one. The last step in migrate is guarded
		// by oldVersion <= 62 && newVersion > 62, which takes a database to 63, so this number and
		// the highest guard have to move together: a new step guarded for 63 added while this
		// still says 63 would be called with newVersion 63 and skipped by its own test newVersion
		// > 63.
		override val version: Int get() = 63

    // Writes the whole current schema in one pass instead of replaying migrate, so each statement
    // here has to describe the same tables, columns, constraints and views that the full chain of
    // migration steps leaves behind; otherwise a new install and an upgraded one would differ.
    // Tables come first and views last, and dbUserSimpleView precedes dbCommentView and
    // dbContentView because both select from it. A FOREIGN KEY clause may name a table created
    // further down, as dbContent does with dbInstance and dbUserProfile, because SQLite does not
    // require the parent table to exist when the child table is created.
    override fun create(driver: SqlDriver) {
      // Each statement runs through driver.execute with a null identifier and zero bound
      // parameters, so the SQL text is complete as written; trimMargin removes everything up to
      // and including the leading '|' of each line, and the blank lines left inside are ignored by
      // SQLite. dbNotification keeps one row per (notification_id, organization_id, owner_id): the
      // same notification id stored for two owners gives two rows. Only the key columns,
      // channel_type, creation_date, is_read, update_date and status are NOT NULL; the columns
      // from comment through sender may all be null.
      driver.execute(null, """
          |CREATE TABLE dbNotification (
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    channel_type TEXT NOT NULL,
          |    creation_date INTEGER NOT NULL,
          |    description TEXT,
          |    is_read INTEGER NOT NULL,
          |    priority INTEGER,
          |    update_date INTEGER NOT NULL,
          |    comment TEXT,
          |    community TEXT,
          |    content TEXT,
          |    post TEXT,
          |    event TEXT,
          |    article TEXT,
          |    learning TEXT,
          |    sender TEXT,
          |    status TEXT NOT NULL,
          |    shareable_content TEXT,
          |    additional_context TEXT,
          |    api_notification_type TEXT,
          |    push_notification_type TEXT,
          |    action_count INTEGER,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Holds only the three key columns of dbNotification under the same UNIQUE triple, so
      // writing a key that is already present leaves one row. There is no FOREIGN KEY to
      // dbNotification, so the schema neither requires the matching notification to exist nor
      // removes a row here when that notification is deleted.
      driver.execute(null, """
          |CREATE TABLE dbNotificationCenterAll (
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same shape as dbNotificationCenterAll. Neither table constrains the other, so one key may
      // be stored in both, in one of them, or in neither.
      driver.execute(null, """
          |CREATE TABLE dbNotificationCenterUnread (
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // One row per (organization_id, owner_id). unread_notifications_count is declared TEXT, so
      // under SQLite's type affinity a number written here is stored as text and read back as
      // text.
      driver.execute(null, """
          |CREATE TABLE dbOwnerNotificationData (
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    unread_notifications_count TEXT,
          |
          |    UNIQUE (
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // system_notification_id is NOT NULL but outside the UNIQUE key. Two rows with different
      // system ids and the same (notification_id, organization_id, owner_id) cannot coexist: the
      // later insert replaces the earlier one. update_date must be given on every insert, while
      // state and tag may be null.
      driver.execute(null, """
          |CREATE TABLE dbSystemNotification (
          |    system_notification_id TEXT NOT NULL,
          |    notification_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    state TEXT,
          |    tag TEXT,
          |    update_date INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        notification_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on searchTab_template alone, so searchTab_uid may repeat across rows. Writing a row
      // whose template is already stored replaces that row even when the uid differs; for example,
      // two tabs with uids u1 and u2 and the same template end as one row holding u2 if u2 was
      // written last.
      driver.execute(null, """
          |CREATE TABLE dbSearchTab (
          |    searchTab_template TEXT NOT NULL,
          |    searchTab_uid TEXT NOT NULL,
          |    searchTab_kind TEXT,
          |    searchTab_name TEXT,
          |
          |    UNIQUE (searchTab_template) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // content_id alone is the key, so one id keeps one row, carrying the content_instance_id of
      // the latest write. content_can_like is the only column with a DEFAULT, so an INSERT that
      // leaves it out stores 1 rather than failing NOT NULL; every other INTEGER NOT NULL flag and
      // count must be supplied. The three FOREIGN KEY clauses tie content_instance_id to
      // dbInstance and the author and writer ids to dbUserProfile.user_id, the same links
      // dbContentView follows with LEFT JOINs.
      driver.execute(null, """
          |CREATE TABLE dbContent (
          |    content_id TEXT NOT NULL,
          |    content_author_id TEXT,
          |    content_has_author INTEGER NOT NULL,
          |    content_has_publication_date INTEGER NOT NULL,
          |    content_comments_count INTEGER NOT NULL,
          |    content_type TEXT NOT NULL,
          |    content_url TEXT,
          |    content_has_comment_enabled INTEGER NOT NULL,
          |    content_can_comment INTEGER NOT NULL,
          |    content_can_mark_relevant INTEGER NOT NULL,
          |    content_instance_id TEXT NOT NULL,
          |    content_has_user_liked INTEGER NOT NULL,
          |    content_likes_count INTEGER NOT NULL,
          |    content_publication_date INTEGER,
          |    content_is_shareable INTEGER NOT NULL,
          |    content_writer_id TEXT,
          |    content_title TEXT NOT NULL,
          |    content_excerpt TEXT,
          |    content_external_link TEXT,
          |    content_tags_legacy TEXT,
          |    content_thumbnail_url TEXT,
          |    content_media_thumbnail TEXT,
          |    content_can_like INTEGER NOT NULL DEFAULT 1,
          |    content_user_reactions TEXT,
          |    content_reactions TEXT,
          |
          |    FOREIGN KEY(content_instance_id) REFERENCES dbInstance(instance_id),
          |    FOREIGN KEY(content_author_id) REFERENCES dbUserProfile(user_id),
          |    FOREIGN KEY(content_writer_id) REFERENCES dbUserProfile(user_id),
          |    UNIQUE (content_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (user_id, organization_id), so one user known in two organizations occupies two
      // rows. Every other column, directory_id included, may be null, so a row can hold just the
      // pair. directory_id sits last, the position that ALTER TABLE ADD gives it in the step for
      // version 52.
      driver.execute(null, """
          |CREATE TABLE dbUserProfile (
          |    user_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    email TEXT,
          |    full_name TEXT,
          |    first_name TEXT,
          |    last_name TEXT,
          |    department_name TEXT,
          |    job_title TEXT,
          |    localisation_name TEXT,
          |    cover_picture_url TEXT,
          |    profile_picture_url TEXT,
          |    contact_fields TEXT,
          |    profile_fields TEXT,
          |    organization_chart TEXT,
          |    directory_id TEXT,
          |
          |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Shares dbUserProfile's key but lives in a separate table with no FOREIGN KEY. Because of
      // that, replacing a dbUserProfile row through its upsert leaves last_displayed_at here
      // untouched, and a row here may exist for a pair that dbUserProfile does not hold.
      driver.execute(null, """
          |CREATE TABLE dbUserProfileLocalData (
          |    user_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    last_displayed_at INTEGER,
          |
          |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // One row per organization_id. The first four columns are NOT NULL; ios_store_url and
      // ios_bundle_id are nullable, and android_package_name and label have to stay nullable
      // because the step for version 61 adds them with ALTER TABLE ADD and no default, leaving
      // them null on upgraded rows.
      driver.execute(null, """
          |CREATE TABLE dbDeepLinkConfiguration (
          |    organization_id TEXT NOT NULL,
          |    default_social_tag_thumbnail TEXT NOT NULL,
          |    custom_domain TEXT NOT NULL,
          |    android_store_url TEXT NOT NULL,
          |    ios_store_url TEXT,
          |    ios_bundle_id TEXT,
          |    android_package_name TEXT,
          |    label TEXT,
          |
          |    UNIQUE (organization_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on instance_id. dbContent and dbCommunity point at instance_id through FOREIGN KEY
      // clauses, and dbContentView reads instance_name and instance_slug from here through a LEFT
      // JOIN, so content whose instance is not stored still appears, with those two columns null.
      driver.execute(null, """
          |CREATE TABLE dbInstance (
          |    instance_id TEXT NOT NULL,
          |    instance_name TEXT NOT NULL,
          |    instance_slug TEXT NOT NULL,
          |
          |    UNIQUE (instance_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (mobile_configuration_id, organization_id, owner_id); name and priority are NOT
      // NULL. branding and notification_source_site_ids come after explore_module because the
      // steps for versions 27 and 62 append them with ALTER TABLE, and this definition has to end
      // in the same order.
      driver.execute(null, """
          |CREATE TABLE dbMobileConfiguration (
          |    mobile_configuration_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    priority INTEGER NOT NULL,
          |    main_modules TEXT,
          |    explore_module TEXT,
          |    branding TEXT,
          |    notification_source_site_ids TEXT,
          |
          |    UNIQUE (
          |        mobile_configuration_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Two independent UNIQUE constraints, both ON CONFLICT REPLACE, keep each community at one
      // position and each position held by one community. Example: rows (A, 0) and (B, 1);
      // inserting (A, 1) clashes with (A, 0) on the community and with (B, 1) on the position, so
      // both are deleted and only (A, 1) remains, leaving B without a position until it is written
      // again.
      driver.execute(null, """
          |CREATE TABLE dbCommunityWritablePosition (
          |    communityWritablePosition_community_id TEXT NOT NULL,
          |    communityWritablePosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityWritablePosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityWritablePosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityWritablePosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (file_id, community_id, organization_id). position is NOT NULL but not unique, so
      // two files of one community may share a position. No FOREIGN KEY links this table to dbFile
      // or dbCommunity; the ids match only by value.
      driver.execute(null, """
          |CREATE TABLE dbCommunityFile(
          |    file_id TEXT NOT NULL,
          |    community_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    position INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        file_id,
          |        community_id,
          |        organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (file_id, organization_id); name, url, date and organization_id must be given on
      // every insert. author comes last because the step for version 32 appends it.
      driver.execute(null, """
          |CREATE TABLE dbFile (
          |    file_id TEXT NOT NULL,
          |    name TEXT NOT NULL,
          |    url TEXT NOT NULL,
          |    source TEXT,
          |    container_type TEXT,
          |    date INTEGER NOT NULL,
          |    size INTEGER,
          |    mime_type TEXT,
          |    organization_id TEXT NOT NULL,
          |    author TEXT,
          |
          |    UNIQUE (
          |        file_id,
          |        organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on post_id. Besides post_id, post_attachment_count is the only NOT NULL column, so
      // an INSERT needs just those two values and every other column stays null if left out. The
      // three post ordering tables and dbPostShare point at post_id through FOREIGN KEY clauses.
      driver.execute(null, """
          |CREATE TABLE dbPost (
          |    post_id TEXT NOT NULL,
          |    post_can_delete INTEGER,
          |    post_can_edit INTEGER,
          |    post_comment_count INTEGER,
          |    post_content TEXT,
          |    post_event_end_date INTEGER,
          |    post_event_start_date INTEGER,
          |    post_excerpt TEXT,
          |    post_files TEXT,
          |    post_images TEXT,
          |    post_attachment_count INTEGER NOT NULL,
          |    post_has_score_voting_system INTEGER,
          |    post_instance_name TEXT,
          |    post_is_liked INTEGER,
          |    post_is_question_answered INTEGER,
          |    post_likes_count INTEGER,
          |    post_score INTEGER,
          |    post_status TEXT,
          |    post_tag_legacy_ids TEXT,
          |    post_title TEXT,
          |    post_type TEXT,
          |    post_url TEXT,
          |    post_user_vote TEXT,
          |    post_version INTEGER,
          |    post_tag_legacy_details TEXT,
          |    post_visible_in_communities_count INTEGER,
          |    post_tags TEXT,
          |    post_mentions TEXT,
          |    post_mentions_details TEXT,
          |    post_can_mark_comment_as_relevant INTEGER,
          |    post_link TEXT,
          |    post_status_id TEXT,
          |    post_can_share INTEGER,
          |
          |    UNIQUE (post_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on community_id; community_instance_id and community_title are the other NOT NULL
      // columns, and the instance id points at dbInstance. The permission and state flags are
      // nullable INTEGER columns, so each can hold 1, 0 or null. The four columns after
      // community_is_request_access_pending are in the order in which the steps for versions 23,
      // 29, 31 and 53 append them.
      driver.execute(null, """
          |CREATE TABLE dbCommunity (
          |    community_id TEXT NOT NULL,
          |    community_can_contribute INTEGER,
          |    community_can_pin INTEGER,
          |    community_can_read_description INTEGER,
          |    community_can_read_posts INTEGER,
          |    community_description TEXT,
          |    community_drive_folder TEXT,
          |    community_instance_id TEXT NOT NULL,
          |    community_post_status TEXT,
          |    community_post_types TEXT,
          |    community_tags_legacy TEXT,
          |    community_thumbnail_url TEXT,
          |    community_title TEXT NOT NULL,
          |    community_url TEXT,
          |    community_can_follow INTEGER,
          |    community_privacy TEXT,
          |    community_is_following INTEGER,
          |    community_are_notifications_enabled INTEGER,
          |    community_can_request_access INTEGER,
          |    community_is_request_access_pending INTEGER,
          |    community_has_dashboard INTEGER,
          |    community_has_secured_repository INTEGER,
          |    community_navigation TEXT,
          |    community_rendering_type TEXT,
          |
          |    FOREIGN KEY(community_instance_id) REFERENCES dbInstance(instance_id),
          |    UNIQUE (community_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Two UNIQUE pairs, both scoped by community, keep one post per position and one position
      // per post inside each community. Example: community C holds (P1, C, 0) and (P2, C, 1);
      // inserting (P1, C, 1) deletes both rows and leaves only (P1, C, 1). Rows of another
      // community are never touched, because both pairs include the community id.
      driver.execute(null, """
          |CREATE TABLE dbCommunityPinnedPostPosition (
          |    communityPinnedPostPosition_post_id TEXT NOT NULL,
          |    communityPinnedPostPosition_community_id TEXT NOT NULL,
          |    communityPinnedPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (
          |        communityPinnedPostPosition_community_id,
          |        communityPinnedPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        communityPinnedPostPosition_community_id,
          |        communityPinnedPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same two-constraint rule as dbCommunityWritablePosition, applied across the whole table: a
      // community holds one position and a position holds one community.
      driver.execute(null, """
          |CREATE TABLE dbCommunityFollowedPosition (
          |    communityFollowedPosition_community_id TEXT NOT NULL,
          |    communityFollowedPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityFollowedPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityFollowedPosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityFollowedPosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // The post id and the position are each unique across the whole table, so it holds a single
      // ordering. Example: rows (P1, 0) and (P2, 1); inserting (P3, 1) replaces P2's row, and P2
      // drops out of the ordering until it is written again.
      driver.execute(null, """
          |CREATE TABLE dbFeedPostPosition (
          |    feedPostPosition_post_id TEXT NOT NULL,
          |    feedPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
          |    UNIQUE (
          |        feedPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        feedPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same rule as the other community position tables: one position per community and one
      // community per position, with a clash on either removing the old row.
      driver.execute(null, """
          |CREATE TABLE dbCommunityAllPosition (
          |    communityAllPosition_community_id TEXT NOT NULL,
          |    communityAllPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityAllPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (communityAllPosition_community_id) ON CONFLICT REPLACE,
          |    UNIQUE (communityAllPosition_position) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same pair of community-scoped constraints as dbCommunityPinnedPostPosition, so each
      // community has its own ordering of posts in which a post and a position each occur at most
      // once.
      driver.execute(null, """
          |CREATE TABLE dbCommunityPostPosition (
          |    communityPostPosition_post_id TEXT NOT NULL,
          |    communityPostPosition_community_id TEXT NOT NULL,
          |    communityPostPosition_position INTEGER NOT NULL,
          |
          |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
          |    UNIQUE (
          |        communityPostPosition_community_id,
          |        communityPostPosition_position
          |    ) ON CONFLICT REPLACE,
          |    UNIQUE (
          |        communityPostPosition_community_id,
          |        communityPostPosition_post_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (postShare_post_id, postShare_community_id), so a post has at most one share row
      // per community. postShare_pinned and postShare_origin are INTEGER NOT NULL and must be
      // given; the author id and posted_at may be null.
      driver.execute(null, """
          |CREATE TABLE dbPostShare (
          |    postShare_post_id TEXT NOT NULL,
          |    postShare_community_id TEXT NOT NULL,
          |    postShare_author_id TEXT,
          |    postShare_posted_at INTEGER,
          |    postShare_pinned INTEGER NOT NULL,
          |    postShare_origin INTEGER NOT NULL,
          |
          |    FOREIGN KEY(postShare_post_id) REFERENCES dbPost(post_id),
          |    FOREIGN KEY(postShare_community_id) REFERENCES dbCommunity(community_id),
          |    FOREIGN KEY(postShare_author_id) REFERENCES dbUserProfile(user_id),
          |    UNIQUE (postShare_post_id, postShare_community_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on appDirectory_id; appDirectory_favorites is INTEGER NOT NULL with no default, so
      // it must be given on every insert, while the name may be null.
      driver.execute(null, """
          |CREATE TABLE dbAppDirectory (
          |    appDirectory_id TEXT NOT NULL,
          |    appDirectory_name TEXT,
          |    appDirectory_favorites INTEGER NOT NULL,
          |
          |    UNIQUE (appDirectory_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // The link to dbAppDirectory is a column-level REFERENCES on a nullable column, so an entry
      // may belong to no directory. appDirectoryEntry_type is NOT NULL with no default; rows that
      // existed before the step for version 57 received a fixed literal there when that step
      // rebuilt the table.
      driver.execute(null, """
          |CREATE TABLE dbAppDirectoryEntry (
          |    appDirectoryEntry_id TEXT NOT NULL,
          |    appDirectoryEntry__appDirectory_id TEXT REFERENCES dbAppDirectory(appDirectory_id),
          |    appDirectoryEntry_link TEXT NOT NULL,
          |    appDirectoryEntry_tags TEXT NOT NULL,
          |    appDirectoryEntry_name TEXT NOT NULL,
          |    appDirectoryEntry_thumbnail TEXT,
          |    appDirectoryEntry_type TEXT NOT NULL,
          |
          |    UNIQUE (appDirectoryEntry_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (comment_id, entity type, entity id), so one comment id stored under two
      // commentable entities gives two rows. comment_internal_flag_to_delete defaults to 0 and is
      // the one column that dbCommentView leaves out, so readers of the view never see it.
      driver.execute(null, """
          |CREATE TABLE dbComment (
          |    comment_id TEXT NOT NULL,
          |    comment_commentable_entity_type TEXT NOT NULL,
          |    comment_commentable_entity_id TEXT NOT NULL,
          |    comment_parent_id TEXT,
          |    comment_has_comment_enabled INTEGER NOT NULL,
          |    comment_comments_count INTEGER NOT NULL,
          |    comment_has_user_liked INTEGER NOT NULL,
          |    comment_likes_count INTEGER NOT NULL,
          |    comment_files TEXT,
          |    comment_images TEXT,
          |    comment_link TEXT,
          |    comment_author_id TEXT,
          |    comment_can_edit INTEGER NOT NULL,
          |    comment_can_hide INTEGER NOT NULL,
          |    comment_status TEXT,
          |    comment_is_marked_as_relevant INTEGER NOT NULL,
          |    comment_created_at INTEGER,
          |    comment_instance_id TEXT NOT NULL,
          |    comment_mentions TEXT,
          |    comment_mentions_details TEXT,
          |    comment_is_sub_comment INTEGER NOT NULL,
          |    comment_text TEXT,
          |    comment_internal_flag_to_delete INTEGER DEFAULT 0,
          |    comment_user_reactions TEXT,
          |    comment_reactions TEXT,
          |
          |    FOREIGN KEY(comment_author_id) REFERENCES dbUserProfile(user_id),
          |    UNIQUE (comment_id, comment_commentable_entity_type, comment_commentable_entity_id) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same columns and key as dbHistoryEntry. The id column is NOT NULL but outside the key, so
      // two different ids for the same (resource_item_id, organization_id, owner_id) cannot
      // coexist; consultation_date must be given on every insert.
      driver.execute(null, """
          |CREATE TABLE dbSavedItemEntry (
          |    resource_item_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    id TEXT NOT NULL,
          |    consultation_date INTEGER NOT NULL,
          |    resource_item_type TEXT,
          |    additional_data TEXT,
          |    UNIQUE (
          |        resource_item_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Holds (entry_id, organization_id, owner_id) triples with no other columns and no FOREIGN
      // KEY; it has the same shape as dbHistoryCenterRecent.
      driver.execute(null, """
          |CREATE TABLE dbSavedItem (
          |    entry_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        entry_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // playVideo_id is the PRIMARY KEY and also part of the UNIQUE pair with
      // playVideo_organization_id. There is no playVideo_visibility column: the step for version
      // 47 removes it, and this definition matches what that step builds. playVideo_duration is
      // NOT NULL with no default.
      driver.execute(null, """
          |CREATE TABLE dbPlayVideoPreview (
          |    playVideo_id TEXT PRIMARY KEY,
          |    playVideo_author TEXT,
          |    playVideo_create_date INTEGER NOT NULL,
          |    playVideo_description TEXT,
          |    playVideo_site_id TEXT NOT NULL,
          |    playVideo_status TEXT NOT NULL,
          |    playVideo_thumbnails TEXT NOT NULL,
          |    playVideo_title TEXT NOT NULL,
          |    playVideo_update_date INTEGER NOT NULL,
          |    playVideo_view_count INTEGER NOT NULL,
          |    playVideo_organization_id TEXT,
          |    playVideo_duration INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        playVideo_id,
          |        playVideo_organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (video_id, site_id, organization_id). position is NOT NULL but not unique, and
      // nothing in the schema links a row to dbPlayVideoPreview.
      driver.execute(null, """
          |CREATE TABLE dbGalleryVideo(
          |    video_id TEXT NOT NULL,
          |    site_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    position INTEGER NOT NULL,
          |
          |    UNIQUE (
          |        video_id,
          |        site_id,
          |        organization_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // One row per (organization_id, owner_id), with has_pending_reports as a nullable INTEGER.
      driver.execute(null, """
          |CREATE TABLE dbRaltaVanData (
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    has_pending_reports INTEGER,
          |
          |    UNIQUE (
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Keyed on (resource_item_id, organization_id, owner_id); writing the same triple again
      // replaces the row, so the newest consultation_date, id and additional_data are the ones
      // kept.
      driver.execute(null, """
          |CREATE TABLE dbHistoryEntry (
          |    resource_item_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |    id TEXT NOT NULL,
          |    consultation_date INTEGER NOT NULL,
          |    resource_item_type TEXT,
          |    additional_data TEXT,
          |
          |    UNIQUE (
          |        resource_item_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Same triple-only shape as dbSavedItem, with entry_id as the first key column and no
      // FOREIGN KEY to dbHistoryEntry.
      driver.execute(null, """
          |CREATE TABLE dbHistoryCenterRecent (
          |    entry_id TEXT NOT NULL,
          |    organization_id TEXT NOT NULL,
          |    owner_id TEXT NOT NULL,
          |
          |    UNIQUE (
          |        entry_id,
          |        organization_id,
          |        owner_id
          |    ) ON CONFLICT REPLACE
          |)
          """.trimMargin(), 0)
      // Exposes seven dbUserProfile columns under userSimple_ aliases. dbCommentView and
      // dbContentView join on userSimple_user_id and select the other aliases by name, so renaming
      // an alias here breaks those views the next time they are queried. SQLite views are
      // read-only unless an INSTEAD OF trigger exists, and none is created here.
      driver.execute(null, """
          |CREATE VIEW dbUserSimpleView AS SELECT
          |    dbUserProfile.user_id AS userSimple_user_id,
          |    dbUserProfile.organization_id AS userSimple_organization_id,
          |    dbUserProfile.email AS userSimple_email ,
          |    dbUserProfile.full_name AS userSimple_full_name ,
          |    dbUserProfile.first_name AS userSimple_first_name ,
          |    dbUserProfile.last_name AS userSimple_last_name ,
          |    dbUserProfile.profile_picture_url AS userSimple_profile_picture_url
          |FROM dbUserProfile
          """.trimMargin(), 0)
      // Exposes seven dbCommunity columns under communitySimple_ aliases. It reads dbCommunity by
      // name, which is why the step for version 22 drops and recreates it around the dbCommunity
      // rebuild.
      driver.execute(null, """
          |CREATE VIEW dbCommunitySimpleView AS SELECT
          |    dbCommunity.community_id AS communitySimple_id,
          |    dbCommunity.community_instance_id AS communitySimple_instance_id,
          |    dbCommunity.community_post_status AS communitySimple_post_status,
          |    dbCommunity.community_post_types AS communitySimple_post_types,
          |    dbCommunity.community_thumbnail_url AS communitySimple_thumbnail_url,
          |    dbCommunity.community_title AS communitySimple_title,
          |    dbCommunity.community_url AS communitySimple_url
          |FROM dbCommunity
          """.trimMargin(), 0)
      // Every dbComment column except comment_internal_flag_to_delete, plus six author columns
      // from dbUserSimpleView. The LEFT JOIN keeps a comment whose comment_author_id is null or
      // matches no profile row; its author columns then come back null.
      driver.execute(null, """
          |CREATE VIEW dbCommentView AS SELECT
          |    dbComment.comment_id,
          |    dbComment.comment_commentable_entity_type,
          |    dbComment.comment_commentable_entity_id,
          |    dbComment.comment_parent_id,
          |    dbComment.comment_has_comment_enabled,
          |    dbComment.comment_comments_count,
          |    dbComment.comment_has_user_liked,
          |    dbComment.comment_likes_count,
          |    dbComment.comment_files,
          |    dbComment.comment_images,
          |    dbComment.comment_link,
          |    dbComment.comment_author_id,
          |    dbComment.comment_can_edit,
          |    dbComment.comment_can_hide,
          |    dbComment.comment_status,
          |    dbComment.comment_is_marked_as_relevant,
          |    dbComment.comment_created_at,
          |    dbComment.comment_instance_id,
          |    dbComment.comment_mentions,
          |    dbComment.comment_mentions_details,
          |    dbComment.comment_is_sub_comment,
          |    dbComment.comment_text,
          |    dbComment.comment_user_reactions,
          |    dbComment.comment_reactions,
          |
          |    AUTHOR.userSimple_organization_id AS comment_author_organization_id,
          |    AUTHOR.userSimple_email AS comment_author_email,
          |    AUTHOR.userSimple_full_name AS comment_author_full_name,
          |    AUTHOR.userSimple_first_name AS comment_author_first_name,
          |    AUTHOR.userSimple_last_name AS comment_author_last_name,
          |    AUTHOR.userSimple_profile_picture_url AS comment_author_profile_picture_url
          |
          |    FROM dbComment
          |    LEFT JOIN dbUserSimpleView AS AUTHOR
          |    ON dbComment.comment_author_id = AUTHOR.userSimple_user_id
          """.trimMargin(), 0)
      // Joins dbUserSimpleView twice, as AUTHOR on content_author_id and as WRITER on
      // content_writer_id, plus dbInstance for the instance name and slug. All three are LEFT
      // JOINs, so a content row with no writer, no author or no stored instance still appears,
      // with the matching columns null.
      driver.execute(null, """
          |CREATE VIEW dbContentView AS SELECT
          |    dbContent.content_id,
          |    dbContent.content_author_id,
          |    dbContent.content_has_author,
          |    dbContent.content_has_publication_date,
          |    dbContent.content_comments_count,
          |    dbContent.content_type,
          |    dbContent.content_url,
          |    dbContent.content_has_comment_enabled,
          |    dbContent.content_can_comment,
          |    dbContent.content_can_mark_relevant,
          |    dbContent.content_instance_id,
          |    dbContent.content_has_user_liked,
          |    dbContent.content_likes_count,
          |    dbContent.content_publication_date,
          |    dbContent.content_is_shareable,
          |    dbContent.content_writer_id,
          |    dbContent.content_title,
          |    dbContent.content_excerpt,
          |    dbContent.content_external_link,
          |    dbContent.content_tags_legacy,
          |    dbContent.content_thumbnail_url,
          |    dbContent.content_media_thumbnail,
          |    dbContent.content_can_like,
          |    dbContent.content_user_reactions,
          |    dbContent.content_reactions,
          |
          |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
          |    AUTHOR.userSimple_email AS content_author_email,
          |    AUTHOR.userSimple_full_name AS content_author_full_name,
          |    AUTHOR.userSimple_first_name AS content_author_first_name,
          |    AUTHOR.userSimple_last_name AS content_author_last_name,
          |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
          |
          |    WRITER.userSimple_organization_id AS content_writer_organization_id,
          |    WRITER.userSimple_email AS content_writer_email,
          |    WRITER.userSimple_full_name AS content_writer_full_name,
          |    WRITER.userSimple_first_name AS content_writer_first_name,
          |    WRITER.userSimple_last_name AS content_writer_last_name,
          |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
          |
          |    dbInstance.instance_name AS content_instance_name,
          |    dbInstance.instance_slug AS content_instance_slug
          |
          |    FROM dbContent
          |    LEFT JOIN dbUserSimpleView AS AUTHOR
          |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
          |
          |    LEFT JOIN dbUserSimpleView AS WRITER
          |    ON dbContent.content_writer_id = WRITER.userSimple_user_id
          |
          |    LEFT JOIN dbInstance
          |    ON dbContent.content_instance_id = dbInstance.instance_id
          """.trimMargin(), 0)
    }

        // Runs every guarded step whose range covers the upgrade, in the order written. A step
        // guarded by oldVersion <= N && newVersion > N moves a database from version N to N + 1,
        // so upgrading from 60 to 63 runs the steps for 60, 61 and 62 and skips all earlier ones.
        // Each step sees the tables as the steps before it left them. A call whose newVersion is
        // not above oldVersion, such as 63 to 62, matches no guard and changes nothing.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int,
        ) {
            // Runs only when the stored version is 1 or lower and the target is higher. Creates
            // dbAppDirectory in the shape create() also uses. CREATE TABLE without IF NOT EXISTS
            // fails when the table is already present, so this step, like every other, counts on
            // its guard to run once per database.
            if (oldVersion <= 1 && newVersion > 1) {
                // The table text matches create()'s dbAppDirectory apart from indentation, which
                // SQLite ignores.
                driver.execute(null, """
                    |CREATE TABLE dbAppDirectory (
                    |        appDirectory_id TEXT NOT NULL,
                    |        appDirectory_name TEXT,
                    |        appDirectory_favorites INTEGER NOT NULL,
                    |
                    |    UNIQUE (appDirectory_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Creates dbInstance with id and name only. instance_slug is added by the step for
            // version 35, so no statement placed between these two steps may read it.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(null, """
                    |CREATE TABLE dbInstance (
                    |    instance_id TEXT NOT NULL,
                    |    instance_name TEXT NOT NULL,
                    |
                    |    UNIQUE (instance_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Creates dbAppDirectoryEntry without appDirectoryEntry_type; the step for version 57
            // rebuilds the table to add that column and fills it for every row created in between.
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(null, """
                    |CREATE TABLE dbAppDirectoryEntry (
                    |    appDirectoryEntry_id TEXT NOT NULL,
                    |    appDirectoryEntry__appDirectory_id TEXT REFERENCES dbAppDirectory(appDirectory_id),
                    |    appDirectoryEntry_link TEXT NOT NULL,
                    |    appDirectoryEntry_tags TEXT NOT NULL,
                    |    appDirectoryEntry_name TEXT NOT NULL,
                    |    appDirectoryEntry_thumbnail TEXT,
                    |
                    |    UNIQUE (appDirectoryEntry_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Reshapes dbUserProfile by renaming it aside, creating the new table, copying rows
            // and dropping the old one, since SQLite's ALTER TABLE cannot change a table's
            // constraints. The copy names its columns on both sides, so any old column not listed
            // is lost, and every listed column must exist in dbUserProfile_old or the INSERT
            // fails.
            if (oldVersion <= 4 && newVersion > 4) {
                // Frees the name dbUserProfile for the new definition while the old rows stay
                // readable under dbUserProfile_old.
                driver.execute(null, """
                    |ALTER TABLE dbUserProfile RENAME TO dbUserProfile_old
                """.trimMargin(), 0)
                // This definition has no directory_id; the step for version 52 appends it.
                driver.execute(null, """
                    |CREATE TABLE dbUserProfile (
                    |    user_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    email TEXT,
                    |    full_name TEXT,
                    |    first_name TEXT,
                    |    last_name TEXT,
                    |    department_name TEXT,
                    |    job_title TEXT,
                    |    localisation_name TEXT,
                    |    cover_picture_url TEXT,
                    |    profile_picture_url TEXT,
                    |    contact_fields TEXT,
                    |    profile_fields TEXT,
                    |    organization_chart TEXT,
                    |
                    |    UNIQUE (user_id, organization_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies every row. The new table's UNIQUE (user_id, organization_id) is ON
                // CONFLICT REPLACE, so two old rows with the same pair end as one row, the one
                // copied later, instead of stopping the migration with a constraint error.
                driver.execute(null, """
                    |INSERT INTO dbUserProfile (
                    |    user_id,
                    |    organization_id,
                    |    email,
                    |    full_name,
                    |    first_name,
                    |    last_name,
                    |    department_name,
                    |    job_title,
                    |    localisation_name,
                    |    cover_picture_url,
                    |    profile_picture_url,
                    |    contact_fields,
                    |    profile_fields,
                    |    organization_chart
                    |)  SELECT
                    |    user_id,
                    |    organization_id,
                    |    email,
                    |    full_name,
                    |    first_name,
                    |    last_name,
                    |    department_name,
                    |    job_title,
                    |    localisation_name,
                    |    cover_picture_url,
                    |    profile_picture_url,
                    |    contact_fields,
                    |    profile_fields,
                    |    organization_chart
                    |   FROM dbUserProfile_old
                """.trimMargin(), 0)
                // Dropped only after the copy has read it; from here on the profiles live only in
                // the new dbUserProfile.
                driver.execute(null, """
                    |DROP TABLE dbUserProfile_old
                """.trimMargin(), 0)
            }
            // Creates dbSearchTab, already in the final shape that create() uses.
            if (oldVersion <= 5 && newVersion > 5) {
                driver.execute(null, """
                    |CREATE TABLE dbSearchTab (
                    |    searchTab_template TEXT NOT NULL,
                    |    searchTab_uid TEXT NOT NULL,
                    |    searchTab_kind TEXT,
                    |    searchTab_name TEXT,
                    |
                    |    UNIQUE (searchTab_template) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Creates dbUserSimpleView with ten columns, among them department_name, job_title and
            // localisation_name. The step for version 9 replaces it with the seven-column view
            // that create() builds.
            if (oldVersion <= 6 && newVersion > 6) {
                driver.execute(null, """
                    |CREATE VIEW dbUserSimpleView AS SELECT
                    |    dbUserProfile.user_id AS userSimple_user_id,
                    |    dbUserProfile.organization_id AS userSimple_organization_id,
                    |    dbUserProfile.email AS userSimple_email ,
                    |    dbUserProfile.full_name AS userSimple_full_name ,
                    |    dbUserProfile.first_name AS userSimple_first_name ,
                    |    dbUserProfile.last_name AS userSimple_last_name ,
                    |    dbUserProfile.department_name AS userSimple_department_name ,
                    |    dbUserProfile.job_title AS userSimple_job_title ,
                    |    dbUserProfile.localisation_name AS userSimple_localisation_name ,
                    |    dbUserProfile.profile_picture_url AS userSimple_profile_picture_url
                    |FROM dbUserProfile
                """.trimMargin(), 0)
            }
            // Creates dbPost, dbCommunity and dbPostShare together. Their shape is not yet the
            // final one: dbPost has post_links and post_status_Id, and dbCommunity has
            // community_follow_state; the rebuilds in the steps for versions 22 and 26 remove
            // these, and the ALTER TABLE steps in between add the other columns.
            if (oldVersion <= 7 && newVersion > 7) {
                // post_status_Id differs from the final post_status_id only by case. SQLite
                // matches column names without regard to case, so the copy in the step for version
                // 26 reads it as post_status_id and keeps its values.
                driver.execute(null, """
                    |CREATE TABLE dbPost (
                    |    post_id TEXT NOT NULL,
                    |    post_can_delete INTEGER,
                    |    post_can_edit INTEGER,
                    |    post_comment_count INTEGER,
                    |    post_content TEXT,
                    |    post_event_end_date INTEGER,
                    |    post_event_start_date INTEGER,
                    |    post_excerpt TEXT,
                    |    post_files TEXT,
                    |    post_images TEXT,
                    |    post_attachment_count INTEGER NOT NULL,
                    |    post_has_score_voting_system INTEGER,
                    |    post_instance_name TEXT,
                    |    post_is_liked INTEGER,
                    |    post_is_question_answered INTEGER,
                    |    post_likes_count INTEGER,
                    |    post_links TEXT,
                    |    post_score INTEGER,
                    |    post_status_Id TEXT,
                    |    post_status TEXT,
                    |    post_tag_legacy_ids TEXT,
                    |    post_title TEXT,
                    |    post_type TEXT,
                    |    post_url TEXT,
                    |    post_user_vote TEXT,
                    |    post_version INTEGER,
                    |
                    |    UNIQUE (post_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // community_follow_state exists only in this definition; the rebuild in the step
                // for version 22 leaves it out, which discards its values.
                driver.execute(null, """
                    |CREATE TABLE dbCommunity (
                    |    community_id TEXT NOT NULL,
                    |    community_can_contribute INTEGER,
                    |    community_can_pin INTEGER,
                    |    community_can_read_description INTEGER,
                    |    community_can_read_posts INTEGER,
                    |    community_description TEXT,
                    |    community_drive_folder TEXT,
                    |    community_follow_state TEXT,
                    |    community_instance_id TEXT NOT NULL,
                    |    community_post_status TEXT,
                    |    community_post_types TEXT,
                    |    community_tags_legacy TEXT,
                    |    community_thumbnail_url TEXT,
                    |    community_title TEXT NOT NULL,
                    |    community_url TEXT,
                    |
                    |    FOREIGN KEY(community_instance_id) REFERENCES dbInstance(instance_id),
                    |    UNIQUE (community_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // dbPostShare already has its final columns and key here; later steps rebuild it
                // only to restate its foreign keys after dbCommunity and dbPost are renamed.
                driver.execute(null, """
                    |CREATE TABLE dbPostShare (
                    |    postShare_post_id TEXT NOT NULL,
                    |    postShare_community_id TEXT NOT NULL,
                    |    postShare_author_id TEXT,
                    |    postShare_posted_at INTEGER,
                    |    postShare_pinned INTEGER NOT NULL,
                    |    postShare_origin INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(postShare_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(postShare_community_id) REFERENCES dbCommunity(community_id),
                    |    FOREIGN KEY(postShare_author_id) REFERENCES dbUserProfile(user_id),
                    |    UNIQUE (postShare_post_id, postShare_community_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Creates the three post ordering tables with one UNIQUE constraint each, on the
            // position. The step for version 11 rebuilds them to add a second constraint on the
            // post id.
            if (oldVersion <= 8 && newVersion > 8) {
                driver.execute(null, """
                    |CREATE TABLE dbFeedPostPosition (
                    |    feedPostPosition_post_id TEXT NOT NULL,
                    |    feedPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    UNIQUE (
                    |        feedPostPosition_position
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // With only (community, position) unique, one post can still occupy two positions
                // in the same community here; for example (P1, C, 0) and (P1, C, 3) can both exist
                // until the next rebuild.
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPostPosition (
                    |    communityPostPosition_post_id TEXT NOT NULL,
                    |    communityPostPosition_community_id TEXT NOT NULL,
                    |    communityPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPostPosition_community_id,
                    |        communityPostPosition_position
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Pinned positions follow the same single-constraint rule as community positions
                // at this stage.
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPinnedPostPosition (
                    |    communityPinnedPostPosition_post_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_community_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPinnedPostPosition_community_id,
                    |        communityPinnedPostPosition_position
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // A view's select list cannot be altered, so dbUserSimpleView is dropped and
            // recreated, now with seven columns and without department_name, job_title and
            // localisation_name. This DROP VIEW has no IF EXISTS, so it expects the view created
            // in the step for version 6 to be there.
            if (oldVersion <= 9 && newVersion > 9) {
                driver.execute(null, """
                    |DROP VIEW dbUserSimpleView
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE VIEW dbUserSimpleView AS SELECT
                    |    dbUserProfile.user_id AS userSimple_user_id,
                    |    dbUserProfile.organization_id AS userSimple_organization_id,
                    |    dbUserProfile.email AS userSimple_email ,
                    |    dbUserProfile.full_name AS userSimple_full_name ,
                    |    dbUserProfile.first_name AS userSimple_first_name ,
                    |    dbUserProfile.last_name AS userSimple_last_name ,
                    |    dbUserProfile.profile_picture_url AS userSimple_profile_picture_url
                    |FROM dbUserProfile
                """.trimMargin(), 0)
            }
            // ALTER TABLE ADD appends a nullable column, so every existing dbCommunity and dbPost
            // row reads null in the new column until it is rewritten.
            if (oldVersion <= 10 && newVersion > 10) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD community_can_follow INTEGER
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbPost
                    |    ADD post_tag_legacy_details TEXT
                """.trimMargin(), 0)
            }
            // Rebuilds the three ordering tables to add a UNIQUE constraint on the post id, which
            // ALTER TABLE cannot add. All three are renamed aside first, then created anew, filled
            // from their _old copies, and finally the _old tables are dropped.
            if (oldVersion <= 11 && newVersion > 11) {
                // Renaming moves the existing rows under a temporary name so the table can be
                // created again with the new constraints.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityPostPosition RENAME TO dbCommunityPostPosition_old
                """.trimMargin(), 0)
                // The pinned and feed tables are moved aside the same way before any new table is
                // created.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityPinnedPostPosition RENAME TO dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbFeedPostPosition RENAME TO dbFeedPostPosition_old
                """.trimMargin(), 0)
                // The added UNIQUE (community_id, post_id) pair makes a post occur at most once
                // per community.
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPostPosition (
                    |    communityPostPosition_post_id TEXT NOT NULL,
                    |    communityPostPosition_community_id TEXT NOT NULL,
                    |    communityPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPostPosition_community_id,
                    |        communityPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        communityPostPosition_community_id,
                    |        communityPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Gains the same second UNIQUE pair on (community, post) as the community post
                // table.
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPinnedPostPosition (
                    |    communityPinnedPostPosition_post_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_community_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPinnedPostPosition_community_id,
                    |        communityPinnedPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        communityPinnedPostPosition_community_id,
                    |        communityPinnedPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Both the position and the post id are unique here, each ON CONFLICT REPLACE.
                driver.execute(null, """
                    |CREATE TABLE dbFeedPostPosition (
                    |    feedPostPosition_post_id TEXT NOT NULL,
                    |    feedPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    UNIQUE (
                    |        feedPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        feedPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies rows into the new table. Old rows that clash under the new constraint are
                // not rejected: ON CONFLICT REPLACE keeps the one inserted later. For example, old
                // rows (P1, C, 0) and (P1, C, 3) end as a single row for P1 in community C.
                driver.execute(null, """
                    |INSERT INTO dbCommunityPostPosition (
                    |    communityPostPosition_post_id,
                    |    communityPostPosition_community_id,
                    |    communityPostPosition_position
                    |)  SELECT
                    |    communityPostPosition_post_id,
                    |    communityPostPosition_community_id,
                    |    communityPostPosition_position
                    |FROM dbCommunityPostPosition_old
                """.trimMargin(), 0)
                // Pinned rows collapse the same way when a post was pinned at two positions in one
                // community.
                driver.execute(null, """
                    |INSERT INTO dbCommunityPinnedPostPosition (
                    |    communityPinnedPostPosition_post_id,
                    |    communityPinnedPostPosition_community_id,
                    |    communityPinnedPostPosition_position
                    |)  SELECT
                    |    communityPinnedPostPosition_post_id,
                    |    communityPinnedPostPosition_community_id,
                    |    communityPinnedPostPosition_position
                    |FROM dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                // The same collapse applies here: old rows (P1, 0) and (P1, 3) leave one row for
                // P1, and the other position becomes empty.
                driver.execute(null, """
                    |INSERT INTO dbFeedPostPosition (
                    |    feedPostPosition_post_id,
                    |    feedPostPosition_position
                    |)  SELECT
                    |    feedPostPosition_post_id,
                    |    feedPostPosition_position
                    |FROM dbFeedPostPosition_old
                """.trimMargin(), 0)
                // The _old tables are dropped only after all three copies have run.
                driver.execute(null, """
                    |DROP TABLE dbCommunityPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbFeedPostPosition_old
                """.trimMargin(), 0)
            }
            // Appends a nullable column; existing posts read null until rewritten.
            if (oldVersion <= 12 && newVersion > 12) {
                driver.execute(null, """
                    |ALTER TABLE dbPost
                    |    ADD post_visible_in_communities_count INTEGER
                """.trimMargin(), 0)
            }
            // Appends community_privacy as nullable TEXT.
            if (oldVersion <= 13 && newVersion > 13) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD community_privacy TEXT
                """.trimMargin(), 0)
            }
            // First creation of dbCommunitySimpleView, with the seven columns create() uses; the
            // step for version 22 drops and recreates it.
            if (oldVersion <= 14 && newVersion > 14) {
                driver.execute(null, """
                    |CREATE VIEW dbCommunitySimpleView AS SELECT
                    |    dbCommunity.community_id AS communitySimple_id,
                    |    dbCommunity.community_instance_id AS communitySimple_instance_id,
                    |    dbCommunity.community_post_status AS communitySimple_post_status,
                    |    dbCommunity.community_post_types AS communitySimple_post_types,
                    |    dbCommunity.community_thumbnail_url AS communitySimple_thumbnail_url,
                    |    dbCommunity.community_title AS communitySimple_title,
                    |    dbCommunity.community_url AS communitySimple_url
                    |FROM dbCommunity
                """.trimMargin(), 0)
            }
            // Creates the all and followed community position tables, each with one UNIQUE
            // constraint on the community id and one on the position, both ON CONFLICT REPLACE.
            if (oldVersion <= 15 && newVersion > 15) {
                driver.execute(null, """
                    |CREATE TABLE dbCommunityAllPosition (
                    |    communityAllPosition_community_id TEXT NOT NULL,
                    |    communityAllPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityAllPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (communityAllPosition_community_id) ON CONFLICT REPLACE,
                    |    UNIQUE (communityAllPosition_position) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbCommunityFollowedPosition (
                    |    communityFollowedPosition_community_id TEXT NOT NULL,
                    |    communityFollowedPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityFollowedPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (communityFollowedPosition_community_id) ON CONFLICT REPLACE,
                    |    UNIQUE (communityFollowedPosition_position) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Creates dbCommunityWritablePosition in its final shape.
            if (oldVersion <= 16 && newVersion > 16) {
                driver.execute(null, """
                    |CREATE TABLE dbCommunityWritablePosition (
                    |    communityWritablePosition_community_id TEXT NOT NULL,
                    |    communityWritablePosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityWritablePosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (communityWritablePosition_community_id) ON CONFLICT REPLACE,
                    |    UNIQUE (communityWritablePosition_position) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Appends community_is_following as nullable INTEGER.
            if (oldVersion <= 17 && newVersion > 17) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD community_is_following INTEGER
                """.trimMargin(), 0)
            }
            // Appends post_tags as nullable TEXT.
            if (oldVersion <= 18 && newVersion > 18) {
                driver.execute(null, """
                    |ALTER TABLE dbPost
                    |    ADD post_tags TEXT
                """.trimMargin(), 0)
            }
            // Creates dbMobileConfiguration without branding and notification_source_site_ids; the
            // steps for versions 27 and 62 append those.
            if (oldVersion <= 19 && newVersion > 19) {
                driver.execute(null, """
                    |CREATE TABLE dbMobileConfiguration (
                    |    mobile_configuration_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    name TEXT NOT NULL,
                    |    priority INTEGER NOT NULL,
                    |    main_modules TEXT,
                    |    explore_module TEXT,
                    |
                    |    UNIQUE (
                    |        mobile_configuration_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Appends the two mention columns to dbPost; both are nullable.
            if (oldVersion <= 20 && newVersion > 20) {
                driver.execute(null, """
                    |ALTER TABLE dbPost
                    |    ADD post_mentions TEXT
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbPost
                    |    ADD post_mentions_details TEXT
                """.trimMargin(), 0)
            }
            // Appends three nullable INTEGER columns to dbCommunity; the rebuild in the next step
            // copies them by name.
            if (oldVersion <= 21 && newVersion > 21) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD community_are_notifications_enabled INTEGER
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD community_can_request_access INTEGER
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD community_is_request_access_pending INTEGER
                """.trimMargin(), 0)
            }
            // Rebuilds dbCommunity without community_follow_state, then rebuilds what refers to
            // it. Under SQLite's default rename rules, renaming dbCommunity to dbCommunity_old
            // also rewrites the FOREIGN KEY clauses of other tables and the text of views that
            // name it, so after dbCommunity_old is dropped they would point at a table that no
            // longer exists. Recreating dbCommunitySimpleView and the six child tables makes them
            // name dbCommunity again.
            if (oldVersion <= 22 && newVersion > 22) {
                // Keeps the old rows readable under dbCommunity_old while the new table is
                // created.
                driver.execute(null, """
                    |ALTER TABLE dbCommunity RENAME TO dbCommunity_old
                """.trimMargin(), 0)
                // Lists the same columns as the renamed table minus community_follow_state;
                // community_has_dashboard and the later columns are appended by subsequent steps.
                driver.execute(null, """
                    |CREATE TABLE dbCommunity (
                    |    community_id TEXT NOT NULL,
                    |    community_can_contribute INTEGER,
                    |    community_can_pin INTEGER,
                    |    community_can_read_description INTEGER,
                    |    community_can_read_posts INTEGER,
                    |    community_description TEXT,
                    |    community_drive_folder TEXT,
                    |    community_instance_id TEXT NOT NULL,
                    |    community_post_status TEXT,
                    |    community_post_types TEXT,
                    |    community_tags_legacy TEXT,
                    |    community_thumbnail_url TEXT,
                    |    community_title TEXT NOT NULL,
                    |    community_url TEXT,
                    |    community_can_follow INTEGER,
                    |    community_privacy TEXT,
                    |    community_is_following INTEGER,
                    |    community_are_notifications_enabled INTEGER,
                    |    community_can_request_access INTEGER,
                    |    community_is_request_access_pending INTEGER,
                    |
                    |    FOREIGN KEY(community_instance_id) REFERENCES dbInstance(instance_id),
                    |    UNIQUE (community_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies every column except community_follow_state, whose values are discarded.
                driver.execute(null, """
                    |INSERT INTO dbCommunity (
                    |    community_id,
                    |    community_can_contribute,
                    |    community_can_pin,
                    |    community_can_read_description,
                    |    community_can_read_posts,
                    |    community_description,
                    |    community_drive_folder,
                    |    community_instance_id,
                    |    community_post_status,
                    |    community_post_types,
                    |    community_tags_legacy,
                    |    community_thumbnail_url,
                    |    community_title,
                    |    community_url,
                    |    community_can_follow,
                    |    community_privacy,
                    |    community_is_following,
                    |    community_are_notifications_enabled,
                    |    community_can_request_access,
                    |    community_is_request_access_pending
                    |)  SELECT
                    |    community_id,
                    |    community_can_contribute,
                    |    community_can_pin,
                    |    community_can_read_description,
                    |    community_can_read_posts,
                    |    community_description,
                    |    community_drive_folder,
                    |    community_instance_id,
                    |    community_post_status,
                    |    community_post_types,
                    |    community_tags_legacy,
                    |    community_thumbnail_url,
                    |    community_title,
                    |    community_url,
                    |    community_can_follow,
                    |    community_privacy,
                    |    community_is_following,
                    |    community_are_notifications_enabled,
                    |    community_can_request_access,
                    |    community_is_request_access_pending
                    |FROM dbCommunity_old
                """.trimMargin(), 0)
                // The old table is dropped before the view is rebuilt, so the recreated view can
                // only refer to the new dbCommunity.
                driver.execute(null, """
                    |DROP TABLE dbCommunity_old
                """.trimMargin(), 0)
                // Dropping a table does not drop the views that read it, so dbCommunitySimpleView
                // still exists here with text naming the renamed table. It is dropped and
                // recreated over the new dbCommunity before the renames that follow, so no view
                // names a table that is gone while they run.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbCommunitySimpleView
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE VIEW dbCommunitySimpleView AS SELECT
                    |    dbCommunity.community_id AS communitySimple_id,
                    |    dbCommunity.community_instance_id AS communitySimple_instance_id,
                    |    dbCommunity.community_post_status AS communitySimple_post_status,
                    |    dbCommunity.community_post_types AS communitySimple_post_types,
                    |    dbCommunity.community_thumbnail_url AS communitySimple_thumbnail_url,
                    |    dbCommunity.community_title AS communitySimple_title,
                    |    dbCommunity.community_url AS communitySimple_url
                    |FROM dbCommunity
                """.trimMargin(), 0)
                // Each child table is moved aside and recreated so its FOREIGN KEY names
                // dbCommunity again; the rows are copied unchanged.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityAllPosition RENAME TO dbCommunityAllPosition_old
                """.trimMargin(), 0)
                // The definition is the one from the step for version 15; only the foreign-key
                // text that the rename rewrote differs from what the old table carries.
                driver.execute(null, """
                    |CREATE TABLE dbCommunityAllPosition (
                    |    communityAllPosition_community_id TEXT NOT NULL,
                    |    communityAllPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityAllPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (communityAllPosition_community_id) ON CONFLICT REPLACE,
                    |    UNIQUE (communityAllPosition_position) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies community positions; the unique constraints are the same as before, so no
                // rows collapse.
                driver.execute(null, """
                    |INSERT INTO dbCommunityAllPosition (
                    |    communityAllPosition_community_id,
                    |    communityAllPosition_position
                    |)  SELECT
                    |    communityAllPosition_community_id,
                    |    communityAllPosition_position
                    |FROM dbCommunityAllPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityAllPosition_old
                """.trimMargin(), 0)
                // Same rename, create, copy and drop sequence for the followed positions.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityFollowedPosition RENAME TO dbCommunityFollowedPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbCommunityFollowedPosition (
                    |    communityFollowedPosition_community_id TEXT NOT NULL,
                    |    communityFollowedPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityFollowedPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (communityFollowedPosition_community_id) ON CONFLICT REPLACE,
                    |    UNIQUE (communityFollowedPosition_position) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbCommunityFollowedPosition (
                    |    communityFollowedPosition_community_id,
                    |    communityFollowedPosition_position
                    |)  SELECT
                    |    communityFollowedPosition_community_id,
                    |    communityFollowedPosition_position
                    |FROM dbCommunityFollowedPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityFollowedPosition_old
                """.trimMargin(), 0)
                // Pinned post positions: both FOREIGN KEY clauses, on dbPost and dbCommunity, are
                // declared anew.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityPinnedPostPosition RENAME TO dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPinnedPostPosition (
                    |    communityPinnedPostPosition_post_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_community_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPinnedPostPosition_community_id,
                    |        communityPinnedPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        communityPinnedPostPosition_community_id,
                    |        communityPinnedPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbCommunityPinnedPostPosition (
                    |    communityPinnedPostPosition_post_id,
                    |    communityPinnedPostPosition_community_id,
                    |    communityPinnedPostPosition_position
                    |)  SELECT
                    |    communityPinnedPostPosition_post_id,
                    |    communityPinnedPostPosition_community_id,
                    |    communityPinnedPostPosition_position
                    |FROM dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                // Community post positions go through the same sequence.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityPostPosition RENAME TO dbCommunityPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPostPosition (
                    |    communityPostPosition_post_id TEXT NOT NULL,
                    |    communityPostPosition_community_id TEXT NOT NULL,
                    |    communityPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPostPosition_community_id,
                    |        communityPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        communityPostPosition_community_id,
                    |        communityPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbCommunityPostPosition (
                    |    communityPostPosition_post_id,
                    |    communityPostPosition_community_id,
                    |    communityPostPosition_position
                    |)  SELECT
                    |    communityPostPosition_post_id,
                    |    communityPostPosition_community_id,
                    |    communityPostPosition_position
                    |FROM dbCommunityPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityPostPosition_old
                """.trimMargin(), 0)
                // Writable positions go through the same sequence.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityWritablePosition RENAME TO dbCommunityWritablePosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbCommunityWritablePosition (
                    |    communityWritablePosition_community_id TEXT NOT NULL,
                    |    communityWritablePosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityWritablePosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (communityWritablePosition_community_id) ON CONFLICT REPLACE,
                    |    UNIQUE (communityWritablePosition_position) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbCommunityWritablePosition (
                    |    communityWritablePosition_community_id,
                    |    communityWritablePosition_position
                    |)  SELECT
                    |    communityWritablePosition_community_id,
                    |    communityWritablePosition_position
                    |FROM dbCommunityWritablePosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityWritablePosition_old
                """.trimMargin(), 0)
                // dbPostShare also references dbCommunity, so it is rebuilt last, with all three
                // of its FOREIGN KEY clauses restated.
                driver.execute(null, """
                    |ALTER TABLE dbPostShare RENAME TO dbPostShare_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbPostShare (
                    |    postShare_post_id TEXT NOT NULL,
                    |    postShare_community_id TEXT NOT NULL,
                    |    postShare_author_id TEXT,
                    |    postShare_posted_at INTEGER,
                    |    postShare_pinned INTEGER NOT NULL,
                    |    postShare_origin INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(postShare_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(postShare_community_id) REFERENCES dbCommunity(community_id),
                    |    FOREIGN KEY(postShare_author_id) REFERENCES dbUserProfile(user_id),
                    |    UNIQUE (postShare_post_id, postShare_community_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbPostShare (
                    |    postShare_post_id,
                    |    postShare_community_id,
                    |    postShare_author_id,
                    |    postShare_posted_at,
                    |    postShare_pinned,
                    |    postShare_origin
                    |)  SELECT
                    |    postShare_post_id,
                    |    postShare_community_id,
                    |    postShare_author_id,
                    |    postShare_posted_at,
                    |    postShare_pinned,
                    |    postShare_origin
                    |FROM dbPostShare_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbPostShare_old
                """.trimMargin(), 0)
            }
            // ADD COLUMN and plain ADD are the same statement in SQLite; the new column is
            // nullable and appended last.
            if (oldVersion <= 23 && newVersion > 23) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD COLUMN community_has_dashboard INTEGER
                """.trimMargin(), 0)
            }
            // Creates the five notification tables. dbNotification lacks event, article, learning,
            // additional_context and action_count here; the steps for versions 39, 54, 55 and 58
            // add them, some by rebuilding the table.
            if (oldVersion <= 24 && newVersion > 24) {
                // dbNotification has eighteen columns at this point; the final table has
                // twenty-three.
                driver.execute(null, """
                    |CREATE TABLE dbNotification (
                    |    notification_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    channel_type TEXT NOT NULL,
                    |    creation_date INTEGER NOT NULL,
                    |    description TEXT,
                    |    is_read INTEGER NOT NULL,
                    |    priority INTEGER,
                    |    update_date INTEGER NOT NULL,
                    |    comment TEXT,
                    |    community TEXT,
                    |    content TEXT,
                    |    post TEXT,
                    |    sender TEXT,
                    |    status TEXT NOT NULL,
                    |    shareable_content TEXT,
                    |    api_notification_type TEXT,
                    |    push_notification_type TEXT,
                    |
                    |    UNIQUE (
                    |        notification_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // The center and owner tables below are already in their final shape.
                driver.execute(null, """
                    |CREATE TABLE dbNotificationCenterAll (
                    |    notification_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |
                    |    UNIQUE (
                    |        notification_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbNotificationCenterUnread (
                    |    notification_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |
                    |    UNIQUE (
                    |        notification_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbOwnerNotificationData (
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    unread_notifications_count TEXT,
                    |
                    |    UNIQUE (
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // dbSystemNotification also has its final shape, including the key that leaves
                // system_notification_id out.
                driver.execute(null, """
                    |CREATE TABLE dbSystemNotification (
                    |    system_notification_id TEXT NOT NULL,
                    |    notification_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    state TEXT,
                    |    tag TEXT,
                    |    update_date INTEGER NOT NULL,
                    |
                    |    UNIQUE (
                    |        notification_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Appends post_can_mark_comment_as_relevant; the rebuild in the next step copies it by
            // name.
            if (oldVersion <= 25 && newVersion > 25) {
                driver.execute(null, """
                    |ALTER TABLE dbPost
                    |    ADD post_can_mark_comment_as_relevant INTEGER
                """.trimMargin(), 0)
            }
            // Rebuilds dbPost to drop post_links, to carry post_status_Id's values under the name
            // post_status_id and to add post_link. As in the step for version 22, renaming dbPost
            // rewrites the FOREIGN KEY clauses of the tables that reference it, so the four tables
            // pointing at dbPost are rebuilt afterwards to name dbPost again.
            if (oldVersion <= 26 && newVersion > 26) {
                driver.execute(null, """
                    |ALTER TABLE dbPost RENAME TO dbPost_old
                """.trimMargin(), 0)
                // post_link and post_status_id are new names in this definition; post_can_share is
                // appended later by the step for version 51.
                driver.execute(null, """
                    |CREATE TABLE dbPost (
                    |    post_id TEXT NOT NULL,
                    |    post_can_delete INTEGER,
                    |    post_can_edit INTEGER,
                    |    post_comment_count INTEGER,
                    |    post_content TEXT,
                    |    post_event_end_date INTEGER,
                    |    post_event_start_date INTEGER,
                    |    post_excerpt TEXT,
                    |    post_files TEXT,
                    |    post_images TEXT,
                    |    post_attachment_count INTEGER NOT NULL,
                    |    post_has_score_voting_system INTEGER,
                    |    post_instance_name TEXT,
                    |    post_is_liked INTEGER,
                    |    post_is_question_answered INTEGER,
                    |    post_likes_count INTEGER,
                    |    post_score INTEGER,
                    |    post_status TEXT,
                    |    post_tag_legacy_ids TEXT,
                    |    post_title TEXT,
                    |    post_type TEXT,
                    |    post_url TEXT,
                    |    post_user_vote TEXT,
                    |    post_version INTEGER,
                    |    post_tag_legacy_details TEXT,
                    |    post_visible_in_communities_count INTEGER,
                    |    post_tags TEXT,
                    |    post_mentions TEXT,
                    |    post_mentions_details TEXT,
                    |    post_can_mark_comment_as_relevant INTEGER,
                    |    post_link TEXT,
                    |    post_status_id TEXT,
                    |
                    |    UNIQUE (post_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // post_link is absent from both lists, so every copied post has post_link null;
                // post_links is not read, so its values are discarded. post_status_id in the
                // SELECT reads the old post_status_Id column.
                driver.execute(null, """
                    |INSERT INTO dbPost (
                    |    post_id,
                    |    post_can_delete,
                    |    post_can_edit,
                    |    post_comment_count,
                    |    post_content,
                    |    post_event_end_date,
                    |    post_event_start_date,
                    |    post_excerpt,
                    |    post_files,
                    |    post_images,
                    |    post_attachment_count,
                    |    post_has_score_voting_system,
                    |    post_instance_name,
                    |    post_is_liked,
                    |    post_is_question_answered,
                    |    post_likes_count,
                    |    post_score,
                    |    post_status,
                    |    post_tag_legacy_ids,
                    |    post_title,
                    |    post_type,
                    |    post_url,
                    |    post_user_vote,
                    |    post_version,
                    |    post_tag_legacy_details,
                    |    post_visible_in_communities_count,
                    |    post_tags,
                    |    post_mentions,
                    |    post_mentions_details,
                    |    post_can_mark_comment_as_relevant,
                    |    post_status_id
                    |)  SELECT
                    |    post_id,
                    |    post_can_delete,
                    |    post_can_edit,
                    |    post_comment_count,
                    |    post_content,
                    |    post_event_end_date,
                    |    post_event_start_date,
                    |    post_excerpt,
                    |    post_files,
                    |    post_images,
                    |    post_attachment_count,
                    |    post_has_score_voting_system,
                    |    post_instance_name,
                    |    post_is_liked,
                    |    post_is_question_answered,
                    |    post_likes_count,
                    |    post_score,
                    |    post_status,
                    |    post_tag_legacy_ids,
                    |    post_title,
                    |    post_type,
                    |    post_url,
                    |    post_user_vote,
                    |    post_version,
                    |    post_tag_legacy_details,
                    |    post_visible_in_communities_count,
                    |    post_tags,
                    |    post_mentions,
                    |    post_mentions_details,
                    |    post_can_mark_comment_as_relevant,
                    |    post_status_id
                    |FROM dbPost_old
                """.trimMargin(), 0)
                // After this drop the child tables' rewritten FOREIGN KEY clauses name a table
                // that no longer exists until each is rebuilt below.
                driver.execute(null, """
                    |DROP TABLE dbPost_old
                """.trimMargin(), 0)
                // Pinned positions are rebuilt first; the copy keeps every row.
                driver.execute(null, """
                    |ALTER TABLE dbCommunityPinnedPostPosition RENAME TO dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                // Definition unchanged; rebuilt so its FOREIGN KEY on
                // communityPinnedPostPosition_post_id names dbPost again.
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPinnedPostPosition (
                    |    communityPinnedPostPosition_post_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_community_id TEXT NOT NULL,
                    |    communityPinnedPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPinnedPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPinnedPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPinnedPostPosition_community_id,
                    |        communityPinnedPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        communityPinnedPostPosition_community_id,
                    |        communityPinnedPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Rows copied unchanged; the constraints match the old table's, so none collapse.
                driver.execute(null, """
                    |INSERT INTO dbCommunityPinnedPostPosition (
                    |    communityPinnedPostPosition_post_id,
                    |    communityPinnedPostPosition_community_id,
                    |    communityPinnedPostPosition_position
                    |)  SELECT
                    |    communityPinnedPostPosition_post_id,
                    |    communityPinnedPostPosition_community_id,
                    |    communityPinnedPostPosition_position
                    |FROM dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityPinnedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbCommunityPostPosition RENAME TO dbCommunityPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbCommunityPostPosition (
                    |    communityPostPosition_post_id TEXT NOT NULL,
                    |    communityPostPosition_community_id TEXT NOT NULL,
                    |    communityPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(communityPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(communityPostPosition_community_id) REFERENCES dbCommunity(community_id),
                    |    UNIQUE (
                    |        communityPostPosition_community_id,
                    |        communityPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        communityPostPosition_community_id,
                    |        communityPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbCommunityPostPosition (
                    |    communityPostPosition_post_id,
                    |    communityPostPosition_community_id,
                    |    communityPostPosition_position
                    |)  SELECT
                    |    communityPostPosition_post_id,
                    |    communityPostPosition_community_id,
                    |    communityPostPosition_position
                    |FROM dbCommunityPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbCommunityPostPosition_old
                """.trimMargin(), 0)
                // dbFeedPostPosition references only dbPost and is rebuilt for that one clause.
                driver.execute(null, """
                    |ALTER TABLE dbFeedPostPosition RENAME TO dbFeedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbFeedPostPosition (
                    |    feedPostPosition_post_id TEXT NOT NULL,
                    |    feedPostPosition_position INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(feedPostPosition_post_id) REFERENCES dbPost(post_id),
                    |    UNIQUE (
                    |        feedPostPosition_position
                    |    ) ON CONFLICT REPLACE,
                    |    UNIQUE (
                    |        feedPostPosition_post_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbFeedPostPosition (
                    |    feedPostPosition_post_id,
                    |    feedPostPosition_position
                    |)  SELECT
                    |    feedPostPosition_post_id,
                    |    feedPostPosition_position
                    |FROM dbFeedPostPosition_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbFeedPostPosition_old
                """.trimMargin(), 0)
                // dbPostShare is rebuilt last; it references dbPost, dbCommunity and
                // dbUserProfile, and all three clauses are restated.
                driver.execute(null, """
                    |ALTER TABLE dbPostShare RENAME TO dbPostShare_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbPostShare (
                    |    postShare_post_id TEXT NOT NULL,
                    |    postShare_community_id TEXT NOT NULL,
                    |    postShare_author_id TEXT,
                    |    postShare_posted_at INTEGER,
                    |    postShare_pinned INTEGER NOT NULL,
                    |    postShare_origin INTEGER NOT NULL,
                    |
                    |    FOREIGN KEY(postShare_post_id) REFERENCES dbPost(post_id),
                    |    FOREIGN KEY(postShare_community_id) REFERENCES dbCommunity(community_id),
                    |    FOREIGN KEY(postShare_author_id) REFERENCES dbUserProfile(user_id),
                    |    UNIQUE (postShare_post_id, postShare_community_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbPostShare (
                    |    postShare_post_id,
                    |    postShare_community_id,
                    |    postShare_author_id,
                    |    postShare_posted_at,
                    |    postShare_pinned,
                    |    postShare_origin
                    |)  SELECT
                    |    postShare_post_id,
                    |    postShare_community_id,
                    |    postShare_author_id,
                    |    postShare_posted_at,
                    |    postShare_pinned,
                    |    postShare_origin
                    |FROM dbPostShare_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbPostShare_old
                """.trimMargin(), 0)
            }
            // Appends branding as nullable TEXT to dbMobileConfiguration.
            if (oldVersion <= 27 && newVersion > 27) {
                driver.execute(null, """
                    |ALTER TABLE dbMobileConfiguration
                    |    ADD branding TEXT
                """.trimMargin(), 0)
            }
            // Creates dbPlayVideo with playVideo_id as TEXT PRIMARY KEY and no ON CONFLICT clause,
            // so at this stage a plain INSERT of an id already stored fails instead of replacing.
            // playVideo_visibility is NOT NULL; the step for version 47 later removes it.
            if (oldVersion <= 28 && newVersion > 28) {
                // This table name lasts until the step for version 34, which moves its rows to
                // dbPlayVideoPreview.
                driver.execute(null, """
                    |CREATE TABLE dbPlayVideo (
                    |    playVideo_id TEXT PRIMARY KEY,
                    |    playVideo_author TEXT,
                    |    playVideo_create_date INTEGER NOT NULL,
                    |    playVideo_description TEXT,
                    |    playVideo_site_id TEXT NOT NULL,
                    |    playVideo_status TEXT NOT NULL,
                    |    playVideo_thumbnails TEXT NOT NULL,
                    |    playVideo_title TEXT NOT NULL,
                    |    playVideo_update_date INTEGER NOT NULL,
                    |    playVideo_view_count INTEGER NOT NULL,
                    |    playVideo_visibility TEXT NOT NULL
                    |)
                """.trimMargin(), 0)
            }
            // Appends community_has_secured_repository as nullable INTEGER.
            if (oldVersion <= 29 && newVersion > 29) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD COLUMN community_has_secured_repository INTEGER
                """.trimMargin(), 0)
            }
            // Creates dbCommunityFile in its final shape and dbFile without author, which the step
            // for version 32 appends.
            if (oldVersion <= 30 && newVersion > 30) {
                driver.execute(null, """
                    |CREATE TABLE dbCommunityFile(
                    |    file_id TEXT NOT NULL,
                    |    community_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    position INTEGER NOT NULL,
                    |
                    |    UNIQUE (
                    |        file_id,
                    |        community_id,
                    |        organization_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // dbFile and dbCommunityFile have no FOREIGN KEY between them; they share file_id
                // and organization_id by value only.
                driver.execute(null, """
                    |CREATE TABLE dbFile (
                    |    file_id TEXT NOT NULL,
                    |    name TEXT NOT NULL,
                    |    url TEXT NOT NULL,
                    |    source TEXT,
                    |    container_type TEXT,
                    |    date INTEGER NOT NULL,
                    |    size INTEGER,
                    |    mime_type TEXT,
                    |    organization_id TEXT NOT NULL,
                    |
                    |    UNIQUE (
                    |        file_id,
                    |        organization_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Appends community_navigation as nullable TEXT.
            if (oldVersion <= 31 && newVersion > 31) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD COLUMN community_navigation TEXT
                """.trimMargin(), 0)
            }
            // Appends author as nullable TEXT to dbFile.
            if (oldVersion <= 32 && newVersion > 32) {
                driver.execute(null, """
                    |ALTER TABLE dbFile
                    |    ADD COLUMN author TEXT
                """.trimMargin(), 0)
            }
            // Appends playVideo_chapters; the next step's rebuild does not copy it, so the column
            // and its values exist only between these two steps.
            if (oldVersion <= 33 && newVersion > 33) {
                driver.execute(null, """
                    |ALTER TABLE dbPlayVideo
                    |    ADD COLUMN playVideo_chapters TEXT
                """.trimMargin(), 0)
            }
            // Moves the video rows from dbPlayVideo to a table named dbPlayVideoPreview. The new
            // table has no playVideo_chapters, so those values go with dbPlayVideo_old when it is
            // dropped.
            if (oldVersion <= 34 && newVersion > 34) {
                driver.execute(null, """
                    |ALTER TABLE dbPlayVideo RENAME TO dbPlayVideo_old
                """.trimMargin(), 0)
                // dbPlayVideoPreview still has playVideo_visibility and no organization column;
                // both change in the steps for versions 40 and 47.
                driver.execute(null, """
                    |CREATE TABLE dbPlayVideoPreview (
                    |    playVideo_id TEXT PRIMARY KEY,
                    |    playVideo_author TEXT,
                    |    playVideo_create_date INTEGER NOT NULL,
                    |    playVideo_description TEXT,
                    |    playVideo_site_id TEXT NOT NULL,
                    |    playVideo_status TEXT NOT NULL,
                    |    playVideo_thumbnails TEXT NOT NULL,
                    |    playVideo_title TEXT NOT NULL,
                    |    playVideo_update_date INTEGER NOT NULL,
                    |    playVideo_view_count INTEGER NOT NULL,
                    |    playVideo_visibility TEXT NOT NULL
                    |)
                """.trimMargin(), 0)
                // Lists eleven columns on both sides, leaving out playVideo_chapters.
                driver.execute(null, """
                    |INSERT INTO dbPlayVideoPreview (
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_visibility
                    |)  SELECT
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_visibility
                    |FROM dbPlayVideo_old
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbPlayVideo_old
                """.trimMargin(), 0)
            }
            // Adds instance_slug to dbInstance and creates dbContent with dbContentView. The slug
            // is first added with a default so existing rows have a value, then the table is
            // rebuilt so the column is NOT NULL without a default, as in create().
            if (oldVersion <= 35 && newVersion > 35) {
                // SQLite rejects ALTER TABLE ADD of a NOT NULL column unless it has a non-null
                // default, so the DEFAULT here is what lets existing instance rows gain the
                // column; each of them takes the default value.
                driver.execute(null, """
                    |ALTER TABLE dbInstance
                    |    ADD COLUMN instance_slug TEXT NOT NULL DEFAULT ""
                """.trimMargin(), 0)
                // The rebuilt definition drops the DEFAULT, so from here on every insert must
                // supply instance_slug.
                driver.execute(null, """
                    |CREATE TABLE dbInstance_new (
                    |    instance_id TEXT NOT NULL,
                    |    instance_name TEXT NOT NULL,
                    |    instance_slug TEXT NOT NULL,
                    |
                    |    UNIQUE (instance_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies every instance with the slug it received above.
                driver.execute(null, """
                    |INSERT INTO dbInstance_new (
                    |    instance_id,
                    |    instance_name,
                    |    instance_slug
                    |) SELECT
                    |    instance_id,
                    |    instance_name,
                    |    instance_slug
                    |FROM dbInstance
                """.trimMargin(), 0)
                // This step drops the old table first and renames the new one into place, the
                // reverse of the rename-aside order used earlier. Renaming dbInstance_new only
                // rewrites references to dbInstance_new, and none exist, so the FOREIGN KEY in
                // dbCommunity that names dbInstance stays as written and resolves to the new
                // table.
                driver.execute(null, """
                    |DROP TABLE dbInstance
                """.trimMargin(), 0)
                // After this rename the table carries the name that the FOREIGN KEY clauses of
                // dbCommunity and of dbContent, created next, use.
                driver.execute(null, """
                    |ALTER TABLE dbInstance_new RENAME TO dbInstance
                """.trimMargin(), 0)
                // First dbContent, without the flag, thumbnail, like and reaction columns that
                // later steps add through rebuilds or ALTER TABLE.
                driver.execute(null, """
                    |CREATE TABLE dbContent (
                    |    content_id TEXT NOT NULL,
                    |    content_author_id TEXT,
                    |    content_has_author INTEGER NOT NULL,
                    |    content_comments_count INTEGER NOT NULL,
                    |    content_type TEXT NOT NULL,
                    |    content_url TEXT,
                    |    content_has_comment_enabled INTEGER NOT NULL,
                    |    content_instance_id TEXT NOT NULL,
                    |    content_has_user_liked INTEGER NOT NULL,
                    |    content_likes_count INTEGER NOT NULL,
                    |    content_publication_date INTEGER,
                    |    content_is_shareable INTEGER NOT NULL,
                    |    content_writer_id TEXT,
                    |    content_title TEXT NOT NULL,
                    |    content_excerpt TEXT,
                    |    content_external_link TEXT,
                    |    content_tags_legacy TEXT,
                    |
                    |    FOREIGN KEY(content_instance_id) REFERENCES dbInstance(instance_id),
                    |    FOREIGN KEY(content_author_id) REFERENCES dbUserProfile(user_id),
                    |    FOREIGN KEY(content_writer_id) REFERENCES dbUserProfile(user_id),
                    |    UNIQUE (content_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // First dbContentView. It selects dbInstance.instance_slug, so it has to run after
                // the slug column exists, which the statements above of this step ensure.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_author_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
            }
            // Creates dbComment and dbCommentView. dbComment here already has
            // comment_internal_flag_to_delete with DEFAULT 0 and lacks the two reaction columns
            // that the step for version 60 appends.
            if (oldVersion <= 36 && newVersion > 36) {
                driver.execute(null, """
                    |CREATE TABLE dbComment (
                    |    comment_id TEXT NOT NULL,
                    |    comment_commentable_entity_type TEXT NOT NULL,
                    |    comment_commentable_entity_id TEXT NOT NULL,
                    |    comment_parent_id TEXT,
                    |    comment_has_comment_enabled INTEGER NOT NULL,
                    |    comment_comments_count INTEGER NOT NULL,
                    |    comment_has_user_liked INTEGER NOT NULL,
                    |    comment_likes_count INTEGER NOT NULL,
                    |    comment_files TEXT,
                    |    comment_images TEXT,
                    |    comment_link TEXT,
                    |    comment_author_id TEXT,
                    |    comment_can_edit INTEGER NOT NULL,
                    |    comment_can_hide INTEGER NOT NULL,
                    |    comment_status TEXT,
                    |    comment_is_marked_as_relevant INTEGER NOT NULL,
                    |    comment_created_at INTEGER,
                    |    comment_instance_id TEXT NOT NULL,
                    |    comment_mentions TEXT,
                    |    comment_mentions_details TEXT,
                    |    comment_is_sub_comment INTEGER NOT NULL,
                    |    comment_text TEXT,
                    |    comment_internal_flag_to_delete INTEGER DEFAULT 0,
                    |
                    |    FOREIGN KEY(comment_author_id) REFERENCES dbUserProfile(user_id),
                    |    UNIQUE (comment_id, comment_commentable_entity_type, comment_commentable_entity_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // The view lists dbComment columns by name, so later steps that add a column to
                // dbComment also drop and recreate this view to expose it.
                driver.execute(null, """
                    |CREATE VIEW dbCommentView AS SELECT
                    |    dbComment.comment_id,
                    |    dbComment.comment_commentable_entity_type,
                    |    dbComment.comment_commentable_entity_id,
                    |    dbComment.comment_parent_id,
                    |    dbComment.comment_has_comment_enabled,
                    |    dbComment.comment_comments_count,
                    |    dbComment.comment_has_user_liked,
                    |    dbComment.comment_likes_count,
                    |    dbComment.comment_files,
                    |    dbComment.comment_images,
                    |    dbComment.comment_link,
                    |    dbComment.comment_author_id,
                    |    dbComment.comment_can_edit,
                    |    dbComment.comment_can_hide,
                    |    dbComment.comment_status,
                    |    dbComment.comment_is_marked_as_relevant,
                    |    dbComment.comment_created_at,
                    |    dbComment.comment_instance_id,
                    |    dbComment.comment_mentions,
                    |    dbComment.comment_mentions_details,
                    |    dbComment.comment_is_sub_comment,
                    |    dbComment.comment_text,
                    |
                    |    AUTHOR.userSimple_organization_id AS comment_author_organization_id,
                    |    AUTHOR.userSimple_email AS comment_author_email,
                    |    AUTHOR.userSimple_full_name AS comment_author_full_name,
                    |    AUTHOR.userSimple_first_name AS comment_author_first_name,
                    |    AUTHOR.userSimple_last_name AS comment_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS comment_author_profile_picture_url
                    |
                    |    FROM dbComment
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbComment.comment_author_id = AUTHOR.userSimple_user_id
                """.trimMargin(), 0)
            }
            // Creates the two history tables in their final shape.
            if (oldVersion <= 37 && newVersion > 37) {
                driver.execute(null, """
                    |CREATE TABLE dbHistoryEntry (
                    |    resource_item_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    id TEXT NOT NULL,
                    |    consultation_date INTEGER NOT NULL,
                    |    resource_item_type TEXT,
                    |    additional_data TEXT,
                    |
                    |    UNIQUE (
                    |        resource_item_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // dbHistoryCenterRecent stores only key triples; nothing in the schema links it to
                // dbHistoryEntry.
                driver.execute(null, """
                    |CREATE TABLE dbHistoryCenterRecent (
                    |    entry_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |
                    |    UNIQUE (
                    |        entry_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Creates dbRaltaVanData in its final shape.
            if (oldVersion <= 38 && newVersion > 38) {
                driver.execute(null, """
                    |CREATE TABLE dbRaltaVanData (
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    has_pending_reports INTEGER,
                    |
                    |    UNIQUE (
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Appends action_count to dbNotification; the rebuilds in the steps for versions 54,
            // 55 and 58 copy it by name.
            if (oldVersion <= 39 && newVersion > 39) {
                driver.execute(null, """
                    |ALTER TABLE dbNotification
                    |    ADD COLUMN action_count INTEGER
                """.trimMargin(), 0)
            }
            // Creates dbGalleryVideo and gives dbPlayVideoPreview an organization column plus a
            // UNIQUE (playVideo_id, playVideo_organization_id) constraint.
            if (oldVersion <= 40 && newVersion > 40) {
                // Created in its final shape: one row per (video, site, organization).
                driver.execute(null, """
                    |CREATE TABLE dbGalleryVideo(
                    |    video_id TEXT NOT NULL,
                    |    site_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    position INTEGER NOT NULL,
                    |
                    |    UNIQUE (
                    |        video_id,
                    |        site_id,
                    |        organization_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Added first so the SELECT below can name the column; every existing row gets
                // null.
                driver.execute(null, """
                    |ALTER TABLE dbPlayVideoPreview
                    |    ADD COLUMN playVideo_organization_id TEXT
                """.trimMargin(), 0)
                // Same columns as before plus playVideo_organization_id, with the new UNIQUE pair;
                // playVideo_id stays the PRIMARY KEY.
                driver.execute(null, """
                    |CREATE TABLE dbPlayVideoPreview_new (
                    |    playVideo_id TEXT PRIMARY KEY,
                    |    playVideo_author TEXT,
                    |    playVideo_create_date INTEGER NOT NULL,
                    |    playVideo_description TEXT,
                    |    playVideo_site_id TEXT NOT NULL,
                    |    playVideo_status TEXT NOT NULL,
                    |    playVideo_thumbnails TEXT NOT NULL,
                    |    playVideo_title TEXT NOT NULL,
                    |    playVideo_update_date INTEGER NOT NULL,
                    |    playVideo_view_count INTEGER NOT NULL,
                    |    playVideo_visibility TEXT NOT NULL,
                    |    playVideo_organization_id TEXT,
                    |
                    |    UNIQUE (
                    |        playVideo_id,
                    |        playVideo_organization_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Every copied row has a null organization id, and SQLite treats nulls as distinct
                // in UNIQUE constraints, so the new pair causes no replacement during this copy.
                driver.execute(null, """
                    |INSERT INTO dbPlayVideoPreview_new (
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_visibility,
                    |    playVideo_organization_id
                    |) SELECT
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_visibility,
                    |    playVideo_organization_id
                    |FROM dbPlayVideoPreview
                """.trimMargin(), 0)
                // The old table is dropped and the new one renamed into place; no other table
                // references dbPlayVideoPreview, so no foreign key needs restating.
                driver.execute(null, """
                    |DROP TABLE dbPlayVideoPreview
                """.trimMargin(), 0)
                // After the rename the table has the UNIQUE pair that create() declares.
                driver.execute(null, """
                    |ALTER TABLE dbPlayVideoPreview_new RENAME TO dbPlayVideoPreview
                """.trimMargin(), 0)
            }
            // Adds playVideo_duration as INTEGER NOT NULL by rebuilding dbPlayVideoPreview instead
            // of using ALTER TABLE ADD.
            if (oldVersion <= 41 && newVersion > 41) {
                // Declares playVideo_duration after playVideo_organization_id and still keeps
                // playVideo_visibility, which the step for version 47 removes.
                driver.execute(null, """
                    |CREATE TABLE dbPlayVideoPreview_new (
                    |    playVideo_id TEXT PRIMARY KEY,
                    |    playVideo_author TEXT,
                    |    playVideo_create_date INTEGER NOT NULL,
                    |    playVideo_description TEXT,
                    |    playVideo_site_id TEXT NOT NULL,
                    |    playVideo_status TEXT NOT NULL,
                    |    playVideo_thumbnails TEXT NOT NULL,
                    |    playVideo_title TEXT NOT NULL,
                    |    playVideo_update_date INTEGER NOT NULL,
                    |    playVideo_view_count INTEGER NOT NULL,
                    |    playVideo_visibility TEXT NOT NULL,
                    |    playVideo_organization_id TEXT,
                    |    playVideo_duration INTEGER NOT NULL,
                    |
                    |    UNIQUE (
                    |        playVideo_id,
                    |        playVideo_organization_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // The new column has no default, so the SELECT supplies the literal 0 for it;
                // every video that existed before this step reads a duration of 0 until it is
                // written again.
                driver.execute(null, """
                    |INSERT INTO dbPlayVideoPreview_new (
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_visibility,
                    |    playVideo_organization_id,
                    |    playVideo_duration
                    |) SELECT
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_visibility,
                    |    playVideo_organization_id,
                    |    0
                    |FROM dbPlayVideoPreview
                """.trimMargin(), 0)
                // Drop, then rename the rebuilt table into place.
                driver.execute(null, """
                    |DROP TABLE dbPlayVideoPreview
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbPlayVideoPreview_new RENAME TO dbPlayVideoPreview
                """.trimMargin(), 0)
            }
            // Adds content_can_mark_relevant to dbContent and comment_parent_status to dbComment,
            // recreating both views around the changes.
            if (oldVersion <= 42 && newVersion > 42) {
                // The DEFAULT 0 lets SQLite add a NOT NULL column to existing rows, each of which
                // gets 0, and makes the column readable by the copy below.
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD COLUMN content_can_mark_relevant INTEGER NOT NULL DEFAULT 0
                """.trimMargin(), 0)
                // The rebuilt table places content_can_mark_relevant right after
                // content_has_comment_enabled and declares it without a default, so later inserts
                // must supply it; ALTER TABLE ADD alone would leave it last and keep the default.
                // The step for version 48 later puts content_can_comment between these two
                // columns.
                driver.execute(null, """
                    |CREATE TABLE dbContent_new (
                    |   content_id TEXT NOT NULL,
                    |   content_author_id TEXT,
                    |   content_has_author INTEGER NOT NULL,
                    |   content_comments_count INTEGER NOT NULL,
                    |   content_type TEXT NOT NULL,
                    |   content_url TEXT,
                    |   content_has_comment_enabled INTEGER NOT NULL,
                    |   content_can_mark_relevant INTEGER NOT NULL,
                    |   content_instance_id TEXT NOT NULL,
                    |   content_has_user_liked INTEGER NOT NULL,
                    |   content_likes_count INTEGER NOT NULL,
                    |   content_publication_date INTEGER,
                    |   content_is_shareable INTEGER NOT NULL,
                    |   content_writer_id TEXT,
                    |   content_title TEXT NOT NULL,
                    |   content_excerpt TEXT,
                    |   content_external_link TEXT,
                    |   content_tags_legacy TEXT,
                    |
                    |   FOREIGN KEY(content_instance_id) REFERENCES dbInstance(instance_id),
                    |   FOREIGN KEY(content_author_id) REFERENCES dbUserProfile(user_id),
                    |   FOREIGN KEY(content_writer_id) REFERENCES dbUserProfile(user_id),
                    |   UNIQUE (content_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies each row, including the 0 it received above.
                driver.execute(null, """
                    |INSERT INTO dbContent_new (
                    |    content_id,
                    |    content_author_id,
                    |    content_has_author,
                    |    content_comments_count,
                    |    content_type,
                    |    content_url,
                    |    content_has_comment_enabled,
                    |    content_can_mark_relevant,
                    |    content_instance_id,
                    |    content_has_user_liked,
                    |    content_likes_count,
                    |    content_publication_date,
                    |    content_is_shareable,
                    |    content_writer_id,
                    |    content_title,
                    |    content_excerpt,
                    |    content_external_link,
                    |    content_tags_legacy
                    |) SELECT
                    |    content_id,
                    |    content_author_id,
                    |    content_has_author,
                    |    content_comments_count,
                    |    content_type,
                    |    content_url,
                    |    content_has_comment_enabled,
                    |    content_can_mark_relevant,
                    |    content_instance_id,
                    |    content_has_user_liked,
                    |    content_likes_count,
                    |    content_publication_date,
                    |    content_is_shareable,
                    |    content_writer_id,
                    |    content_title,
                    |    content_excerpt,
                    |    content_external_link,
                    |    content_tags_legacy
                    |FROM dbContent
                """.trimMargin(), 0)
                // Dropping the view before its table means no view names a table that no longer
                // exists while dbContent_new is renamed into place; the view is recreated right
                // after.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbContentView
                """.trimMargin(), 0)
                // The old dbContent goes only after its rows are copied and its view is gone.
                driver.execute(null, """
                    |DROP TABLE dbContent
                """.trimMargin(), 0)
                // The new table takes the name dbContent, so the FOREIGN KEY clauses it declares
                // need no change.
                driver.execute(null, """
                    |ALTER TABLE dbContent_new RENAME TO dbContent
                """.trimMargin(), 0)
                // Recreated with content_can_mark_relevant in its column list.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_can_mark_relevant,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_author_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
                // The comment view is dropped before dbComment changes and recreated after, so it
                // exposes the new column.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbCommentView
                """.trimMargin(), 0)
                // Appends comment_parent_status as nullable TEXT; the step for version 44 removes
                // it again by rebuilding dbComment.
                driver.execute(null, """
                    |ALTER TABLE dbComment
                    |    ADD COLUMN comment_parent_status TEXT
                """.trimMargin(), 0)
                // This view adds comment_parent_status after comment_status; the one recreated in
                // the step for version 44 no longer has it.
                driver.execute(null, """
                    |CREATE VIEW dbCommentView AS SELECT
                    |    dbComment.comment_id,
                    |    dbComment.comment_commentable_entity_type,
                    |    dbComment.comment_commentable_entity_id,
                    |    dbComment.comment_parent_id,
                    |    dbComment.comment_has_comment_enabled,
                    |    dbComment.comment_comments_count,
                    |    dbComment.comment_has_user_liked,
                    |    dbComment.comment_likes_count,
                    |    dbComment.comment_files,
                    |    dbComment.comment_images,
                    |    dbComment.comment_link,
                    |    dbComment.comment_author_id,
                    |    dbComment.comment_can_edit,
                    |    dbComment.comment_can_hide,
                    |    dbComment.comment_status,
                    |    dbComment.comment_parent_status,
                    |    dbComment.comment_is_marked_as_relevant,
                    |    dbComment.comment_created_at,
                    |    dbComment.comment_instance_id,
                    |    dbComment.comment_mentions,
                    |    dbComment.comment_mentions_details,
                    |    dbComment.comment_is_sub_comment,
                    |    dbComment.comment_text,
                    |
                    |    AUTHOR.userSimple_organization_id AS comment_author_organization_id,
                    |    AUTHOR.userSimple_email AS comment_author_email,
                    |    AUTHOR.userSimple_full_name AS comment_author_full_name,
                    |    AUTHOR.userSimple_first_name AS comment_author_first_name,
                    |    AUTHOR.userSimple_last_name AS comment_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS comment_author_profile_picture_url
                    |
                    |    FROM dbComment
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbComment.comment_author_id = AUTHOR.userSimple_user_id
                """.trimMargin(), 0)
            }
            // Creates dbDeepLinkConfiguration without android_package_name and label; the step for
            // version 61 appends them.
            if (oldVersion <= 43 && newVersion > 43) {
                driver.execute(null, """
                    |CREATE TABLE dbDeepLinkConfiguration (
                    |    organization_id TEXT NOT NULL,
                    |    default_social_tag_thumbnail TEXT NOT NULL,
                    |    custom_domain TEXT NOT NULL,
                    |    android_store_url TEXT NOT NULL,
                    |    ios_store_url TEXT,
                    |    ios_bundle_id TEXT,
                    |
                    |    UNIQUE (organization_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // Rebuilds dbComment with the column list of the step for version 36, so
            // comment_parent_status, added in the step for version 42, is removed along with its
            // values. The view is dropped first and recreated afterwards without that column.
            if (oldVersion <= 44 && newVersion > 44) {
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbCommentView
                """.trimMargin(), 0)
                // Same definition as in the step for version 36; the reaction columns come later.
                driver.execute(null, """
                    |CREATE TABLE dbComment_new (
                    |    comment_id TEXT NOT NULL,
                    |    comment_commentable_entity_type TEXT NOT NULL,
                    |    comment_commentable_entity_id TEXT NOT NULL,
                    |    comment_parent_id TEXT,
                    |    comment_has_comment_enabled INTEGER NOT NULL,
                    |    comment_comments_count INTEGER NOT NULL,
                    |    comment_has_user_liked INTEGER NOT NULL,
                    |    comment_likes_count INTEGER NOT NULL,
                    |    comment_files TEXT,
                    |    comment_images TEXT,
                    |    comment_link TEXT,
                    |    comment_author_id TEXT,
                    |    comment_can_edit INTEGER NOT NULL,
                    |    comment_can_hide INTEGER NOT NULL,
                    |    comment_status TEXT,
                    |    comment_is_marked_as_relevant INTEGER NOT NULL,
                    |    comment_created_at INTEGER,
                    |    comment_instance_id TEXT NOT NULL,
                    |    comment_mentions TEXT,
                    |    comment_mentions_details TEXT,
                    |    comment_is_sub_comment INTEGER NOT NULL,
                    |    comment_text TEXT,
                    |    comment_internal_flag_to_delete INTEGER DEFAULT 0,
                    |
                    |    FOREIGN KEY(comment_author_id) REFERENCES dbUserProfile(user_id),
                    |    UNIQUE (comment_id, comment_commentable_entity_type, comment_commentable_entity_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies every column except comment_parent_status, including
                // comment_internal_flag_to_delete.
                driver.execute(null, """
                    |INSERT INTO dbComment_new (
                    |    comment_id,
                    |    comment_commentable_entity_type,
                    |    comment_commentable_entity_id,
                    |    comment_parent_id,
                    |    comment_has_comment_enabled,
                    |    comment_comments_count,
                    |    comment_has_user_liked,
                    |    comment_likes_count,
                    |    comment_files,
                    |    comment_images,
                    |    comment_link,
                    |    comment_author_id,
                    |    comment_can_edit,
                    |    comment_can_hide,
                    |    comment_status,
                    |    comment_is_marked_as_relevant,
                    |    comment_created_at,
                    |    comment_instance_id,
                    |    comment_mentions,
                    |    comment_mentions_details,
                    |    comment_is_sub_comment,
                    |    comment_text,
                    |    comment_internal_flag_to_delete
                    |) SELECT
                    |    comment_id,
                    |    comment_commentable_entity_type,
                    |    comment_commentable_entity_id,
                    |    comment_parent_id,
                    |    comment_has_comment_enabled,
                    |    comment_comments_count,
                    |    comment_has_user_liked,
                    |    comment_likes_count,
                    |    comment_files,
                    |    comment_images,
                    |    comment_link,
                    |    comment_author_id,
                    |    comment_can_edit,
                    |    comment_can_hide,
                    |    comment_status,
                    |    comment_is_marked_as_relevant,
                    |    comment_created_at,
                    |    comment_instance_id,
                    |    comment_mentions,
                    |    comment_mentions_details,
                    |    comment_is_sub_comment,
                    |    comment_text,
                    |    comment_internal_flag_to_delete
                    |FROM dbComment
                """.trimMargin(), 0)
                // Old table dropped, new one renamed in: no table points at dbComment, so no
                // FOREIGN KEY needs restating.
                driver.execute(null, """
                    |DROP TABLE dbComment
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbComment_new RENAME TO dbComment
                """.trimMargin(), 0)
                // Recreated over the rebuilt table, without comment_parent_status.
                driver.execute(null, """
                    |CREATE VIEW dbCommentView AS SELECT
                    |    dbComment.comment_id,
                    |    dbComment.comment_commentable_entity_type,
                    |    dbComment.comment_commentable_entity_id,
                    |    dbComment.comment_parent_id,
                    |    dbComment.comment_has_comment_enabled,
                    |    dbComment.comment_comments_count,
                    |    dbComment.comment_has_user_liked,
                    |    dbComment.comment_likes_count,
                    |    dbComment.comment_files,
                    |    dbComment.comment_images,
                    |    dbComment.comment_link,
                    |    dbComment.comment_author_id,
                    |    dbComment.comment_can_edit,
                    |    dbComment.comment_can_hide,
                    |    dbComment.comment_status,
                    |    dbComment.comment_is_marked_as_relevant,
                    |    dbComment.comment_created_at,
                    |    dbComment.comment_instance_id,
                    |    dbComment.comment_mentions,
                    |    dbComment.comment_mentions_details,
                    |    dbComment.comment_is_sub_comment,
                    |    dbComment.comment_text,
                    |
                    |    AUTHOR.userSimple_organization_id AS comment_author_organization_id,
                    |    AUTHOR.userSimple_email AS comment_author_email,
                    |    AUTHOR.userSimple_full_name AS comment_author_full_name,
                    |    AUTHOR.userSimple_first_name AS comment_author_first_name,
                    |    AUTHOR.userSimple_last_name AS comment_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS comment_author_profile_picture_url
                    |
                    |    FROM dbComment
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbComment.comment_author_id = AUTHOR.userSimple_user_id
                """.trimMargin(), 0)
            }
            // Adds content_has_publication_date with the same add, rebuild and view sequence as
            // the step for version 42: existing rows get 0, and the rebuilt table has the column
            // right after content_has_author with no default.
            if (oldVersion <= 45 && newVersion > 45) {
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD COLUMN content_has_publication_date INTEGER NOT NULL DEFAULT 0
                """.trimMargin(), 0)
                // Places content_has_publication_date right after content_has_author, where
                // create() declares it.
                driver.execute(null, """
                    |CREATE TABLE dbContent_new (
                    |   content_id TEXT NOT NULL,
                    |   content_author_id TEXT,
                    |   content_has_author INTEGER NOT NULL,
                    |   content_has_publication_date INTEGER NOT NULL,
                    |   content_comments_count INTEGER NOT NULL,
                    |   content_type TEXT NOT NULL,
                    |   content_url TEXT,
                    |   content_has_comment_enabled INTEGER NOT NULL,
                    |   content_can_mark_relevant INTEGER NOT NULL,
                    |   content_instance_id TEXT NOT NULL,
                    |   content_has_user_liked INTEGER NOT NULL,
                    |   content_likes_count INTEGER NOT NULL,
                    |   content_publication_date INTEGER,
                    |   content_is_shareable INTEGER NOT NULL,
                    |   content_writer_id TEXT,
                    |   content_title TEXT NOT NULL,
                    |   content_excerpt TEXT,
                    |   content_external_link TEXT,
                    |   content_tags_legacy TEXT,
                    |
                    |   FOREIGN KEY(content_instance_id) REFERENCES dbInstance(instance_id),
                    |   FOREIGN KEY(content_author_id) REFERENCES dbUserProfile(user_id),
                    |   FOREIGN KEY(content_writer_id) REFERENCES dbUserProfile(user_id),
                    |   UNIQUE (content_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies the 0 written by the ALTER TABLE above along with every other column.
                driver.execute(null, """
                    |INSERT INTO dbContent_new (
                    |    content_id,
                    |    content_author_id,
                    |    content_has_author,
                    |    content_has_publication_date,
                    |    content_comments_count,
                    |    content_type,
                    |    content_url,
                    |    content_has_comment_enabled,
                    |    content_can_mark_relevant,
                    |    content_instance_id,
                    |    content_has_user_liked,
                    |    content_likes_count,
                    |    content_publication_date,
                    |    content_is_shareable,
                    |    content_writer_id,
                    |    content_title,
                    |    content_excerpt,
                    |    content_external_link,
                    |    content_tags_legacy
                    |) SELECT
                    |    content_id,
                    |    content_author_id,
                    |    content_has_author,
                    |    content_has_publication_date,
                    |    content_comments_count,
                    |    content_type,
                    |    content_url,
                    |    content_has_comment_enabled,
                    |    content_can_mark_relevant,
                    |    content_instance_id,
                    |    content_has_user_liked,
                    |    content_likes_count,
                    |    content_publication_date,
                    |    content_is_shareable,
                    |    content_writer_id,
                    |    content_title,
                    |    content_excerpt,
                    |    content_external_link,
                    |    content_tags_legacy
                    |FROM dbContent
                """.trimMargin(), 0)
                // The view is dropped before dbContent so that the rename below does not meet a
                // view naming a table that is gone.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbContentView
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbContent
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbContent_new RENAME TO dbContent
                """.trimMargin(), 0)
                // Recreated with content_has_publication_date in its column list.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_has_publication_date,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_can_mark_relevant,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_author_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
            }
            // Creates the two saved item tables in their final shape.
            if (oldVersion <= 46 && newVersion > 46) {
                driver.execute(null, """
                    |CREATE TABLE dbSavedItemEntry (
                    |    resource_item_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    id TEXT NOT NULL,
                    |    consultation_date INTEGER NOT NULL,
                    |    resource_item_type TEXT,
                    |    additional_data TEXT,
                    |    UNIQUE (
                    |        resource_item_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |CREATE TABLE dbSavedItem (
                    |    entry_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |
                    |    UNIQUE (
                    |        entry_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
            }
            // dbPlayVideoPreview is rebuilt without playVideo_visibility, so that column is
            // removed. playVideo_duration keeps the value stored on each copied row.
            if (oldVersion <= 47 && newVersion > 47) {
                // Final dbPlayVideoPreview definition, identical to the one in create().
                driver.execute(null, """
                    |CREATE TABLE dbPlayVideoPreview_new (
                    |    playVideo_id TEXT PRIMARY KEY,
                    |    playVideo_author TEXT,
                    |    playVideo_create_date INTEGER NOT NULL,
                    |    playVideo_description TEXT,
                    |    playVideo_site_id TEXT NOT NULL,
                    |    playVideo_status TEXT NOT NULL,
                    |    playVideo_thumbnails TEXT NOT NULL,
                    |    playVideo_title TEXT NOT NULL,
                    |    playVideo_update_date INTEGER NOT NULL,
                    |    playVideo_view_count INTEGER NOT NULL,
                    |    playVideo_organization_id TEXT,
                    |    playVideo_duration INTEGER NOT NULL,
                    |
                    |    UNIQUE (
                    |        playVideo_id,
                    |        playVideo_organization_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // playVideo_visibility appears in neither list, so it is not copied.
                driver.execute(null, """
                    |INSERT INTO dbPlayVideoPreview_new (
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_organization_id,
                    |    playVideo_duration
                    |) SELECT
                    |    playVideo_id,
                    |    playVideo_author,
                    |    playVideo_create_date,
                    |    playVideo_description,
                    |    playVideo_site_id,
                    |    playVideo_status,
                    |    playVideo_thumbnails,
                    |    playVideo_title,
                    |    playVideo_update_date,
                    |    playVideo_view_count,
                    |    playVideo_organization_id,
                    |    playVideo_duration
                    |FROM dbPlayVideoPreview
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbPlayVideoPreview
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbPlayVideoPreview_new RENAME TO dbPlayVideoPreview
                """.trimMargin(), 0)
            }
            // Adds content_can_comment by the same add, rebuild and view sequence; existing rows
            // get 0, and the rebuilt column sits right after content_has_comment_enabled with no
            // default.
            if (oldVersion <= 48 && newVersion > 48) {
                // Existing rows get 0 from the default; the rebuild below then moves the column
                // into place.
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD COLUMN content_can_comment INTEGER NOT NULL DEFAULT 0
                """.trimMargin(), 0)
                // Same definition as in the step for version 45, plus content_can_comment.
                driver.execute(null, """
                    |CREATE TABLE dbContent_new (
                    |   content_id TEXT NOT NULL,
                    |   content_author_id TEXT,
                    |   content_has_author INTEGER NOT NULL,
                    |   content_has_publication_date INTEGER NOT NULL,
                    |   content_comments_count INTEGER NOT NULL,
                    |   content_type TEXT NOT NULL,
                    |   content_url TEXT,
                    |   content_has_comment_enabled INTEGER NOT NULL,
                    |   content_can_comment INTEGER NOT NULL,
                    |   content_can_mark_relevant INTEGER NOT NULL,
                    |   content_instance_id TEXT NOT NULL,
                    |   content_has_user_liked INTEGER NOT NULL,
                    |   content_likes_count INTEGER NOT NULL,
                    |   content_publication_date INTEGER,
                    |   content_is_shareable INTEGER NOT NULL,
                    |   content_writer_id TEXT,
                    |   content_title TEXT NOT NULL,
                    |   content_excerpt TEXT,
                    |   content_external_link TEXT,
                    |   content_tags_legacy TEXT,
                    |
                    |   FOREIGN KEY(content_instance_id) REFERENCES dbInstance(instance_id),
                    |   FOREIGN KEY(content_author_id) REFERENCES dbUserProfile(user_id),
                    |   FOREIGN KEY(content_writer_id) REFERENCES dbUserProfile(user_id),
                    |   UNIQUE (content_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Every column of the rebuilt table is listed on both sides, so no value is lost;
                // only the column order and the default change.
                driver.execute(null, """
                    |INSERT INTO dbContent_new (
                    |    content_id,
                    |    content_author_id,
                    |    content_has_author,
                    |    content_has_publication_date,
                    |    content_comments_count,
                    |    content_type,
                    |    content_url,
                    |    content_has_comment_enabled,
                    |    content_can_comment,
                    |    content_can_mark_relevant,
                    |    content_instance_id,
                    |    content_has_user_liked,
                    |    content_likes_count,
                    |    content_publication_date,
                    |    content_is_shareable,
                    |    content_writer_id,
                    |    content_title,
                    |    content_excerpt,
                    |    content_external_link,
                    |    content_tags_legacy
                    |) SELECT
                    |    content_id,
                    |    content_author_id,
                    |    content_has_author,
                    |    content_has_publication_date,
                    |    content_comments_count,
                    |    content_type,
                    |    content_url,
                    |    content_has_comment_enabled,
                    |    content_can_comment,
                    |    content_can_mark_relevant,
                    |    content_instance_id,
                    |    content_has_user_liked,
                    |    content_likes_count,
                    |    content_publication_date,
                    |    content_is_shareable,
                    |    content_writer_id,
                    |    content_title,
                    |    content_excerpt,
                    |    content_external_link,
                    |    content_tags_legacy
                    |FROM dbContent
                """.trimMargin(), 0)
                // View dropped before the table it reads, as in the earlier content rebuilds.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbContentView
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbContent
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbContent_new RENAME TO dbContent
                """.trimMargin(), 0)
                // Recreated with content_can_comment.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_has_publication_date,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_can_comment,
                    |    dbContent.content_can_mark_relevant,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_author_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
            }
            // Adds content_thumbnail_url and content_media_thumbnail with plain ALTER TABLE ADD,
            // which appends them after content_tags_legacy; that end position is where create()
            // has them, so no rebuild is needed.
            if (oldVersion <= 49 && newVersion > 49) {
                // The view lists columns by name and would not show the new ones, so it is dropped
                // here and recreated once the two columns exist.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbContentView
                """.trimMargin(), 0)
                // Appended as nullable TEXT; existing rows read null.
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD COLUMN content_thumbnail_url TEXT
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD COLUMN content_media_thumbnail TEXT
                """.trimMargin(), 0)
                // Recreated with the two thumbnail columns.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_has_publication_date,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_can_comment,
                    |    dbContent.content_can_mark_relevant,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |    dbContent.content_thumbnail_url,
                    |    dbContent.content_media_thumbnail,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_author_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
            }
            // Only recreates dbContentView; the table is unchanged. The WRITER alias here joins on
            // content_writer_id, the same join create() uses.
            if (oldVersion <= 50 && newVersion > 50) {
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbContentView
                """.trimMargin(), 0)
                // Same select list as the view built in the step for version 49.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_has_publication_date,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_can_comment,
                    |    dbContent.content_can_mark_relevant,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |    dbContent.content_thumbnail_url,
                    |    dbContent.content_media_thumbnail,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_writer_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
            }
            // Appends post_can_share as nullable INTEGER; it is the last column of dbPost in
            // create() as well.
            if (oldVersion <= 51 && newVersion > 51) {
                driver.execute(null, """
                    |ALTER TABLE dbPost
                    |    ADD post_can_share INTEGER
                """.trimMargin(), 0)
            }
            // Appends directory_id as nullable TEXT to dbUserProfile. dbUserSimpleView does not
            // select it, so the view is left as it is.
            if (oldVersion <= 52 && newVersion > 52) {
                driver.execute(null, """
                    |ALTER TABLE dbUserProfile
                    |    ADD directory_id TEXT
                """.trimMargin(), 0)
            }
            // Appends community_rendering_type; dbCommunitySimpleView does not select it, so that
            // view is not recreated.
            if (oldVersion <= 53 && newVersion > 53) {
                driver.execute(null, """
                    |ALTER TABLE dbCommunity
                    |    ADD community_rendering_type TEXT
                """.trimMargin(), 0)
            }
            // Adds event and article to dbNotification, then rebuilds the table so they sit after
            // post, as in create(), since ALTER TABLE ADD places them after action_count.
            if (oldVersion <= 54 && newVersion > 54) {
                // Added first so the copy below can select the two columns; existing rows get
                // null.
                driver.execute(null, """
                    |ALTER TABLE dbNotification
                    |    ADD COLUMN event TEXT
                """.trimMargin(), 0)
                // article is appended the same way as event.
                driver.execute(null, """
                    |ALTER TABLE dbNotification
                    |    ADD COLUMN article TEXT
                """.trimMargin(), 0)
                // Twenty-one columns, with event and article after post and action_count last.
                driver.execute(null, """
                    |CREATE TABLE dbNotification_new (
                    |    notification_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    channel_type TEXT NOT NULL,
                    |    creation_date INTEGER NOT NULL,
                    |    description TEXT,
                    |    is_read INTEGER NOT NULL,
                    |    priority INTEGER,
                    |    update_date INTEGER NOT NULL,
                    |    comment TEXT,
                    |    community TEXT,
                    |    content TEXT,
                    |    post TEXT,
                    |    event TEXT,
                    |    article TEXT,
                    |    sender TEXT,
                    |    status TEXT NOT NULL,
                    |    shareable_content TEXT,
                    |    api_notification_type TEXT,
                    |    push_notification_type TEXT,
                    |    action_count INTEGER,
                    |
                    |    UNIQUE (
                    |        notification_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // Copies all twenty-one columns by name.
                driver.execute(null, """
                    |INSERT INTO dbNotification_new (
                    |    notification_id,
                    |    organization_id,
                    |    owner_id,
                    |    channel_type,
                    |    creation_date,
                    |    description,
                    |    is_read,
                    |    priority,
                    |    update_date,
                    |    comment,
                    |    community,
                    |    content,
                    |    post,
                    |    event,
                    |    article,
                    |    sender,
                    |    status,
                    |    shareable_content,
                    |    api_notification_type,
                    |    push_notification_type,
                    |    action_count
                    |) SELECT
                    |    notification_id,
                    |    organization_id,
                    |    owner_id,
                    |    channel_type,
                    |    creation_date,
                    |    description,
                    |    is_read,
                    |    priority,
                    |    update_date,
                    |    comment,
                    |    community,
                    |    content,
                    |    post,
                    |    event,
                    |    article,
                    |    sender,
                    |    status,
                    |    shareable_content,
                    |    api_notification_type,
                    |    push_notification_type,
                    |    action_count
                    |FROM dbNotification
                """.trimMargin(), 0)
                // The old table is dropped and the new one renamed into place; no FOREIGN KEY
                // names dbNotification.
                driver.execute(null, """
                    |DROP TABLE dbNotification
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbNotification_new RENAME TO dbNotification
                """.trimMargin(), 0)
            }
            // Adds learning after article by rebuilding dbNotification directly, without a prior
            // ALTER TABLE.
            if (oldVersion <= 55 && newVersion > 55) {
                // Twenty-two columns: learning sits between article and sender.
                driver.execute(null, """
                    |CREATE TABLE dbNotification_new (
                    |    notification_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    channel_type TEXT NOT NULL,
                    |    creation_date INTEGER NOT NULL,
                    |    description TEXT,
                    |    is_read INTEGER NOT NULL,
                    |    priority INTEGER,
                    |    update_date INTEGER NOT NULL,
                    |    comment TEXT,
                    |    community TEXT,
                    |    content TEXT,
                    |    post TEXT,
                    |    event TEXT,
                    |    article TEXT,
                    |    learning TEXT,
                    |    sender TEXT,
                    |    status TEXT NOT NULL,
                    |    shareable_content TEXT,
                    |    api_notification_type TEXT,
                    |    push_notification_type TEXT,
                    |    action_count INTEGER,
                    |
                    |    UNIQUE (
                    |        notification_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // The old table has no learning column, so the SELECT puts NULL in its place; the
                // two lists line up one to one, twenty-two entries each.
                driver.execute(null, """
                    |INSERT INTO dbNotification_new (
                    |    notification_id,
                    |    organization_id,
                    |    owner_id,
                    |    channel_type,
                    |    creation_date,
                    |    description,
                    |    is_read,
                    |    priority,
                    |    update_date,
                    |    comment,
                    |    community,
                    |    content,
                    |    post,
                    |    event,
                    |    article,
                    |    learning,
                    |    sender,
                    |    status,
                    |    shareable_content,
                    |    api_notification_type,
                    |    push_notification_type,
                    |    action_count
                    |) SELECT
                    |    notification_id,
                    |    organization_id,
                    |    owner_id,
                    |    channel_type,
                    |    creation_date,
                    |    description,
                    |    is_read,
                    |    priority,
                    |    update_date,
                    |    comment,
                    |    community,
                    |    content,
                    |    post,
                    |    event,
                    |    article,
                    |    NULL,
                    |    sender,
                    |    status,
                    |    shareable_content,
                    |    api_notification_type,
                    |    push_notification_type,
                    |    action_count
                    |FROM dbNotification
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbNotification
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbNotification_new RENAME TO dbNotification
                """.trimMargin(), 0)
            }
            // Adds content_can_like with ALTER TABLE ADD and keeps its DEFAULT 1 in the table,
            // matching create().
            if (oldVersion <= 56 && newVersion > 56) {
                // Dropped first so it can be recreated with the new column.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbContentView
                """.trimMargin(), 0)
                // The default applies both to existing rows, which read 1 at once, and to later
                // inserts that leave the column out.
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD content_can_like INTEGER NOT NULL DEFAULT 1
                """.trimMargin(), 0)
                // Recreated with content_can_like; the WRITER join stays on content_writer_id.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_has_publication_date,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_can_comment,
                    |    dbContent.content_can_mark_relevant,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |    dbContent.content_thumbnail_url,
                    |    dbContent.content_media_thumbnail,
                    |    dbContent.content_can_like,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_writer_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
            }
            // Adds appDirectoryEntry_type as TEXT NOT NULL by rebuilding dbAppDirectoryEntry. The
            // old table has no such column, so the SELECT supplies the same string literal for
            // every copied row, and those entries keep that value until rewritten.
            if (oldVersion <= 57 && newVersion > 57) {
                // Same definition as create()'s dbAppDirectoryEntry, with appDirectoryEntry_type
                // last and NOT NULL.
                driver.execute(null, """
                    |CREATE TABLE dbAppDirectoryEntry_new (
                    |    appDirectoryEntry_id TEXT NOT NULL,
                    |    appDirectoryEntry__appDirectory_id TEXT REFERENCES dbAppDirectory(appDirectory_id),
                    |    appDirectoryEntry_link TEXT NOT NULL,
                    |    appDirectoryEntry_tags TEXT NOT NULL,
                    |    appDirectoryEntry_name TEXT NOT NULL,
                    |    appDirectoryEntry_thumbnail TEXT,
                    |    appDirectoryEntry_type TEXT NOT NULL,
                    |
                    |    UNIQUE (appDirectoryEntry_id) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                driver.execute(null, """
                    |INSERT INTO dbAppDirectoryEntry_new (
                    |    appDirectoryEntry_id,
                    |    appDirectoryEntry__appDirectory_id,
                    |    appDirectoryEntry_link,
                    |    appDirectoryEntry_tags,
                    |    appDirectoryEntry_name,
                    |    appDirectoryEntry_thumbnail,
                    |    appDirectoryEntry_type
                    |) SELECT
                    |    appDirectoryEntry_id,
                    |    appDirectoryEntry__appDirectory_id,
                    |    appDirectoryEntry_link,
                    |    appDirectoryEntry_tags,
                    |    appDirectoryEntry_name,
                    |    appDirectoryEntry_thumbnail,
                    |    '"UNKNOWN"'
                    |FROM dbAppDirectoryEntry
                """.trimMargin(), 0)
                // No table references dbAppDirectoryEntry, so dropping it and renaming the new
                // table in needs no further rebuilds.
                driver.execute(null, """
                    |DROP TABLE dbAppDirectoryEntry
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbAppDirectoryEntry_new RENAME TO dbAppDirectoryEntry
                """.trimMargin(), 0)
            }
            // Adds additional_context to dbNotification between shareable_content and
            // api_notification_type by rebuilding the table.
            if (oldVersion <= 58 && newVersion > 58) {
                // Twenty-three columns, matching create().
                driver.execute(null, """
                    |CREATE TABLE dbNotification_new (
                    |    notification_id TEXT NOT NULL,
                    |    organization_id TEXT NOT NULL,
                    |    owner_id TEXT NOT NULL,
                    |    channel_type TEXT NOT NULL,
                    |    creation_date INTEGER NOT NULL,
                    |    description TEXT,
                    |    is_read INTEGER NOT NULL,
                    |    priority INTEGER,
                    |    update_date INTEGER NOT NULL,
                    |    comment TEXT,
                    |    community TEXT,
                    |    content TEXT,
                    |    post TEXT,
                    |    event TEXT,
                    |    article TEXT,
                    |    learning TEXT,
                    |    sender TEXT,
                    |    status TEXT NOT NULL,
                    |    shareable_content TEXT,
                    |    additional_context TEXT,
                    |    api_notification_type TEXT,
                    |    push_notification_type TEXT,
                    |    action_count INTEGER,
                    |
                    |    UNIQUE (
                    |        notification_id,
                    |        organization_id,
                    |        owner_id
                    |    ) ON CONFLICT REPLACE
                    |)
                """.trimMargin(), 0)
                // additional_context is in neither list, so every copied notification has it null;
                // the other twenty-two columns are copied by name.
                driver.execute(null, """
                    |INSERT INTO dbNotification_new (
                    |    notification_id,
                    |    organization_id,
                    |    owner_id,
                    |    channel_type,
                    |    creation_date,
                    |    description,
                    |    is_read,
                    |    priority,
                    |    update_date,
                    |    comment,
                    |    community,
                    |    content,
                    |    post,
                    |    event,
                    |    article,
                    |    learning,
                    |    sender,
                    |    status,
                    |    shareable_content,
                    |    api_notification_type,
                    |    push_notification_type,
                    |    action_count
                    |) SELECT
                    |    notification_id,
                    |    organization_id,
                    |    owner_id,
                    |    channel_type,
                    |    creation_date,
                    |    description,
                    |    is_read,
                    |    priority,
                    |    update_date,
                    |    comment,
                    |    community,
                    |    content,
                    |    post,
                    |    event,
                    |    article,
                    |    learning,
                    |    sender,
                    |    status,
                    |    shareable_content,
                    |    api_notification_type,
                    |    push_notification_type,
                    |    action_count
                    |FROM dbNotification
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP TABLE dbNotification
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbNotification_new RENAME TO dbNotification
                """.trimMargin(), 0)
            }
            // Adds the two reaction columns to dbContent with ALTER TABLE ADD, which appends them
            // after content_can_like as in create(), then recreates the view to expose them.
            if (oldVersion <= 59 && newVersion > 59) {
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD content_user_reactions TEXT
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbContent
                    |    ADD content_reactions TEXT
                """.trimMargin(), 0)
                // Here the view is dropped after the ALTER TABLE statements; appending columns
                // does not change a view that names its columns, so the old view simply did not
                // list them.
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbContentView
                """.trimMargin(), 0)
                // The select list now ends its dbContent part with the two reaction columns after
                // content_can_like.
                driver.execute(null, """
                    |CREATE VIEW dbContentView AS SELECT
                    |    dbContent.content_id,
                    |    dbContent.content_author_id,
                    |    dbContent.content_has_author,
                    |    dbContent.content_has_publication_date,
                    |    dbContent.content_comments_count,
                    |    dbContent.content_type,
                    |    dbContent.content_url,
                    |    dbContent.content_has_comment_enabled,
                    |    dbContent.content_can_comment,
                    |    dbContent.content_can_mark_relevant,
                    |    dbContent.content_instance_id,
                    |    dbContent.content_has_user_liked,
                    |    dbContent.content_likes_count,
                    |    dbContent.content_publication_date,
                    |    dbContent.content_is_shareable,
                    |    dbContent.content_writer_id,
                    |    dbContent.content_title,
                    |    dbContent.content_excerpt,
                    |    dbContent.content_external_link,
                    |    dbContent.content_tags_legacy,
                    |    dbContent.content_thumbnail_url,
                    |    dbContent.content_media_thumbnail,
                    |    dbContent.content_can_like,
                    |    dbContent.content_user_reactions,
                    |    dbContent.content_reactions,
                    |
                    |    AUTHOR.userSimple_organization_id AS content_author_organization_id,
                    |    AUTHOR.userSimple_email AS content_author_email,
                    |    AUTHOR.userSimple_full_name AS content_author_full_name,
                    |    AUTHOR.userSimple_first_name AS content_author_first_name,
                    |    AUTHOR.userSimple_last_name AS content_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS content_author_profile_picture_url,
                    |
                    |    WRITER.userSimple_organization_id AS content_writer_organization_id,
                    |    WRITER.userSimple_email AS content_writer_email,
                    |    WRITER.userSimple_full_name AS content_writer_full_name,
                    |    WRITER.userSimple_first_name AS content_writer_first_name,
                    |    WRITER.userSimple_last_name AS content_writer_last_name,
                    |    WRITER.userSimple_profile_picture_url AS content_writer_profile_picture_url,
                    |
                    |    dbInstance.instance_name AS content_instance_name,
                    |    dbInstance.instance_slug AS content_instance_slug
                    |
                    |    FROM dbContent
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbContent.content_author_id = AUTHOR.userSimple_user_id
                    |
                    |    LEFT JOIN dbUserSimpleView AS WRITER
                    |    ON dbContent.content_writer_id = WRITER.userSimple_user_id
                    |
                    |    LEFT JOIN dbInstance
                    |    ON dbContent.content_instance_id = dbInstance.instance_id
                """.trimMargin(), 0)
            }
            // Adds the two reaction columns to dbComment and recreates dbCommentView to select
            // them; the resulting table and view match create().
            if (oldVersion <= 60 && newVersion > 60) {
                driver.execute(null, """
                    |ALTER TABLE dbComment
                    |    ADD comment_user_reactions TEXT
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbComment
                    |    ADD comment_reactions TEXT
                """.trimMargin(), 0)
                driver.execute(null, """
                    |DROP VIEW IF EXISTS dbCommentView
                """.trimMargin(), 0)
                // comment_user_reactions and comment_reactions now close the dbComment part of the
                // select list, as in create().
                driver.execute(null, """
                    |CREATE VIEW dbCommentView AS SELECT
                    |    dbComment.comment_id,
                    |    dbComment.comment_commentable_entity_type,
                    |    dbComment.comment_commentable_entity_id,
                    |    dbComment.comment_parent_id,
                    |    dbComment.comment_has_comment_enabled,
                    |    dbComment.comment_comments_count,
                    |    dbComment.comment_has_user_liked,
                    |    dbComment.comment_likes_count,
                    |    dbComment.comment_files,
                    |    dbComment.comment_images,
                    |    dbComment.comment_link,
                    |    dbComment.comment_author_id,
                    |    dbComment.comment_can_edit,
                    |    dbComment.comment_can_hide,
                    |    dbComment.comment_status,
                    |    dbComment.comment_is_marked_as_relevant,
                    |    dbComment.comment_created_at,
                    |    dbComment.comment_instance_id,
                    |    dbComment.comment_mentions,
                    |    dbComment.comment_mentions_details,
                    |    dbComment.comment_is_sub_comment,
                    |    dbComment.comment_text,
                    |    dbComment.comment_user_reactions,
                    |    dbComment.comment_reactions,
                    |
                    |    AUTHOR.userSimple_organization_id AS comment_author_organization_id,
                    |    AUTHOR.userSimple_email AS comment_author_email,
                    |    AUTHOR.userSimple_full_name AS comment_author_full_name,
                    |    AUTHOR.userSimple_first_name AS comment_author_first_name,
                    |    AUTHOR.userSimple_last_name AS comment_author_last_name,
                    |    AUTHOR.userSimple_profile_picture_url AS comment_author_profile_picture_url
                    |
                    |    FROM dbComment
                    |    LEFT JOIN dbUserSimpleView AS AUTHOR
                    |    ON dbComment.comment_author_id = AUTHOR.userSimple_user_id
                """.trimMargin(), 0)
            }
            // Appends android_package_name and label to dbDeepLinkConfiguration; both are
            // nullable, and no view reads this table.
            if (oldVersion <= 61 && newVersion > 61) {
                driver.execute(null, """
                    |ALTER TABLE dbDeepLinkConfiguration
                    |    ADD android_package_name TEXT
                """.trimMargin(), 0)
                driver.execute(null, """
                    |ALTER TABLE dbDeepLinkConfiguration
                    |    ADD label TEXT
                """.trimMargin(), 0)
            }
            // The last step, taking a database from 62 to 63, the number that version reports. It
            // appends notification_source_site_ids as nullable TEXT.
            if (oldVersion <= 62 && newVersion > 62) {
                // Nullable with no default, so every existing configuration reads null here until
                // rewritten.
                driver.execute(null, """
                    |ALTER TABLE dbMobileConfiguration
                    |ADD COLUMN notification_source_site_ids TEXT
                """.trimMargin(), 0)
            }
        }
	}

	/**
	 * DAO getters return the fields built at construction and never create new query objects. Each
	 * field has its DAO's name, the name that the query classes and the callers use.
	 */
	override fun getCommentDao(): CommentViewQueries = commentDao

	/**
	 * getAccountDao hands out the CommunityAllPositionQueries object; the followed and writable
	 * position queries come from getCommunityQueryDao and getDocumentDao below.
	 */
	override fun getAccountDao(): CommunityAllPositionQueries = accountDao

	override fun getCommunityDao(): CommunityFileQueries = communityDao

	override fun getCommunityQueryDao(): CommunityFollowedQueriesImpl =  communityQueryDao

	/**
	 * getDirectoryDao returns the pinned post position queries; the app directory queries come
	 * from getAppDirectoryQueryDao and getAppDirectoryEntryQueryDao at the end of the class.
	 */
	override fun getDirectoryDao(): CommunityPinnedPostPositionQueriesImpl = directoryDao

	override fun getCommunityEntryDao(): CommunityPostPositionQueries = communityEntryDao

	/**
	 * getContentDao returns CommunityQueriesImpl; the ContentQueries and ContentViewQueries
	 * objects are returned by getContentQueryDao and getContentEntryDao.
	 */
	override fun getContentDao(): CommunityQueriesImpl =contentDao

	override fun getFavoriteDao(): CommunitySimpleQueries= favoriteDao

	override fun getDocumentDao(): CommunityWritablePositionQueries = documentDao

	override fun getContentQueryDao(): ContentQueries = contentQueryDao

	override fun getContentEntryDao(): ContentViewQueries = contentEntryDao

	override fun getStatusDao(): DeepLinkConfigurationQueries = statusDao

	override fun getGroupDao(): FeedPostPositionQueriesImpl = groupDao

	override fun getFileDao(): DbFileQueries = fileDao

	/**
	 * getPlayVideoPreviewDao returns GalleryVideoQueries; PlayVideoPreviewQueries is returned by
	 * getVideoDao.
	 */
	override fun getPlayVideoPreviewDao(): GalleryVideoQueries = playVideoPreviewDao

	override fun getHistoryEntryDao(): HistoryQueries = historyEntryDao

	override fun getHistoryQueryDao(): HistoryCenterRecentQueriesImpl = historyQueryDao

	/**
	 * The adapter getters carry no override, so they are not part of AppDatabase; with
	 * AppDatabaseImpl internal, they are callable only from code in this module that holds the
	 * concrete type. fileAdapter, searchTabAdapter and systemNotificationAdapter have no getter
	 * here and are read through their internal properties.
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
	 * getMobileConfigDao returns InstanceQueriesImpl; MobileConfigurationQueries comes from
	 * getConfigDao on the next line.
	 */
	override fun getMobileConfigDao(): InstanceQueriesImpl =mobileConfigDao

	override fun getConfigDao(): MobileConfigurationQueries = configDao

	override fun getNotificationQueryDao(): NotificationQueries = notificationQueryDao

	/**
	 * getSystemNotificationDao and getNotificationQueryDao return two different objects,
	 * NotificationQueriesImpl and NotificationQueries.
	 */
	override fun getSystemNotificationDao(): NotificationQueriesImpl = systemNotificationDao

	override fun getVideoDao(): PlayVideoPreviewQueries  =videoDao

	/**
	 * getSettingsDao returns PostQueries and getUserDao, right after it, PostShareQueries; code
	 * that needs post or post-share queries goes through these two names.
	 */
	override fun getSettingsDao(): PostQueries =settingsDao

	override fun getUserDao(): PostShareQueries = userDao

	override fun getMediaDao(): RaltaVanQueries = mediaDao

	/**
	 * getSavedItemDao returns SavedItemEntryQueriesImpl and getSavedItemQueryDao returns
	 * SavedItemQueries; both share the driver and this transacter.
	 */
	override fun getSavedItemDao(): SavedItemEntryQueriesImpl=savedItemDao

	override fun getSavedItemQueryDao(): SavedItemQueries = savedItemQueryDao

	override fun getSearchTabDao(): SearchTabQueries = searchTabDao

	/**
	 * Not an override: the ListenerRegistry is reached only through AppDatabaseImpl itself, not
	 * through the AppDatabase interface.
	 */
	fun getSystemQueries(): ListenerRegistry = systemQueries

	/**
	 * getInboxDao returns UserProfileQueriesImpl and getFileQueryDao returns UserProfileQueries;
	 * getFileDao above returns the unrelated DbFileQueries.
	 */
	override fun getInboxDao(): UserProfileQueriesImpl = inboxDao

	override fun getFileQueryDao(): UserProfileQueries = fileQueryDao

	/**
	 * The directories (dbAppDirectory) and their entries (dbAppDirectoryEntry), as their
	 * repository reads and writes them.
	 */
	override fun getAppDirectoryQueryDao(): AppDirectoryQueries=appDirectoryQueryDao

	/**
	 * The entry queries and the directory queries returned just above are separate objects over
	 * the same driver.
	 */
	override fun getAppDirectoryEntryQueryDao(): AppDirectoryEntryQueriesImpl=appDirectoryEntryQueryDao

	/**
	 * getCommentQueryDao returns CommentQueriesImpl, while getCommentDao returns
	 * CommentViewQueries.
	 */
	override fun getCommentQueryDao(): CommentQueriesImpl = commentQueryDao
}
