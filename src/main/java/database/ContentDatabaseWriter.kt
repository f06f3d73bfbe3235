/*
 * Persists content items into the local database and exposes the stored community feed as a flow
 * of content items. saveBlocks sends each item by its kind to a per-type helper that writes the
 * block type, the type-specific row, the author's basic info and, for most kinds, collected users
 * and block slots. insertBlocks writes only feed rows, numbered from the current feed row count,
 * and does not call the per-type helpers. observeItems reads the feed rows back and converts them
 * through feed blocks into card models. saveBlocks, insertBlocks and deleteAll each wrap their
 * statements in a database transaction, and runInTransaction lets callers group their own work
 * into one.
 */
package database

import app.content13.ContentItem
import app.convert.collectBlockSlots
import app.convert.collectEntries
import app.convert.toArticleEntity
import app.convert.toCardModels
import app.convert.toCommunityFeedEntries
import app.convert.toEntities
import app.convert.toFeedBlocks
import app.convert.toKind
import app.convert.toOpAuthor
import app.convert.toPageEntity
import app.convert.toPostEntity
import app.convert.toSummary
import app.convert.toVideoEntity
import app.convert.toVideoPlaylistEntity
import app.database6.Database
import app.images.toRecord
import app.localization.toDbOptionalLocalizedString
import app.mapping7.mapAccessLevel
import app.mapping7.mapImageSize
import app.mapping7.mapMembership
import app.mapping7.mapRange
import app.mapping7.mapSpaceType
import storage.common.DbBlockType
import b81.b1_2
import k9.b_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Implements ContentWriter on top of the single Database handle it is given and keeps no other
 * state.
 */
internal class ContentDatabaseWriter(
    private val database: Database
) : ContentWriter {

    // ── Reactive read ─────────────────────────────────────────────────────────

    override fun observeItems(): Flow<List<ContentItem>> =
        b_2.a(b_2.c(database.communityFeedQueries.observeAll()), b1_2.a())
            .map { rows -> rows.toFeedBlocks().toCardModels() }
            .flowOn(b1_2.a())

    // ── Block-level writes ────────────────────────────────────────────────────

    override fun saveBlocks(blockList: List<ContentItem>) {
        // All items in the list are written inside one transaction rather than one transaction per
        // item.
        database.transaction {
            applyBlockChanges(blockList)
        }
    }

    override fun insertBlocks(blockList: List<ContentItem>) {
        // The count of feed rows already stored is read before the transaction opens and passed to
        // toCommunityFeedEntries as the start position; with 5 rows stored and 3 new items,
        // startPosition is 5.
        val startPosition = database.communityFeedQueries.count()
            .executeAsOne()
            .toLong()

        // Only the feed rows are inserted here, so callers that also need the per-type tables
        // filled must call saveBlocks as well.
        database.transaction {
            blockList
                .toCommunityFeedEntries(startPosition = startPosition)
                .forEach { row ->
                    database.communityFeedQueries.insert(row)
                }
        }
    }

    override fun deleteAll() {
        // Clears only the community feed table; the block, article, event, user and slot rows
        // written by saveBlocks are left in place.
        database.transaction {
            database.communityFeedQueries.deleteAll()
        }
    }

    // ── Transaction control ───────────────────────────────────────────────────

    override fun runInTransaction(block: () -> Unit) {
        // Runs the caller's block inside a database transaction, so every statement the block
        // issues falls within it.
        database.transaction {
            block()
        }
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun applyBlockChanges(
        blockList: List<ContentItem>
    ) {
        // Items are written in list order, and the item's subtype alone decides which table set
        // receives it.
        blockList.forEach { item ->
            when (item) {
                is ContentItem.Space -> saveSpace(item)
                is ContentItem.Article -> saveArticle(item)
                is ContentItem.Event -> saveEvent(item)
                is ContentItem.Post -> savePost(item)
                is ContentItem.Video -> saveVideo(item)
                is ContentItem.VideoPlaylist -> savePlaylist(item)
                is ContentItem.Page -> savePage(item)
                is ContentItem.Learning -> saveLearning(item)
            }
        }
    }

    /**
     * Spaces skip upsertBlockType and author updates; the block type goes straight into
     * insertSpace, and a missing thumbnail or permissions object leaves those columns null.
     */
    private fun saveSpace(model: ContentItem.Space) {
        database.spaceQueries.insertSpace(
            spaceId = model.id.value,
            thumbnailUrl = model.thumbnail?.thumbnail,
            displayType = model.thumbnail?.mapImageSize(),
            memberShow = model.myPermissions?.canContribute,
            canSubscribe = model.myPermissions?.canSubscribe,
            canRequestMembership = model.myPermissions?.canRequestMembership,
            myMembership = model.myMembership.mapMembership(),
            mySubscriptions = model.mySubscriptions.mapRange(),
            visibility = model.visibility.mapAccessLevel(),
            renderingType = model.renderingType.mapSpaceType(),
            blockType = DbBlockType.SPACE,
            slug = model.slug.toDbOptionalLocalizedString(),
            site = model.site.toOpAuthor(),
            title = model.title.toDbOptionalLocalizedString(),
            description = model.description?.toDbOptionalLocalizedString(),
            members = model.members.toEntities()
        )
    }

    /**
     * Registers the id as an article block before inserting the article row and refreshing the
     * author, keyed by the author's id; articles write no collected users or block slots.
     */
    private fun saveArticle(model: ContentItem.Article) {
        database.blockQueries.upsertBlockType(DbBlockType.ARTICLE, model.id.value)
        database.articleQueries.insertArticle(model.toArticleEntity())
        database.userQueries.updateBasicInfo(
            email = model.author.email,
            firstName = model.author.firstName,
            lastName = model.author.lastName,
            fullName = model.author.fullName,
            pictureUrl = model.author.pictureUrl,
            primaryField = model.author.profilePrimaryFieldValues,
            id = model.author.id.value
        )
    }

    /**
     * Events follow the fullest path: block type, event summary, author, then every collected user
     * and block slot.
     */
    private fun saveEvent(model: ContentItem.Event) {
        database.blockQueries.upsertBlockType(DbBlockType.EVENT, model.id.value)
        database.eventQueries.insertEvent(model.toSummary())
        database.userQueries.updateBasicInfo(
            email = model.author.email,
            firstName = model.author.firstName,
            lastName = model.author.lastName,
            fullName = model.author.fullName,
            pictureUrl = model.author.pictureUrl,
            primaryField = model.author.profilePrimaryFieldValues,
            id = model.author.id.value
        )
        // collectEntries may return null, and then no extra users are updated; otherwise each
        // entry updates the user whose id is userId.
        model.collectEntries()?.forEach { author ->
            database.userQueries.updateBasicInfo(
                email = author.userEmail,
                firstName = author.userFirstname,
                lastName = author.userLastname,
                fullName = author.userFullName,
                pictureUrl = author.userPictureUrl,
                primaryField = author.userProfilePrimaryField,
                id = author.userId
            )
        }
        // A null result from collectBlockSlots writes no slots; otherwise each slot is inserted
        // once, in the order returned.
        model.collectBlockSlots()?.forEach { slot ->
            database.blockQueries.insertBlockSlot(slot)
        }
    }

    /**
     * Learning items register no separate block type row and update no users; the block type and
     * id go directly into insertLearning.
     */
    private fun saveLearning(model: ContentItem.Learning) {
        // Nullable category, image and url are mapped only when present, so an absent value stays
        // null in the row.
        database.learningQueries.insertLearning(
            blockType = DbBlockType.LEARNING,
            blockId = model.id.value,
            title = model.title.toDbOptionalLocalizedString(),
            mainCategory = model.mainCategoryTitle?.toDbOptionalLocalizedString(),
            image = model.image?.toRecord(),
            kind = model.learningType.toKind(),
            url = model.url?.toDbOptionalLocalizedString(),
            progress = model.progress,
        )
    }

    /**
     * Pages follow the same sequence as events, with the page entity as the type-specific row.
     */
    private fun savePage(model: ContentItem.Page) {
        database.blockQueries.upsertBlockType(DbBlockType.PAGE, model.id.value)
        database.pageQueries.insertPage(model.toPageEntity())
        database.userQueries.updateBasicInfo(
            email = model.author.email,
            firstName = model.author.firstName,
            lastName = model.author.lastName,
            fullName = model.author.fullName,
            pictureUrl = model.author.pictureUrl,
            primaryField = model.author.profilePrimaryFieldValues,
            id = model.author.id.value
        )
        // Each user collected from the page updates basic info keyed by userId; a null result
        // skips this step.
        model.collectEntries()?.forEach { author ->
            database.userQueries.updateBasicInfo(
                email = author.userEmail,
                firstName = author.userFirstname,
                lastName = author.userLastname,
                fullName = author.userFullName,
                pictureUrl = author.userPictureUrl,
                primaryField = author.userProfilePrimaryField,
                id = author.userId
            )
        }
        // Slots from the page are inserted one by one; a null result writes none.
        model.collectBlockSlots()?.forEach { slot ->
            database.blockQueries.insertBlockSlot(slot)
        }
    }

    /**
     * Posts follow the same sequence as events, with the post entity as the type-specific row.
     */
    private fun savePost(model: ContentItem.Post) {
        database.blockQueries.upsertBlockType(DbBlockType.POST, model.id.value)
        database.postQueries.insertPost(model.toPostEntity())
        database.userQueries.updateBasicInfo(
            email = model.author.email,
            firstName = model.author.firstName,
            lastName = model.author.lastName,
            fullName = model.author.fullName,
            pictureUrl = model.author.pictureUrl,
            primaryField = model.author.profilePrimaryFieldValues,
            id = model.author.id.value
        )
        // Each user collected from the post updates basic info keyed by userId; a null result
        // skips this step.
        model.collectEntries()?.forEach { author ->
            database.userQueries.updateBasicInfo(
                email = author.userEmail,
                firstName = author.userFirstname,
                lastName = author.userLastname,
                fullName = author.userFullName,
                pictureUrl = author.userPictureUrl,
                primaryField = author.userProfilePrimaryField,
                id = author.userId
            )
        }
        // Slots from the post are inserted one by one; a null result writes none.
        model.collectBlockSlots()?.forEach { slot ->
            database.blockQueries.insertBlockSlot(slot)
        }
    }

    /**
     * Videos follow the same sequence as events, with the video entity as the type-specific row.
     */
    private fun saveVideo(model: ContentItem.Video) {
        database.blockQueries.upsertBlockType(DbBlockType.VIDEO, model.id.value)
        database.videoQueries.insertVideo(model.toVideoEntity())
        database.userQueries.updateBasicInfo(
            email = model.author.email,
            firstName = model.author.firstName,
            lastName = model.author.lastName,
            fullName = model.author.fullName,
            pictureUrl = model.author.pictureUrl,
            primaryField = model.author.profilePrimaryFieldValues,
            id = model.author.id.value
        )
        // Each user collected from the video updates basic info keyed by userId; a null result
        // skips this step.
        model.collectEntries()?.forEach { author ->
            database.userQueries.updateBasicInfo(
                email = author.userEmail,
                firstName = author.userFirstname,
                lastName = author.userLastname,
                fullName = author.userFullName,
                pictureUrl = author.userPictureUrl,
                primaryField = author.userProfilePrimaryField,
                id = author.userId
            )
        }
        // Slots from the video are inserted one by one; a null result writes none.
        model.collectBlockSlots()?.forEach { slot ->
            database.blockQueries.insertBlockSlot(slot)
        }
    }

    /**
     * Playlists follow the same sequence as events, registered under the VIDEO_PLAYLIST block type
     * with the playlist entity as the type-specific row.
     */
    private fun savePlaylist(model: ContentItem.VideoPlaylist) {
        database.blockQueries.upsertBlockType(DbBlockType.VIDEO_PLAYLIST, model.id.value)
        database.videoPlaylistQueries.insertVideoPlaylist(model.toVideoPlaylistEntity())
        database.userQueries.updateBasicInfo(
            email = model.author.email,
            firstName = model.author.firstName,
            lastName = model.author.lastName,
            fullName = model.author.fullName,
            pictureUrl = model.author.pictureUrl,
            primaryField = model.author.profilePrimaryFieldValues,
            id = model.author.id.value
        )
        // Each user collected from the playlist updates basic info keyed by userId; a null result
        // skips this step.
        model.collectEntries()?.forEach { author ->
            database.userQueries.updateBasicInfo(
                email = author.userEmail,
                firstName = author.userFirstname,
                lastName = author.userLastname,
                fullName = author.userFullName,
                pictureUrl = author.userPictureUrl,
                primaryField = author.userProfilePrimaryField,
                id = author.userId
            )
        }
        // Slots from the playlist are inserted one by one; a null result writes none.
        model.collectBlockSlots()?.forEach { slot ->
            database.blockQueries.insertBlockSlot(slot)
        }
    }
}
