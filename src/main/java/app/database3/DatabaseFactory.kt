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
import app.directory4.Directory
import app.directory4.DirectoryEntry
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
import l9.f_2
import n51.d_2

/**
 * Returns the same object on every call; no new schema is built.
 */
fun d_2.schema(): f_2 = AppDatabaseImpl.AppDatabaseSchema

/**
 * Every argument is passed to AppDatabaseImpl by position, in the same order as declared here.
 * Adding, removing or reordering an adapter must be mirrored in both parameter lists. Otherwise a
 * value lands in the wrong slot, or compilation fails where the types differ.
 */
fun d_2.create(
    driver: SqlDriver,
    dbLordeLiaAdapter: DbLordeLia.Adapter,
    dbArticleAdapter: DbArticle.Adapter,
    dbBlocksImageAdapter: DbBlocksImage.Adapter,
    dbBlocksUserAdapter: DbBlocksUser.Adapter,
    dbDirectoryAdapter: Directory.Adapter,
    dbDirectoryEntryAdapter: DirectoryEntry.Adapter,
    dbDocumentAdapter: DbDocument.Adapter,
    dbEnrollmentEntryAdapter: DbEnrollmentEntry.Adapter,
    dbEnrollmentItemAdapter: DbEnrollmentItem.Adapter,
    dbEnrollmentItemEntryAdapter: DbEnrollmentItemEntry.Adapter,
    dbEventAdapter: DbEvent.Adapter,
    dbHomePageShortcutAdapter: HomePageShortcut.Adapter,
    dbLearnerCertificateAdapter: CertificateDateAdapterHolder,
    dbLearningAdapter: DbLearning.Adapter,
    dbLearningCategoryAdapter: DbLearningCategory.Adapter,
    dbMobileConfigurationAdapter: DbMobileConfiguration.Adapter,
    dbOwnerAdapter: DbOwner.Adapter,
    dbPageAdapter: DbPage.Adapter,
    dbValdeNorAdapter: DbValdeNor.Adapter,
    dbPostAdapter: DbPost.Adapter,
    dbSpaceAdapter: DbSpace.Adapter,
    dbGarriVioAdapter: DbGarriVio.Adapter,
    dbSpaceNavigationAdapter: NavigationAdapterHolder,
    dbStreamAdapter: DbStream.Adapter,
    dbStreamPageAdapter: DbStreamPage.Adapter,
    dbUserAdapter: DbUser.Adapter,
    dbDorbeRoAdapter: DbDorbeRo.Adapter,
    dbVideoAdapter: DbVideo.Adapter,
    dbVideoPlaylistAdapter: DbVideoPlaylist.Adapter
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
