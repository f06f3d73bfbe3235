/*
 * Hides the generated database implementation behind two extension functions on AppDatabase's
 * class object, so callers write AppDatabase::class.getSchema() and
 * AppDatabase::class.createDatabase(...) without naming AppDatabaseImpl. The schema is what a
 * driver needs to create or upgrade the tables. createDatabase then wraps a driver together with
 * the adapter objects it is given. Those adapters are what the generated query classes use to turn
 * custom column types into stored strings and integers and back.
 */
package app.database5

import app.comment.DbComment
import content.Content
import app.database4.AppDatabase
import app.directory.data.DbAppDirectory
import app.directory.data.DbAppDirectoryEntry
import history.DbHistoryEntry
import app.instance.DbMobileConfiguration
import app.notification.DbNotification
import app.notification.NotificationColumnAdapters
import app.playvideo.PlayVideoPreview
import app.saveditem.SavedItemEntry
import searchtab.SearchTabNameHolder
import app.user3.ApiUserProfile2
import app.user3.UserProfileLocalData
import android.community.database.DbCommunity
import android.community.database.PostAdapters
import android.community.database.PostShareAdapters
import android.community.database.PostSourceAdapters
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

/**
 * Returns the generated implementation's schema object; SqlDriver.Schema carries the schema
 * version and the create and migrate steps a driver runs to build or upgrade the tables.
 */
internal fun KClass<AppDatabase>.getSchema(): SqlDriver.Schema = AppDatabaseImpl.CreateSchema

/**
 * Forwards the driver and every adapter unchanged to AppDatabaseImpl, with no checks or defaults
 * of its own. Passing each argument by name means a reordering of AppDatabaseImpl's parameters
 * cannot shift an adapter of a related type into the wrong slot.
 */
internal fun KClass<AppDatabase>.createDatabase(
    driver: SqlDriver,
    dbAppDirectoryAdapter: DbAppDirectory.Adapter,
    dbAppDirectoryEntryAdapter: DbAppDirectoryEntry.Adapter,
    dbCommentAdapter: DbComment.DbCommentAdapters,
    dbCommunityAdapter: DbCommunity.CommunityAdapters,
    dbContentAdapter: Content.ContentTypeAdapters,
    dbFileAdapter: PostSourceAdapters,
    dbHistoryEntryAdapter: DbHistoryEntry.DbHistoryEntryAdapter,
    dbMobileConfigurationAdapter: DbMobileConfiguration.DbMobileConfigurationAdapters,
    dbNotificationAdapter: DbNotification.DbNotificationColumnAdapters,
    dbPlayVideoPreviewAdapter: PlayVideoPreview.PlayVideoPreviewAdapters,
    dbPostAdapter: PostAdapters,
    dbPostShareAdapter: PostShareAdapters,
    dbSavedItemEntryAdapter: SavedItemEntry.SavedItemEntryAdapters,
    dbSearchTabAdapter: SearchTabNameHolder,
    dbSystemNotificationAdapter: NotificationColumnAdapters,
    dbUserProfileAdapter: ApiUserProfile2.ApiUserProfileAdapters,
    dbUserProfileLocalDataAdapter: UserProfileLocalData.UserProfileLocalDataAdapter,
): AppDatabase = AppDatabaseImpl(
    driver = driver,
    dbAppDirectoryAdapter = dbAppDirectoryAdapter,
    dbAppDirectoryEntryAdapter = dbAppDirectoryEntryAdapter,
    dbCommentAdapter = dbCommentAdapter,
    dbCommunityAdapter = dbCommunityAdapter,
    dbContentAdapter = dbContentAdapter,
    dbFileAdapter = dbFileAdapter,
    dbHistoryEntryAdapter = dbHistoryEntryAdapter,
    dbMobileConfigurationAdapter = dbMobileConfigurationAdapter,
    dbNotificationAdapter = dbNotificationAdapter,
    dbPlayVideoPreviewAdapter = dbPlayVideoPreviewAdapter,
    dbPostAdapter = dbPostAdapter,
    dbPostShareAdapter = dbPostShareAdapter,
    dbSavedItemEntryAdapter = dbSavedItemEntryAdapter,
    dbSearchTabAdapter = dbSearchTabAdapter,
    dbSystemNotificationAdapter = dbSystemNotificationAdapter,
    dbUserProfileAdapter = dbUserProfileAdapter,
    dbUserProfileLocalDataAdapter = dbUserProfileLocalDataAdapter,
)
