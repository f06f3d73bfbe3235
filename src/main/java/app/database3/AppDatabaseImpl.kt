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
import java.util.Comparator
import app.cash.sqldelight.db.SqlDriver
import l9.f_2

/**
 * Takes the driver plus one adapter per table. The body shown stores none of them.
 */
internal class AppDatabaseImpl(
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
) : Database {
    /**
     * A single shared schema object, which DatabaseFactory's schema() hands out.
     */
    object AppDatabaseSchema : f_2 {
        /**
         * compare never returns normally, so this comparator cannot be used for sorting or ordered
         * collections.
         */
        class ComparatorStub : Comparator<Any?> {
            override fun compare(o1: Any?, o2: Any?): Int {
                // Always fails: a non-null first element fails the cast, otherwise a null is dereferenced
                if (o1 != null) throw ClassCastException()
                throw NullPointerException()
            }
        }
    }
}
