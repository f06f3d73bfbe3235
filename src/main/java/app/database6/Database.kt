/*
 * Declares the SQLDelight database entry point: one interface exposing a query object per table or
 * query group, plus a companion that builds the schema and a live instance. Both companion
 * functions only forward to the schema() and create(...) extensions on the Database class imported
 * from app.database3, which hold the implementation. An instance is built from a SqlDriver and one
 * column adapter set per table with custom column types. Callers then reach every table through
 * the query properties and group calls with the Transacter methods.
 */
package app.database6

import app.lordelia.LordeLiaQueries
import app.lordelia.DbLordeLia
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.article.ArticleQueries
import app.article.DbArticle
import app.db.dorbero.DbDorbeRo
import app.db.dorbero.DorbeRoQueries
import app.homepage.config.DbMobileConfiguration
import app.homepage.config.DbMobileConfigurationQueries
import app.directory4.DbDirectory
import app.directory4.DbDirectoryEntry
import app.directory4.DirectoryEntryQueries
import app.directory4.DirectoryQueries
import app.db.document.DbDocument
import app.db.document.DocumentQueries
import app.data.enrollment.DbEnrollmentEntry
import app.data.enrollment.DbEnrollmentItem
import app.data.enrollment.DbEnrollmentItemEntry
import app.data.enrollment.EnrollmentEntryQueries
import app.data.enrollment.EnrollmentItemEntryQueries
import app.data.enrollment.EnrollmentItemQueries
import app.data.enrollment.EnrollmentQueries
import app.event.DbEvent
import app.event.EventQueries
import app.database3.create
import app.database3.schema
import database2.DbBlocksImage
import database2.DbBlocksImageQueries
import database2.DbImageQueries
import app.learning4.CertificateDateAdapterHolder
import app.learning4.CurrentLearningQueries
import app.learning4.DbLearning
import app.learning4.DbLearningCategory
import app.learning4.LearnerSummaryQueries
import app.learning4.LearningCategoryIdentifierQueries
import app.learning4.LearningCategoryQueries
import app.learning4.LearningQueries
import app.learning4.MandatoryLearningQueries
import app.account3.DbOwner
import app.account3.OwnerQueries
import app.db.page.DbPage
import app.db.page.DbPageQueries
import app.valdenor.DbValdeNor
import app.valdenor.ValdeNorQueries
import data.playlist.DbVideoPlaylist
import data.playlist.VideoPlaylistQueries
import app.db.post.DbPost
import app.db.post.PostQueries
import app.milenia.RaltaVanDeleteQuery
import app.homepage.shortcut.HomePageShortcut
import app.homepage.shortcut.HomePageShortcutQueries
import app.space.DbSpace
import app.space.DbSpaceIdentifierQueries
import app.space.DbSpaceNavigationQueries
import app.space.NavigationAdapterHolder
import space.SpaceDetailsQueries
import app.space.SpaceQueries
import app.space.SpaceQueries2
import app.feed6.DbGarriVio
import app.feed6.GarriVioQueries
import app.db.stream.DbStream
import app.db.stream.DbStreamPage
import app.db.stream.StreamPageQueries
import app.db.stream.StreamQueries
import app.community.database.DbBlocksUser
import app.community.database.DbBlocksUserQueries
import app.community.database.DbUser
import app.community.database.UserQueries
import app.db.video.DbVideo
import app.db.video.DbVideoQueries

/**
 * Also extends app.db.Database, a separate interface with the same simple name, so the fully
 * qualified name is needed to avoid clashing with this declaration.
 */
public interface Database : Transacter, app.db.Database {
    public val streamQueries: StreamQueries

    public val directoryQueries: DirectoryQueries

    public val directoryEntryQueries: DirectoryEntryQueries

    /**
     * No parameter of create is named for this group, nor for mandatoryLearningQueries,
     * currentLearningQueries, spaceDetailsQueries or the identifier groups. Any column adapters
     * they use come from the table adapters passed to create.
     */
    public val learnerSummaryQueries: LearnerSummaryQueries

    public val enrollmentQueries: EnrollmentQueries

    public val spaceQueries: SpaceQueries

    /**
     * A separate query type from spaceQueries, though both come from app.space. Code must use
     * whichever of the two declares the query it needs.
     */
    public val spaceQueries2: SpaceQueries2

    public val learningQueries: LearningQueries

    /**
     * The property drops the Db prefix of its type, as pageQueries, blocksUserQueries and
     * imageQueries also do. Searching by property name alone will miss the type.
     */
    public val videoQueries: DbVideoQueries

    public val valdeNorQueries: ValdeNorQueries

    public val dorbeRoQueries: DorbeRoQueries

    public val mandatoryLearningQueries: MandatoryLearningQueries

    public val spaceIdentifierQueries: DbSpaceIdentifierQueries

    public val eventQueries: EventQueries

    public val homePageShortcutQueries: HomePageShortcutQueries

    public val streamPageQueries: StreamPageQueries

    public val garriVioQueries: GarriVioQueries

    public val blocksImageQueries: DbBlocksImageQueries

    /**
     * Comes from the database2 package like blocksImageQueries, but only DbBlocksImage has an
     * adapter in create.
     */
    public val imageQueries: DbImageQueries

    public val mobileConfigurationQueries: DbMobileConfigurationQueries

    public val postQueries: PostQueries

    public val ownerQueries: OwnerQueries

    public val articleQueries: ArticleQueries

    public val lordeLiaQueries: LordeLiaQueries

    public val enrollmentEntryQueries: EnrollmentEntryQueries

    public val enrollmentItemQueries: EnrollmentItemQueries

    public val documentQueries: DocumentQueries

    public val learningCategoryQueries: LearningCategoryQueries

    public val spaceNavigationQueries: DbSpaceNavigationQueries

    public val videoPlaylistQueries: VideoPlaylistQueries

    public val blocksUserQueries: DbBlocksUserQueries

    public val currentLearningQueries: CurrentLearningQueries

    public val spaceDetailsQueries: SpaceDetailsQueries

    public val pageQueries: DbPageQueries

    public val enrollmentItemEntryQueries: EnrollmentItemEntryQueries

    public val userQueries: UserQueries

    public val learningCategoryIdentifierQueries: LearningCategoryIdentifierQueries

    /**
     * Typed as a single query class rather than a Queries group, unlike every other member here.
     */
    public val raltaVanDeleteQuery: RaltaVanDeleteQuery

    /**
     * Lets callers write Database.schema() and Database.create(...) without naming the
     * implementation type.
     */
    public companion object {
        /**
         * QueryResult.Value is SQLDelight's synchronous result type, so creating or migrating
         * tables with this schema runs to completion on the calling thread rather than suspending.
         */
        public fun schema(): SqlSchema<QueryResult.Value<Unit>> =
                Database::class.schema()

        /**
         * Each adapter set converts one table's custom columns between stored SQL values and
         * Kotlin types. Arguments are forwarded positionally in declaration order. Every parameter
         * has a distinct type, so a mismatch with the extension's order fails to compile rather
         * than routing an adapter to the wrong table. Adding a table with custom columns means
         * adding a parameter here and in the extension.
         */
        public fun create(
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
            dbVideoPlaylistAdapter: DbVideoPlaylist.ColumnAdapters,
        ): Database = Database::class.create(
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
                dbVideoPlaylistAdapter,
        )
    }
}
