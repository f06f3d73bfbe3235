/*
 * Assembles the SQLDelight database over one SqlDriver. Every queries object below is built on
 * that same driver, and this class is itself a TransacterImpl over it, so a transaction begun here
 * also covers statements run through those objects. Column adapters are passed in once and handed
 * to each queries object that is given them, often several objects at once. The nested schema
 * object creates the tables and views. Every table except dbLearnerSummary has a UNIQUE key with
 * ON CONFLICT REPLACE, which turns a repeated insert into an overwrite.
 */
package app.database3

import app.account3.DbOwner
import app.lordelia.DbLordeLia
import app.article.DbArticle
import app.community.database.DbBlocksUser
import app.community.database.DbUser
import app.data.enrollment.DbEnrollmentEntry
import app.data.enrollment.DbEnrollmentItem
import app.data.enrollment.DbEnrollmentItemEntry
import app.database6.Database
import app.db.document.DbDocument
import app.db.page.DbPage
import app.db.post.DbPost
import app.db.stream.DbStream
import app.db.stream.DbStreamPage
import app.db.dorbero.DbDorbeRo
import app.db.video.DbVideo
import app.directory4.DbDirectory
import app.directory4.DbDirectoryEntry
import app.event.DbEvent
import app.feed6.DbGarriVio
import app.homepage.config.DbMobileConfiguration
import app.homepage.shortcut.HomePageShortcut
import app.learning4.CertificateDateAdapterHolder
import app.learning4.DbLearning
import app.learning4.DbLearningCategory
import app.valdenor.DbValdeNor
import app.space.DbSpace
import app.space.NavigationAdapterHolder
import data.playlist.DbVideoPlaylist
import database2.DbBlocksImage
import app.account3.OwnerQueries
import app.article.ArticleQueries
import app.community.database.DbBlocksUserQueries
import app.community.database.UserQueries
import app.data.enrollment.EnrollmentEntryQueries
import app.data.enrollment.EnrollmentItemEntryQueries
import app.data.enrollment.EnrollmentItemQueries
import app.data.enrollment.EnrollmentQueries
import app.db.document.DocumentQueries
import app.db.dorbero.DorbeRoQueries
import app.db.page.DbPageQueries
import app.db.post.PostQueries
import app.db.stream.StreamPageQueries
import app.db.stream.StreamQueries
import app.db.video.DbVideoQueries
import app.directory4.DirectoryEntryQueries
import app.directory4.DirectoryQueries
import app.event.EventQueries
import app.feed6.GarriVioQueries
import app.homepage.config.DbMobileConfigurationQueries
import app.homepage.shortcut.HomePageShortcutQueries
import app.learning4.CurrentLearningQueries
import app.learning4.LearnerSummaryQueries
import app.learning4.LearningCategoryIdentifierQueries
import app.learning4.LearningCategoryQueries
import app.learning4.LearningQueries
import app.learning4.MandatoryLearningQueries
import app.lordelia.LordeLiaQueries
import app.milenia.RaltaVanDeleteQuery
import app.space.DbSpaceIdentifierQueries
import app.space.DbSpaceNavigationQueries
import app.space.SpaceQueries
import app.space.SpaceQueries2
import app.valdenor.ValdeNorQueries
import data.playlist.VideoPlaylistQueries
import database2.DbBlocksImageQueries
import database2.DbImageQueries
import space.SpaceDetailsQueries
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import java.util.Comparator

/**
 * Takes the driver plus one adapter per table and builds each table's queries over the driver, as
 * Database hands them out; the learner certificate adapter has no query that reads it.
 */
internal class AppDatabaseImpl(
    driver: SqlDriver,
    dbLordeLiaAdapter: DbLordeLia.ColumnAdapters,
    dbArticleAdapter: DbArticle.DbArticleColumnAdapters,
    dbBlocksImageAdapter: DbBlocksImage.DbBlocksImageAdapter,
    dbBlocksUserAdapter: DbBlocksUser.DbBlocksUserAdapter,
    dbDirectoryAdapter: DbDirectory.DirectoryAdapter,
    dbDirectoryEntryAdapter: DbDirectoryEntry.DirectoryEntryAdapter,
    dbDocumentAdapter: DbDocument.Adapter,
    dbEnrollmentEntryAdapter: DbEnrollmentEntry.EnrollmentEntryAdapters,
    dbEnrollmentItemAdapter: DbEnrollmentItem.EnrollmentItemAdapters,
    dbEnrollmentItemEntryAdapter: DbEnrollmentItemEntry.EnrollmentItemEntryAdapters,
    dbEventAdapter: DbEvent.DbEventAdapters,
    dbHomePageShortcutAdapter: HomePageShortcut.ShortcutAdapters,
    dbLearnerCertificateAdapter: CertificateDateAdapterHolder,
    dbLearningAdapter: DbLearning.DbLearningAdapters,
    dbLearningCategoryAdapter: DbLearningCategory.Adapter,
    dbMobileConfigurationAdapter: DbMobileConfiguration.DbMobileConfigurationAdapter,
    dbOwnerAdapter: DbOwner.OwnerAdapters,
    dbPageAdapter: DbPage.DbPageAdapters,
    dbValdeNorAdapter: DbValdeNor.ColumnAdapters,
    dbPostAdapter: DbPost.Adapters,
    dbSpaceAdapter: DbSpace.DbSpaceAdapters,
    dbGarriVioAdapter: DbGarriVio.Adapters,
    dbSpaceNavigationAdapter: NavigationAdapterHolder,
    dbStreamAdapter: DbStream.Adapter,
    dbStreamPageAdapter: DbStreamPage.Adapter,
    dbUserAdapter: DbUser.DbUserAdapter,
    dbDorbeRoAdapter: DbDorbeRo.Adapters,
    dbVideoAdapter: DbVideo.DbVideoAdapter,
    dbVideoPlaylistAdapter: DbVideoPlaylist.ColumnAdapters
) : TransacterImpl(driver), Database {
    // Besides the stream and stream-page adapters, streamQueries gets dbPageAdapter and
    // dbUserAdapter, the same instances that pageQueries and userQueries receive. Changing how a
    // page or user column is adapted therefore changes streamQueries as well.
    override val streamQueries: StreamQueries = StreamQueries(driver, dbStreamAdapter, dbStreamPageAdapter, dbPageAdapter, dbUserAdapter)

    // Each queries property is built once, when the database is constructed, in the order declared
    // here.
    override val directoryQueries: DirectoryQueries = DirectoryQueries(driver, dbDirectoryAdapter)

    // dbDirectoryEntryAdapter also goes to homePageShortcutQueries, so both share one adapter
    // instance for directory entry columns.
    override val directoryEntryQueries: DirectoryEntryQueries = DirectoryEntryQueries(driver, dbDirectoryEntryAdapter)

    // Built from the driver alone: as LearnerSummaryQueries shows, its columns are bound and read
    // as plain Long values, which need no adapter.
    override val learnerSummaryQueries: LearnerSummaryQueries = LearnerSummaryQueries(driver)

    // Gets dbEnrollmentEntryAdapter, the same instance enrollmentEntryQueries receives. The
    // constructor takes no adapter for the dbEnrollment table itself.
    override val enrollmentQueries: EnrollmentQueries = EnrollmentQueries(driver, dbEnrollmentEntryAdapter)

    // spaceQueries and spaceQueries2 share dbSpaceAdapter. Only spaceQueries also gets the
    // navigation adapter, which it shares with spaceNavigationQueries.
    override val spaceQueries: SpaceQueries = SpaceQueries(driver, dbSpaceAdapter, dbSpaceNavigationAdapter)

    override val spaceQueries2: SpaceQueries2 = SpaceQueries2(driver, dbSpaceAdapter)

    override val learningQueries: LearningQueries = LearningQueries(driver, dbLearningAdapter)

    override val videoQueries: DbVideoQueries = DbVideoQueries(driver, dbVideoAdapter)

    // valdeNorQueries takes ten adapters besides its own: post, user, blocks-user, article, event,
    // video, playlist, page, space and learning. A change to any of them reaches valdeNorQueries
    // as well as the queries object named for that table.
    override val valdeNorQueries: ValdeNorQueries = ValdeNorQueries(driver, dbValdeNorAdapter, dbPostAdapter, dbUserAdapter, dbBlocksUserAdapter, dbArticleAdapter, dbEventAdapter, dbVideoAdapter, dbVideoPlaylistAdapter, dbPageAdapter, dbSpaceAdapter, dbLearningAdapter)

    override val dorbeRoQueries: DorbeRoQueries = DorbeRoQueries(driver)

    // Built from the driver alone, since MandatoryLearningQueries binds only a String id and a
    // Long position.
    override val mandatoryLearningQueries: MandatoryLearningQueries = MandatoryLearningQueries(driver)

    override val spaceIdentifierQueries: DbSpaceIdentifierQueries = DbSpaceIdentifierQueries(driver)

    override val eventQueries: EventQueries = EventQueries(driver, dbEventAdapter)

    override val homePageShortcutQueries: HomePageShortcutQueries = HomePageShortcutQueries(driver, dbHomePageShortcutAdapter, dbDirectoryEntryAdapter)

    override val streamPageQueries: StreamPageQueries = StreamPageQueries(driver, dbStreamPageAdapter)

    // garriVioQueries takes the same set as valdeNorQueries minus the space and learning adapters,
    // which leaves eight besides its own.
    override val garriVioQueries: GarriVioQueries = GarriVioQueries(driver, dbGarriVioAdapter, dbPostAdapter, dbUserAdapter, dbBlocksUserAdapter, dbArticleAdapter, dbEventAdapter, dbVideoAdapter, dbVideoPlaylistAdapter, dbPageAdapter)

    override val blocksImageQueries: DbBlocksImageQueries = DbBlocksImageQueries(driver, dbBlocksImageAdapter)

    // Built from the driver alone. The dbImage table it serves holds only a TEXT url and two
    // INTEGER sizes.
    override val imageQueries: DbImageQueries = DbImageQueries(driver)

    override val mobileConfigurationQueries: DbMobileConfigurationQueries = DbMobileConfigurationQueries(driver, dbMobileConfigurationAdapter)

    // postQueries shares dbUserAdapter and dbBlocksUserAdapter with userQueries,
    // blocksUserQueries, valdeNorQueries and garriVioQueries.
    override val postQueries: PostQueries = PostQueries(driver, dbPostAdapter, dbUserAdapter, dbBlocksUserAdapter)

    override val ownerQueries: OwnerQueries = OwnerQueries(driver, dbOwnerAdapter)

    override val articleQueries: ArticleQueries = ArticleQueries(driver, dbArticleAdapter)

    // lordeLiaQueries shares the page and user adapters with streamQueries, valdeNorQueries and
    // garriVioQueries.
    override val lordeLiaQueries: LordeLiaQueries = LordeLiaQueries(driver, dbLordeLiaAdapter, dbPageAdapter, dbUserAdapter)

    override val enrollmentEntryQueries: EnrollmentEntryQueries = EnrollmentEntryQueries(driver, dbEnrollmentEntryAdapter)

    // enrollmentItemQueries also receives dbEnrollmentItemEntryAdapter, the instance that
    // enrollmentItemEntryQueries uses.
    override val enrollmentItemQueries: EnrollmentItemQueries = EnrollmentItemQueries(driver, dbEnrollmentItemAdapter, dbEnrollmentItemEntryAdapter)

    override val documentQueries: DocumentQueries = DocumentQueries(driver, dbDocumentAdapter)

    override val learningCategoryQueries: LearningCategoryQueries = LearningCategoryQueries(driver, dbLearningCategoryAdapter)

    override val spaceNavigationQueries: DbSpaceNavigationQueries = DbSpaceNavigationQueries(driver, dbSpaceNavigationAdapter)

    override val videoPlaylistQueries: VideoPlaylistQueries = VideoPlaylistQueries(driver, dbVideoPlaylistAdapter)

    override val blocksUserQueries: DbBlocksUserQueries = DbBlocksUserQueries(driver, dbBlocksUserAdapter)

    override val currentLearningQueries: CurrentLearningQueries = CurrentLearningQueries(driver)

    override val spaceDetailsQueries: SpaceDetailsQueries = SpaceDetailsQueries(driver)

    // dbPageAdapter reaches five queries objects in all: this one plus the stream, valdeNor,
    // garriVio and lordeLia queries.
    override val pageQueries: DbPageQueries = DbPageQueries(driver, dbPageAdapter)

    override val enrollmentItemEntryQueries: EnrollmentItemEntryQueries = EnrollmentItemEntryQueries(driver, dbEnrollmentItemEntryAdapter)

    // dbUserAdapter reaches six queries objects in all: this one plus the stream, valdeNor,
    // garriVio, post and lordeLia queries.
    override val userQueries: UserQueries = UserQueries(driver, dbUserAdapter)

    // Built from the driver alone, because its insert binds its two String ids directly.
    override val learningCategoryIdentifierQueries: LearningCategoryIdentifierQueries = LearningCategoryIdentifierQueries(driver)

    override val raltaVanDeleteQuery: RaltaVanDeleteQuery = RaltaVanDeleteQuery(driver)

    /**
     * A single shared schema object, which DatabaseFactory's schema() hands out. Version 1 creates
     * every table the queries write and the views they read (a view joins its row's author, the
     * users and images stored for its block); no migration stands for this database, so there is
     * no step to run from an older version.
     */
    object AppDatabaseSchema : SqlSchema<QueryResult.Value<Unit>> {
        // The driver keeps this number with the database file. Raising it sends existing databases
        // through migrate, which runs no statement for any pair of versions. A column or table
        // added to create would then reach only databases created from scratch.
        override val version: Long
            get() = 1

        // Runs each DDL statement in turn. The null identifier means the driver caches no prepared
        // statement for this one-off SQL, and 0 is the parameter count because nothing is bound.
        // trimMargin cuts each line up to and including its leading '|' and drops the blank first
        // and last lines. Every table is created before the first view, so each view is defined
        // after all the tables it joins.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // ON CONFLICT REPLACE turns a second insert with an article_id already stored into a
            // delete of the old row plus an insert of the new one. Any column the new insert omits
            // therefore ends up NULL instead of keeping its value. Example: insert article a1 with
            // impression count 5, then insert a1 again naming no count; one a1 row remains, with a
            // NULL count. Each later table except dbLearnerSummary follows this rule for its own
            // key.
            driver.execute(null, """
                |CREATE TABLE dbArticle (
                |  article_id TEXT NOT NULL,
                |  article_type TEXT,
                |  article_title TEXT,
                |  article_excerpt TEXT,
                |  article_image TEXT,
                |  article_published_at TEXT,
                |  article_author_id TEXT,
                |  article_site TEXT,
                |  article_reactions TEXT,
                |  article_parent TEXT,
                |  article_impression_count INTEGER,
                |  UNIQUE (article_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Attaches image urls to an entity through (block_type, block_id), which the views
            // match against that entity's type and id columns. Because image_url is part of the
            // key, one entity can hold several images, and inserting an identical triple again
            // still leaves a single row. Width and height are not stored here; they live in
            // dbImage.
            driver.execute(null, """
                |CREATE TABLE dbBlocksImage (
                |  block_type TEXT NOT NULL,
                |  block_id TEXT NOT NULL,
                |  image_url TEXT NOT NULL,
                |  UNIQUE (block_type, block_id, image_url) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Ties users to a block. The key (block_type, block_id, user_id) allows many users per
            // block but only one row per user, so sending the same user again for that block
            // replaces its data_type and position. The post and event views join this table, and
            // each extra user adds rows to them.
            driver.execute(null, """
                |CREATE TABLE dbBlocksUser (
                |  block_type TEXT NOT NULL,
                |  user_id TEXT NOT NULL,
                |  block_id TEXT NOT NULL,
                |  data_type TEXT,
                |  position INTEGER,
                |  UNIQUE (block_type, block_id, user_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // No table in this schema declares a FOREIGN KEY, so ids such as this learning_id
            // match dbLearning only by value. Deleting a row in one table leaves references to it
            // in others, and the views' LEFT JOINs then return NULL columns for the missing side.
            driver.execute(null, """
                |CREATE TABLE dbCurrentLearning (
                |  learning_id TEXT NOT NULL,
                |  learning_position INTEGER,
                |  UNIQUE (learning_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Entries point back to a directory through directory_entry_directory_id; nothing else
            // ties the two tables together.
            driver.execute(null, """
                |CREATE TABLE dbDirectory (
                |  directory_id TEXT NOT NULL,
                |  directory_name TEXT,
                |  UNIQUE (directory_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // SQLite has no boolean type, so flags such as directory_entry_is_favorite are INTEGER
            // columns, here and throughout the schema. directory_entry_directory_id may be NULL.
            driver.execute(null, """
                |CREATE TABLE dbDirectoryEntry (
                |  directory_entry_id TEXT NOT NULL,
                |  directory_entry_directory_id TEXT,
                |  directory_entry_name TEXT,
                |  directory_entry_link TEXT,
                |  directory_entry_thumbnail TEXT,
                |  directory_entry_tags TEXT,
                |  directory_entry_is_favorite INTEGER,
                |  directory_entry_type TEXT,
                |  UNIQUE (directory_entry_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // document_date, like every other date column here except post_publication_date, is
            // TEXT. An ORDER BY on such a column compares strings, not points in time.
            driver.execute(null, """
                |CREATE TABLE dbDocument (
                |  document_id TEXT NOT NULL,
                |  document_space_id TEXT,
                |  document_organization_id TEXT,
                |  document_name TEXT,
                |  document_url TEXT,
                |  document_source TEXT,
                |  document_container_type TEXT,
                |  document_mime_type TEXT,
                |  document_size INTEGER,
                |  document_author TEXT,
                |  document_date TEXT,
                |  document_thumbnail TEXT,
                |  UNIQUE (document_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Keyed by (block_type, block_item_id), so an item id can appear once per block type,
            // and a repeat within the same type replaces its position and publication. position
            // may be NULL, and SQLite puts NULLs first in an ascending ORDER BY.
            driver.execute(null, """
                |CREATE TABLE dbDorbeRo (
                |  block_type TEXT NOT NULL,
                |  block_item_id TEXT NOT NULL,
                |  position INTEGER,
                |  publication TEXT,
                |  UNIQUE (block_type, block_item_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // dbEnrollment and dbEnrollmentEntry each have their own enrollment_id key. Writing to
            // one table neither creates nor updates a row in the other.
            driver.execute(null, """
                |CREATE TABLE dbEnrollment (
                |  enrollment_id TEXT NOT NULL,
                |  enrollment_journey_id TEXT,
                |  position INTEGER,
                |  UNIQUE (enrollment_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE dbEnrollmentEntry (
                |  enrollment_id TEXT NOT NULL,
                |  enrollment_journey_id TEXT,
                |  enrollment_journey_title TEXT,
                |  enrollment_journey_description TEXT,
                |  enrollment_globalProgress INTEGER,
                |  UNIQUE (enrollment_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // dbEnrollmentItem and dbEnrollmentItemEntry are paired the same way: both are keyed
            // by enrollment_item_id, and each is replaced independently.
            driver.execute(null, """
                |CREATE TABLE dbEnrollmentItem (
                |  enrollment_item_journey_type TEXT,
                |  enrollment_item_id TEXT NOT NULL,
                |  enrollment_item_journey_id TEXT,
                |  enrollment_item_enrollment_id TEXT,
                |  position INTEGER,
                |  UNIQUE (enrollment_item_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Holds an enrollment item's message, resource and journey detail columns. Its two
            // flags, is_acknowledged and acknowledge_enabled, are stored as INTEGER.
            driver.execute(null, """
                |CREATE TABLE dbEnrollmentItemEntry (
                |  enrollment_item_id TEXT NOT NULL,
                |  enrollment_item_journey_id TEXT,
                |  enrollment_item_enrollment_id TEXT,
                |  enrollment_item_message_subject TEXT,
                |  enrollment_item_message TEXT,
                |  enrollment_item_sender_name TEXT,
                |  enrollment_item_resource_type TEXT,
                |  enrollment_item_resource_additional_data TEXT,
                |  enrollment_item_consultation_date TEXT,
                |  enrollment_item_scheduled_at TEXT,
                |  enrollment_item_rich_text TEXT,
                |  enrollment_item_is_acknowledged INTEGER,
                |  enrollment_item_acknowledge_enabled INTEGER,
                |  enrollment_item_journey_insance_slug TEXT,
                |  enrollment_item_journey_assigned_user TEXT,
                |  enrollment_item_journey_end_user TEXT,
                |  enrollment_item_journey_title TEXT,
                |  enrollment_item_journey_description TEXT,
                |  UNIQUE (enrollment_item_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Counts such as event_capacity and event_spots_left are nullable INTEGERs.
            // event_author_id is matched against dbUser in dbEventView.
            driver.execute(null, """
                |CREATE TABLE dbEvent (
                |  event_id TEXT NOT NULL,
                |  event_type TEXT,
                |  event_start_at TEXT,
                |  event_end_at TEXT,
                |  event_featured_image TEXT,
                |  event_title TEXT,
                |  event_intro TEXT,
                |  event_registration_status TEXT,
                |  event_external_url TEXT,
                |  event_comment_count INTEGER,
                |  event_reaction TEXT,
                |  event_attendees_count INTEGER,
                |  event_parent TEXT,
                |  event_author_id TEXT,
                |  event_site TEXT,
                |  event_capacity INTEGER,
                |  event_spots_left INTEGER,
                |  event_can_register INTEGER,
                |  event_attendancy_type TEXT,
                |  event_impression_count INTEGER,
                |  UNIQUE (event_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // The key spans four NOT NULL columns, so one block item can sit in several feeds and
            // spaces. SQLite treats NULLs as distinct within a UNIQUE constraint, so the NOT NULL
            // is what lets the replace rule fire. Example: item p1 stored for feed f in spaces s1
            // and s2 gives two rows, and storing p1 again for f and s1 replaces only the first.
            driver.execute(null, """
                |CREATE TABLE dbGarriVio (
                |  block_type TEXT NOT NULL,
                |  feed_type TEXT NOT NULL,
                |  block_item_id TEXT NOT NULL,
                |  space_id TEXT NOT NULL,
                |  position INTEGER,
                |  publication TEXT,
                |  UNIQUE (feed_type, space_id, block_type, block_item_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Only shortcut_id is required and keyed; shortcut_type and the other columns may be
            // NULL.
            driver.execute(null, """
                |CREATE TABLE dbHomePageShortcut (
                |  shortcut_type TEXT,
                |  shortcut_id TEXT NOT NULL,
                |  shortcut_position INTEGER,
                |  shortcut_feature_type TEXT,
                |  UNIQUE (shortcut_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // One row per image_url holds that image's size. dbBlocksImage refers to it by url, so
            // an image used by two entities is stored once here and its size is updated in one
            // place.
            driver.execute(null, """
                |CREATE TABLE dbImage (
                |  image_url TEXT NOT NULL,
                |  image_width INTEGER,
                |  image_height INTEGER,
                |  UNIQUE (image_url) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // This is the only table without a key or unique constraint. LearnerSummaryQueries
            // reads it with LIMIT 1 and clears it with an unconditional DELETE.
            driver.execute(null, """
                |CREATE TABLE dbLearnerSummary (
                |  learner_summary_points INTEGER,
                |  learner_summary_time INTEGER,
                |  learner_summary_completed_trainings INTEGER
                |)
            """.trimMargin(), 0)
            // learning_is_recommended is the only column in the schema with a default. An insert
            // that omits it stores 0, and because of NOT NULL, binding an explicit null to it
            // fails.
            driver.execute(null, """
                |CREATE TABLE dbLearning (
                |  learning_type TEXT,
                |  learning_id TEXT NOT NULL,
                |  learning_title TEXT,
                |  learning_main_category_title TEXT,
                |  learning_image TEXT,
                |  learning_object_type TEXT,
                |  learning_url TEXT,
                |  learning_progress INTEGER,
                |  learning_is_recommended INTEGER NOT NULL DEFAULT 0,
                |  learning_due_date TEXT,
                |  UNIQUE (learning_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // category_parent_id names another row of this same table by value, which lets
            // categories nest; a NULL parent is allowed.
            driver.execute(null, """
                |CREATE TABLE dbLearningCategory (
                |  category_id TEXT NOT NULL,
                |  category_code TEXT,
                |  category_parent_id TEXT,
                |  category_title TEXT,
                |  category_image TEXT,
                |  category_position INTEGER,
                |  UNIQUE (category_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // A many-to-many link: a learning can sit in several categories and a category can
            // hold several learnings, each pair stored once. LearningCategoryIdentifierQueries
            // inserts with OR IGNORE, which overrides the REPLACE declared here.
            driver.execute(null, """
                |CREATE TABLE dbLearningCategoryIdentifier (
                |  learning_category_id TEXT NOT NULL,
                |  learning_id TEXT NOT NULL,
                |  UNIQUE (learning_category_id, learning_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Same key and columns as dbDorbeRo, plus page_content_type_id.
            driver.execute(null, """
                |CREATE TABLE dbLordeLia (
                |  block_type TEXT NOT NULL,
                |  block_item_id TEXT NOT NULL,
                |  position INTEGER,
                |  page_content_type_id TEXT,
                |  publication TEXT,
                |  UNIQUE (block_type, block_item_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Holds only an id and its position; inserting an id already stored replaces its
            // position.
            driver.execute(null, """
                |CREATE TABLE dbMandatoryLearning (
                |  learning_id TEXT NOT NULL,
                |  learning_position INTEGER,
                |  UNIQUE (learning_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Keyed by mobile_configuration_id; priority is the only INTEGER column, and
            // everything else is TEXT.
            driver.execute(null, """
                |CREATE TABLE dbMobileConfiguration (
                |  mobile_configuration_id TEXT NOT NULL,
                |  name TEXT,
                |  priority INTEGER,
                |  main_modules TEXT,
                |  explore_module TEXT,
                |  branding TEXT,
                |  notification_source_site_ids TEXT,
                |  UNIQUE (mobile_configuration_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Flattens account, organization and admin permission fields into one row per
            // account_id. Storing the same account again replaces all 30 columns, including the
            // organization ones.
            driver.execute(null, """
                |CREATE TABLE dbOwner (
                |  account_id TEXT NOT NULL,
                |  account_accountType TEXT,
                |  account_canAccessSA INTEGER,
                |  account_email TEXT,
                |  account_isSuperAdmin INTEGER,
                |  account_firstName TEXT,
                |  account_fullName TEXT,
                |  account_lastName TEXT,
                |  account_lang TEXT,
                |  account_profilePictureUrl TEXT,
                |  account_hasAcceptedTerms INTEGER,
                |  account_socialNetworkAccessList TEXT,
                |  organization_id TEXT,
                |  organization_defaultInstanceId TEXT,
                |  organization_customization TEXT,
                |  organization_features TEXT,
                |  organization_hasTermsAndConditions INTEGER,
                |  organization_mobileInstanceIds TEXT,
                |  organization_mobileSearchInstanceIds TEXT,
                |  organization_name TEXT,
                |  organization_slug TEXT,
                |  organization_socialNetworkCapabilities TEXT,
                |  organization_socialNetworkSettings TEXT,
                |  organization_websiteUrls TEXT,
                |  organization_availableLangs TEXT,
                |  organization_cellUrl TEXT,
                |  organization_defaultHosts TEXT,
                |  organization_hosts TEXT,
                |  admin_permissions_isSiteAdmin INTEGER,
                |  admin_permissions_isCommunityAdmin INTEGER,
                |  UNIQUE (account_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // page_author_id is stored here, but dbPageView takes its author id from the joined
            // user row instead.
            driver.execute(null, """
                |CREATE TABLE dbPage (
                |  page_id TEXT NOT NULL,
                |  page_type TEXT,
                |  page_title TEXT,
                |  page_excerpt TEXT,
                |  page_image TEXT,
                |  page_metadata TEXT,
                |  page_published_at TEXT,
                |  page_author_id TEXT,
                |  page_site TEXT,
                |  page_reactions TEXT,
                |  page_parent TEXT,
                |  page_content_type TEXT,
                |  page_can_share INTEGER,
                |  UNIQUE (page_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // post_author_id points at dbUser by value. The pair (post_type, post_id) is what the
            // blocks tables use to attach users and images to a post.
            driver.execute(null, """
                |CREATE TABLE dbPost (
                |  post_id TEXT NOT NULL,
                |  post_type TEXT,
                |  post_title TEXT,
                |  post_article_preview TEXT,
                |  post_play_video_preview TEXT,
                |  post_event_preview TEXT,
                |  post_author_id TEXT,
                |  post_canDelete INTEGER,
                |  post_canEdit INTEGER,
                |  post_canMove INTEGER,
                |  post_canShare INTEGER,
                |  post_parent TEXT,
                |  post_is_answered INTEGER,
                |  post_is_pin_status_displayed INTEGER,
                |  post_reactions TEXT,
                |  post_shares TEXT,
                |  post_site TEXT,
                |  post_tags TEXT,
                |  post_files TEXT,
                |  post_images TEXT,
                |  post_links TEXT,
                |  post_content TEXT,
                |  post_totalScore INTEGER,
                |  post_userVote TEXT,
                |  post_canMarkAsRelevant INTEGER,
                |  post_hasRelevantComment INTEGER,
                |  post_hasScoreVotingSystem INTEGER,
                |  post_attachmentCount INTEGER,
                |  post_startDate TEXT,
                |  post_endDate TEXT,
                |  post_link TEXT,
                |  post_postStatus TEXT,
                |  post_posttype TEXT,
                |  post_url TEXT,
                |  post_version INTEGER,
                |  post_visibleInCommunitiesCount INTEGER,
                |  post_downVotes INTEGER,
                |  post_upVotes INTEGER,
                |  post_impression_count INTEGER,
                |  post_publication_date INTEGER,
                |  UNIQUE (post_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Feeds two views: dbSpaceBlockView joins its images, and dbSpaceView joins its
            // navigation.
            driver.execute(null, """
                |CREATE TABLE dbSpace (
                |  space_type TEXT,
                |  space_id TEXT NOT NULL,
                |  space_slug TEXT,
                |  space_site TEXT,
                |  space_title TEXT,
                |  space_description TEXT,
                |  space_enabled_services TEXT,
                |  space_enabled_post_types TEXT,
                |  space_tags TEXT,
                |  space_thumbnail TEXT,
                |  space_thumbnail_display_type TEXT,
                |  space_members TEXT,
                |  space_my_membership TEXT,
                |  space_can_contribute INTEGER,
                |  space_can_request_membership INTEGER,
                |  space_can_subscribe INTEGER,
                |  space_can_mark_relevant INTEGER,
                |  space_can_pin INTEGER,
                |  space_can_read_description INTEGER,
                |  space_can_read_posts INTEGER,
                |  space_my_subscriptions TEXT,
                |  space_visibility TEXT,
                |  space_has_secured_repository INTEGER,
                |  space_rendering_type TEXT,
                |  UNIQUE (space_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Keyed by the pair rather than by space_id alone. One space can therefore be stored
            // under several slugs, and repeating the same pair replaces that row.
            driver.execute(null, """
                |CREATE TABLE dbSpaceIdentifier (
                |  space_id TEXT NOT NULL,
                |  space_slug TEXT NOT NULL,
                |  UNIQUE (space_id, space_slug) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Because space_id alone is the key, a space has at most one navigation row, so
            // dbSpaceView gives one row per space.
            driver.execute(null, """
                |CREATE TABLE dbSpaceNavigation (
                |  space_id TEXT NOT NULL,
                |  navigation TEXT,
                |  UNIQUE (space_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Keyed by stream_id; the pages of a stream are listed in dbStreamPage, not here.
            driver.execute(null, """
                |CREATE TABLE dbStream (
                |  stream_id TEXT NOT NULL,
                |  stream_title TEXT,
                |  stream_displayPriority INTEGER,
                |  stream_visibleContentsLimit INTEGER,
                |  stream_creationDate TEXT,
                |  stream_viewMode TEXT,
                |  UNIQUE (stream_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Links streams to pages: each page appears once per stream, and a repeat replaces its
            // position and publication.
            driver.execute(null, """
                |CREATE TABLE dbStreamPage (
                |  stream_id TEXT NOT NULL,
                |  block_page_id TEXT NOT NULL,
                |  position INTEGER,
                |  publication TEXT,
                |  UNIQUE (stream_id, block_page_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // The views copy only id, email, first name, last name, full name, picture url and
            // primary profile field from this table; no view exposes the other user columns.
            driver.execute(null, """
                |CREATE TABLE dbUser (
                |  user_id TEXT NOT NULL,
                |  user_email TEXT,
                |  user_full_name TEXT,
                |  user_picture_url TEXT,
                |  user_profile_primary_field TEXT,
                |  user_firstname TEXT,
                |  user_lastname TEXT,
                |  user_cover_url TEXT,
                |  user_job_title TEXT,
                |  user_location TEXT,
                |  user_directory_id TEXT,
                |  user_customer_id TEXT,
                |  user_followed INTEGER,
                |  user_contact_fields TEXT,
                |  user_profile_fields TEXT,
                |  user_relations TEXT,
                |  user_extensions TEXT,
                |  legacy_user_contact_fields TEXT,
                |  UNIQUE (user_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Same key rule as dbDorbeRo: one row per block type and item id.
            driver.execute(null, """
                |CREATE TABLE dbValdeNor (
                |  block_type TEXT NOT NULL,
                |  block_item_id TEXT NOT NULL,
                |  position INTEGER,
                |  publication TEXT,
                |  UNIQUE (block_type, block_item_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // video_author_id is matched against dbUser in dbVideoView; video_duration and
            // video_number_of_views are nullable INTEGERs.
            driver.execute(null, """
                |CREATE TABLE dbVideo (
                |  video_id TEXT NOT NULL,
                |  video_type TEXT,
                |  video_title TEXT,
                |  video_description TEXT,
                |  video_thumbnail TEXT,
                |  video_created_at TEXT,
                |  video_duration INTEGER,
                |  video_number_of_views INTEGER,
                |  video_author_id TEXT,
                |  video_site TEXT,
                |  video_parent TEXT,
                |  UNIQUE (video_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE dbVideoPlaylist (
                |  video_playlist_id TEXT NOT NULL,
                |  video_playlist_type TEXT,
                |  video_playlist_title TEXT,
                |  video_playlist_description TEXT,
                |  video_playlist_thumbnail TEXT,
                |  video_playlist_video_count INTEGER,
                |  video_playlist_author_id TEXT,
                |  video_playlist_site TEXT,
                |  video_playlist_parent TEXT,
                |  UNIQUE (video_playlist_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Keyed by the organization and owner pair; a repeat for the same pair replaces
            // has_pending_reports.
            driver.execute(null, """
                |CREATE TABLE dbRaltaVanData (
                |  organization_id TEXT NOT NULL,
                |  owner_id TEXT NOT NULL,
                |  has_pending_reports INTEGER,
                |  UNIQUE (organization_id, owner_id) ON CONFLICT REPLACE
                |)
            """.trimMargin(), 0)
            // Every join is a LEFT JOIN, so each post appears even when no author, user or image
            // rows match, with NULL in those columns. Matches multiply: a post with 2 matching
            // dbBlocksUser rows and 3 matching dbBlocksImage rows comes out as 2 × 3 = 6 rows, one
            // per user and image pairing. post_author_id here is the joined user's id, so it is
            // NULL whenever the author is missing from dbUser, even though dbPost holds an id.
            driver.execute(null, """
                |CREATE VIEW dbPostView AS SELECT
                |  dbPost.post_id,
                |  dbPost.post_type,
                |  dbPost.post_title,
                |  dbPost.post_article_preview,
                |  dbPost.post_play_video_preview,
                |  dbPost.post_event_preview,
                |  dbPost.post_canDelete,
                |  dbPost.post_canEdit,
                |  dbPost.post_canMove,
                |  dbPost.post_canShare,
                |  dbPost.post_parent,
                |  dbPost.post_is_answered,
                |  dbPost.post_is_pin_status_displayed,
                |  dbPost.post_reactions,
                |  dbPost.post_shares,
                |  dbPost.post_site,
                |  dbPost.post_tags,
                |  dbPost.post_files,
                |  dbPost.post_images,
                |  dbPost.post_links,
                |  dbPost.post_content,
                |  dbPost.post_totalScore,
                |  dbPost.post_upVotes,
                |  dbPost.post_downVotes,
                |  dbPost.post_userVote,
                |  dbPost.post_canMarkAsRelevant,
                |  dbPost.post_hasRelevantComment,
                |  dbPost.post_hasScoreVotingSystem,
                |  dbPost.post_attachmentCount,
                |  dbPost.post_startDate,
                |  dbPost.post_endDate,
                |  dbPost.post_link,
                |  dbPost.post_postStatus,
                |  dbPost.post_posttype,
                |  dbPost.post_url,
                |  dbPost.post_version,
                |  dbPost.post_visibleInCommunitiesCount,
                |  dbPost.post_impression_count,
                |  post_author.user_id AS post_author_id,
                |  post_author.user_email AS post_author_email,
                |  post_author.user_firstname AS post_author_firstname,
                |  post_author.user_lastname AS post_author_lastname,
                |  post_author.user_full_name AS post_author_full_name,
                |  post_author.user_picture_url AS post_author_picture_url,
                |  post_author.user_profile_primary_field AS post_author_profile_primary_field,
                |  post_blocks_user.data_type AS post_user_data_type,
                |  post_data_user.user_id AS post_data_user_id,
                |  post_data_user.user_email AS post_data_user_email,
                |  post_data_user.user_firstname AS post_data_user_firstname,
                |  post_data_user.user_lastname AS post_data_user_lastname,
                |  post_data_user.user_full_name AS post_data_user_full_name,
                |  post_data_user.user_picture_url AS post_data_user_picture_url,
                |  post_data_user.user_profile_primary_field AS post_data_user_profile_primary_field,
                |  post_data_image.image_url AS post_data_image_url,
                |  post_data_image.image_width AS post_data_image_width,
                |  post_data_image.image_height AS post_data_image_height
                |FROM dbPost
                |LEFT JOIN dbUser AS post_author ON post_author.user_id = dbPost.post_author_id
                |LEFT JOIN dbBlocksUser AS post_blocks_user ON post_blocks_user.block_type = dbPost.post_type AND post_blocks_user.block_id = dbPost.post_id
                |LEFT JOIN dbUser AS post_data_user ON post_data_user.user_id = post_blocks_user.user_id
                |LEFT JOIN dbBlocksImage AS post_blocks_image ON post_blocks_image.block_type = dbPost.post_type AND post_blocks_image.block_id = dbPost.post_id
                |LEFT JOIN dbImage AS post_data_image ON post_data_image.image_url = post_blocks_image.image_url
            """.trimMargin(), 0)
            // Unlike the post and event views, this one has no user-block join. An article
            // therefore yields one row per attached image, or a single row with NULL image columns
            // when it has none.
            driver.execute(null, """
                |CREATE VIEW dbArticleView AS SELECT
                |  dbArticle.article_id,
                |  dbArticle.article_type,
                |  dbArticle.article_title,
                |  dbArticle.article_excerpt,
                |  dbArticle.article_image,
                |  dbArticle.article_published_at,
                |  dbArticle.article_site,
                |  dbArticle.article_reactions,
                |  dbArticle.article_parent,
                |  dbArticle.article_impression_count,
                |  article_author.user_id AS article_author_id,
                |  article_author.user_email AS article_author_email,
                |  article_author.user_firstname AS article_author_firstname,
                |  article_author.user_lastname AS article_author_lastname,
                |  article_author.user_full_name AS article_author_full_name,
                |  article_author.user_picture_url AS article_author_picture_url,
                |  article_author.user_profile_primary_field AS article_author_profile_primary_field,
                |  article_data_image.image_url AS article_data_image_url,
                |  article_data_image.image_width AS article_data_image_width,
                |  article_data_image.image_height AS article_data_image_height
                |FROM dbArticle
                |LEFT JOIN dbUser AS article_author ON article_author.user_id = dbArticle.article_author_id
                |LEFT JOIN dbBlocksImage AS article_blocks_image ON article_blocks_image.block_type = dbArticle.article_type AND article_blocks_image.block_id = dbArticle.article_id
                |LEFT JOIN dbImage AS article_data_image ON article_data_image.image_url = article_blocks_image.image_url
            """.trimMargin(), 0)
            // Joins exactly as dbPostView does, with the same multiplication over users and
            // images. event_author_id likewise comes from the joined user, not from dbEvent.
            driver.execute(null, """
                |CREATE VIEW dbEventView AS SELECT
                |  dbEvent.event_id,
                |  dbEvent.event_type,
                |  dbEvent.event_start_at,
                |  dbEvent.event_end_at,
                |  dbEvent.event_featured_image,
                |  dbEvent.event_title,
                |  dbEvent.event_intro,
                |  dbEvent.event_registration_status,
                |  dbEvent.event_external_url,
                |  dbEvent.event_comment_count,
                |  dbEvent.event_reaction,
                |  dbEvent.event_attendees_count,
                |  dbEvent.event_parent,
                |  dbEvent.event_site,
                |  dbEvent.event_capacity,
                |  dbEvent.event_spots_left,
                |  dbEvent.event_can_register,
                |  dbEvent.event_attendancy_type,
                |  dbEvent.event_impression_count,
                |  event_author.user_id AS event_author_id,
                |  event_author.user_email AS event_author_email,
                |  event_author.user_firstname AS event_author_firstname,
                |  event_author.user_lastname AS event_author_lastname,
                |  event_author.user_full_name AS event_author_full_name,
                |  event_author.user_picture_url AS event_author_picture_url,
                |  event_author.user_profile_primary_field AS event_author_profile_primary_field,
                |  event_blocks_user.data_type AS event_user_data_type,
                |  event_data_user.user_id AS event_data_user_id,
                |  event_data_user.user_email AS event_data_user_email,
                |  event_data_user.user_firstname AS event_data_user_firstname,
                |  event_data_user.user_lastname AS event_data_user_lastname,
                |  event_data_user.user_full_name AS event_data_user_full_name,
                |  event_data_user.user_picture_url AS event_data_user_picture_url,
                |  event_data_user.user_profile_primary_field AS event_data_user_profile_primary_field,
                |  event_data_image.image_url AS event_data_image_url,
                |  event_data_image.image_width AS event_data_image_width,
                |  event_data_image.image_height AS event_data_image_height
                |FROM dbEvent
                |LEFT JOIN dbUser AS event_author ON event_author.user_id = dbEvent.event_author_id
                |LEFT JOIN dbBlocksUser AS event_blocks_user ON event_blocks_user.block_type = dbEvent.event_type AND event_blocks_user.block_id = dbEvent.event_id
                |LEFT JOIN dbUser AS event_data_user ON event_data_user.user_id = event_blocks_user.user_id
                |LEFT JOIN dbBlocksImage AS event_blocks_image ON event_blocks_image.block_type = dbEvent.event_type AND event_blocks_image.block_id = dbEvent.event_id
                |LEFT JOIN dbImage AS event_data_image ON event_data_image.image_url = event_blocks_image.image_url
            """.trimMargin(), 0)
            // Both the stored video_author_id and the joined user's id are selected. The trailing
            // underscore in video_author_id_ keeps the two names apart, and only the joined one
            // becomes NULL when the user row is missing.
            driver.execute(null, """
                |CREATE VIEW dbVideoView AS SELECT
                |  dbVideo.video_id,
                |  dbVideo.video_type,
                |  dbVideo.video_title,
                |  dbVideo.video_description,
                |  dbVideo.video_thumbnail,
                |  dbVideo.video_created_at,
                |  dbVideo.video_duration,
                |  dbVideo.video_number_of_views,
                |  dbVideo.video_author_id,
                |  dbVideo.video_site,
                |  dbVideo.video_parent,
                |  video_author.user_id AS video_author_id_,
                |  video_author.user_email AS video_author_email,
                |  video_author.user_firstname AS video_author_firstname,
                |  video_author.user_lastname AS video_author_lastname,
                |  video_author.user_full_name AS video_author_full_name,
                |  video_author.user_picture_url AS video_author_picture_url,
                |  video_author.user_profile_primary_field AS video_author_profile_primary_field,
                |  video_data_image.image_url AS video_data_image_url,
                |  video_data_image.image_width AS video_data_image_width,
                |  video_data_image.image_height AS video_data_image_height
                |FROM dbVideo
                |LEFT JOIN dbUser AS video_author ON video_author.user_id = dbVideo.video_author_id
                |LEFT JOIN dbBlocksImage AS video_blocks_image ON video_blocks_image.block_type = dbVideo.video_type AND video_blocks_image.block_id = dbVideo.video_id
                |LEFT JOIN dbImage AS video_data_image ON video_data_image.image_url = video_blocks_image.image_url
            """.trimMargin(), 0)
            // Follows the dbVideoView pattern: both the stored author id and the joined
            // video_playlist_author_id_ appear, and rows multiply only over images.
            driver.execute(null, """
                |CREATE VIEW dbVideoPlaylistView AS SELECT
                |  dbVideoPlaylist.video_playlist_id,
                |  dbVideoPlaylist.video_playlist_type,
                |  dbVideoPlaylist.video_playlist_title,
                |  dbVideoPlaylist.video_playlist_description,
                |  dbVideoPlaylist.video_playlist_thumbnail,
                |  dbVideoPlaylist.video_playlist_video_count,
                |  dbVideoPlaylist.video_playlist_author_id,
                |  dbVideoPlaylist.video_playlist_site,
                |  dbVideoPlaylist.video_playlist_parent,
                |  video_playlist_author.user_id AS video_playlist_author_id_,
                |  video_playlist_author.user_email AS video_playlist_author_email,
                |  video_playlist_author.user_firstname AS video_playlist_author_firstname,
                |  video_playlist_author.user_lastname AS video_playlist_author_lastname,
                |  video_playlist_author.user_full_name AS video_playlist_author_full_name,
                |  video_playlist_author.user_picture_url AS video_playlist_author_picture_url,
                |  video_playlist_author.user_profile_primary_field AS video_playlist_author_profile_primary_field,
                |  video_playlist_data_image.image_url AS video_playlist_data_image_url,
                |  video_playlist_data_image.image_width AS video_playlist_data_image_width,
                |  video_playlist_data_image.image_height AS video_playlist_data_image_height
                |FROM dbVideoPlaylist
                |LEFT JOIN dbUser AS video_playlist_author ON video_playlist_author.user_id = dbVideoPlaylist.video_playlist_author_id
                |LEFT JOIN dbBlocksImage AS video_playlist_blocks_image ON video_playlist_blocks_image.block_type = dbVideoPlaylist.video_playlist_type AND video_playlist_blocks_image.block_id = dbVideoPlaylist.video_playlist_id
                |LEFT JOIN dbImage AS video_playlist_data_image ON video_playlist_data_image.image_url = video_playlist_blocks_image.image_url
            """.trimMargin(), 0)
            // Like dbArticleView, it joins images only. page_author_id here is the joined user's
            // id.
            driver.execute(null, """
                |CREATE VIEW dbPageView AS SELECT
                |  dbPage.page_id,
                |  dbPage.page_type,
                |  dbPage.page_title,
                |  dbPage.page_excerpt,
                |  dbPage.page_image,
                |  dbPage.page_metadata,
                |  dbPage.page_published_at,
                |  dbPage.page_site,
                |  dbPage.page_reactions,
                |  dbPage.page_parent,
                |  dbPage.page_content_type,
                |  dbPage.page_can_share,
                |  page_author.user_id AS page_author_id,
                |  page_author.user_email AS page_author_email,
                |  page_author.user_firstname AS page_author_firstname,
                |  page_author.user_lastname AS page_author_lastname,
                |  page_author.user_full_name AS page_author_full_name,
                |  page_author.user_picture_url AS page_author_picture_url,
                |  page_author.user_profile_primary_field AS page_author_profile_primary_field,
                |  page_data_image.image_url AS page_data_image_url,
                |  page_data_image.image_width AS page_data_image_width,
                |  page_data_image.image_height AS page_data_image_height
                |FROM dbPage
                |LEFT JOIN dbUser AS page_author ON page_author.user_id = dbPage.page_author_id
                |LEFT JOIN dbBlocksImage AS page_blocks_image ON page_blocks_image.block_type = dbPage.page_type AND page_blocks_image.block_id = dbPage.page_id
                |LEFT JOIN dbImage AS page_data_image ON page_data_image.image_url = page_blocks_image.image_url
            """.trimMargin(), 0)
            // Matches images through space_type and space_id, so a space with several images gives
            // several rows. This view carries no navigation.
            driver.execute(null, """
                |CREATE VIEW dbSpaceBlockView AS SELECT
                |  dbSpace.space_id,
                |  dbSpace.space_slug,
                |  dbSpace.space_type,
                |  dbSpace.space_site,
                |  dbSpace.space_title,
                |  dbSpace.space_description,
                |  dbSpace.space_thumbnail,
                |  dbSpace.space_thumbnail_display_type,
                |  dbSpace.space_members,
                |  dbSpace.space_my_membership,
                |  dbSpace.space_can_contribute,
                |  dbSpace.space_can_request_membership,
                |  dbSpace.space_can_subscribe,
                |  dbSpace.space_my_subscriptions,
                |  dbSpace.space_visibility,
                |  dbSpace.space_rendering_type,
                |  space_data_image.image_url AS space_data_image_url,
                |  space_data_image.image_width AS space_data_image_width,
                |  space_data_image.image_height AS space_data_image_height
                |FROM dbSpace
                |LEFT JOIN dbBlocksImage AS space_blocks_image ON space_blocks_image.block_type = dbSpace.space_type AND space_blocks_image.block_id = dbSpace.space_id
                |LEFT JOIN dbImage AS space_data_image ON space_data_image.image_url = space_blocks_image.image_url
            """.trimMargin(), 0)
            // Joins images only. A learning with no image row still appears once, with NULL image
            // columns.
            driver.execute(null, """
                |CREATE VIEW dbLearningView AS SELECT
                |  dbLearning.learning_type,
                |  dbLearning.learning_id,
                |  dbLearning.learning_title,
                |  dbLearning.learning_main_category_title,
                |  dbLearning.learning_image,
                |  dbLearning.learning_object_type,
                |  dbLearning.learning_url,
                |  dbLearning.learning_progress,
                |  dbLearning.learning_is_recommended,
                |  dbLearning.learning_due_date,
                |  learning_data_image.image_url AS learning_data_image_url,
                |  learning_data_image.image_width AS learning_data_image_width,
                |  learning_data_image.image_height AS learning_data_image_height
                |FROM dbLearning
                |LEFT JOIN dbBlocksImage AS learning_blocks_image ON learning_blocks_image.block_type = dbLearning.learning_type AND learning_blocks_image.block_id = dbLearning.learning_id
                |LEFT JOIN dbImage AS learning_data_image ON learning_data_image.image_url = learning_blocks_image.image_url
            """.trimMargin(), 0)
            // Joins navigation by space_id. Since dbSpaceNavigation allows one row per space_id,
            // each space gives exactly one row, with NULL navigation when none is stored.
            driver.execute(null, """
                |CREATE VIEW dbSpaceView AS SELECT
                |  dbSpace.space_id,
                |  dbSpace.space_slug,
                |  dbSpace.space_site,
                |  dbSpace.space_title,
                |  dbSpace.space_description,
                |  dbSpace.space_enabled_services,
                |  dbSpace.space_enabled_post_types,
                |  dbSpace.space_tags,
                |  dbSpace.space_thumbnail,
                |  dbSpace.space_thumbnail_display_type,
                |  dbSpace.space_members,
                |  dbSpace.space_my_membership,
                |  dbSpace.space_can_contribute,
                |  dbSpace.space_can_request_membership,
                |  dbSpace.space_can_subscribe,
                |  dbSpace.space_can_mark_relevant,
                |  dbSpace.space_can_pin,
                |  dbSpace.space_can_read_description,
                |  dbSpace.space_can_read_posts,
                |  dbSpace.space_my_subscriptions,
                |  dbSpace.space_visibility,
                |  dbSpace.space_has_secured_repository,
                |  dbSpace.space_rendering_type,
                |  dbSpaceNavigation.navigation AS navigation
                |FROM dbSpace
                |LEFT JOIN dbSpaceNavigation ON dbSpaceNavigation.space_id = dbSpace.space_id
            """.trimMargin(), 0)
            // QueryResult.Unit is an already-completed Value, which matches the synchronous result
            // type this schema declares.
            return QueryResult.Unit
        }

        // Ignores all of its arguments: no statement runs for any old and new version, and no
        // AfterVersion callback passed in is invoked.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit

        class ComparatorStub : Comparator<Any?> {
            override fun compare(o1: Any?, o2: Any?): Int {
                // Always fails: a non-null first element fails the cast, otherwise a null is dereferenced
                if (o1 != null) throw ClassCastException()
                throw NullPointerException()
            }
        }
    }
}
