/*
 * Gives callers two entry points to the database, both written as extensions on Database::class.
 * One returns the schema; the other builds the database over a driver and a full set of column
 * adapters. AppDatabaseImpl is internal, so code outside this module reaches it only through
 * create, and sees it only as the Database interface.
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
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass

/**
 * Returns the shared AppDatabaseSchema object, so every call yields the same instance. It is
 * called on the class literal, as Database::class.schema().
 */
fun KClass<Database>.schema(): SqlSchema<QueryResult.Value<Unit>> = AppDatabaseImpl.AppDatabaseSchema

/**
 * Forwards each argument positionally to AppDatabaseImpl, in the constructor's own order, and
 * returns the result typed as Database. Adding an adapter for a new table means adding a parameter
 * both here and on AppDatabaseImpl, in matching positions. Each adapter reaches the queries
 * objects that AppDatabaseImpl hands it to.
 */
fun KClass<Database>.create(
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
): Database = AppDatabaseImpl(
    driver,
    dbLordeLiaAdapter,
    dbArticleAdapter,
    dbBlocksImageAdapter,
    dbBlocksUserAdapter,
    dbDirectoryAdapter,
    dbDirectoryEntryAdapter,
    dbDocumentAdapter,
    dbEnrollmentEntryAdapter,
    dbEnrollmentItemAdapter,
    dbEnrollmentItemEntryAdapter,
    dbEventAdapter,
    dbHomePageShortcutAdapter,
    dbLearnerCertificateAdapter,
    dbLearningAdapter,
    dbLearningCategoryAdapter,
    dbMobileConfigurationAdapter,
    dbOwnerAdapter,
    dbPageAdapter,
    dbValdeNorAdapter,
    dbPostAdapter,
    dbSpaceAdapter,
    dbGarriVioAdapter,
    dbSpaceNavigationAdapter,
    dbStreamAdapter,
    dbStreamPageAdapter,
    dbUserAdapter,
    dbDorbeRoAdapter,
    dbVideoAdapter,
    dbVideoPlaylistAdapter
)
