/*
 * Stores fetched content items in the local database and clears the cached tables. writeBlocks
 * opens one database.transaction and sends each item to a private saver chosen by its ContentItem
 * subtype; savePost exposes the post saver alone, without a transaction. Most savers follow one
 * order: delete the item's block-user links by block type and id, insert the item row, update the
 * author's basic user info, update each referenced user, then insert the new block-user links.
 * Spaces and learning items write a single row, and articles stop after the author. All query
 * accessors read from the one Database instance passed in.
 */
package app.sync

import app.cache.mapping.CacheMapper.toRecord
import app.localization.toDbOptionalLocalizedString
import app.community.database.UserQueries
import app.content13.ContentItem
import app.convert.getAtachedBlocksUsers as collectBlockSlots
import app.convert.getAtachedUsers as collectEntries
import app.convert.toDbArticle as toArticleEntity
import app.convert.toKind
import app.convert.toOpAuthor
import app.convert.toDbPage as toPageEntity
import app.convert.toDbPost as toPostEntity
import app.convert.toSummary
import app.convert.toDbVideo as toVideoEntity
import app.convert.toDbVideoPlaylist as toVideoPlaylistEntity
import app.database.DorbeRoLocalDataSource
import app.database6.Database
import app.learning4.LearningQueries
import app.mapping7.mapAccessLevel
import app.mapping7.mapImageSize
import app.mapping7.mapMembership
import app.mapping7.mapRange
import app.mapping7.mapSpaceType
import app.post.vote.PostSyncRepository.PostCacheWriter
import app.post2.ScopedCleanup
import app.reactions.ArticleLocalDataSource
import storage.common.DbBlockType

/**
 * Stores content blocks in the local database
 */
class ContentWriter(private val database: Database) :
    BlockLocalDataSource,
    PostCacheWriter,
    DorbeRoLocalDataSource,
    ScopedCleanup,
    ArticleLocalDataSource {

    /**
     * Each query accessor is a getter, so it reads the matching property from database on every
     * access instead of keeping its own reference.
     */
    private val learningQueries: LearningQueries
        get() = database.learningQueries
    private val blocksQueries get() = database.blocksUserQueries
    private val pageQueries get() = database.pageQueries
    private val postQueries get() = database.postQueries
    private val videoQueries get() = database.videoQueries
    private val spaceQueries get() = database.spaceQueries2
    private val videoPlaylistQueries get() = database.videoPlaylistQueries
    private val articleQueries get() = database.articleQueries
    private val eventQueries get() = database.eventQueries
    private val userQueries: UserQueries get() = database.userQueries

    /**
     * Writes one row with the LEARNING block type. The title is always converted, while a null
     * main category title, image or url stays null through the safe calls. No block-user links are
     * deleted or added, and no user rows are touched.
     */
    private fun saveLearningItem(learning: ContentItem.Learning) {

        learningQueries.insert(
            learningBlockType = DbBlockType.LEARNING,
            learningId = learning.id.id,
            learningTitle = learning.title.toDbOptionalLocalizedString(),
            learningMainCategoryTitle = learning.mainCategoryTitle?.toDbOptionalLocalizedString(),
            learningImage = learning.image?.toRecord(),
            learningType = learning.learningType.toKind(),
            learningUrl = learning.url?.toDbOptionalLocalizedString(),
            learningProgress = learning.progress
        )
    }

    private fun savePage(page: ContentItem.Page) {
        // The block's user links are cleared before the entity insert, so the links added below
        // replace them.
        blocksQueries.deleteBlock(blockType = DbBlockType.PAGE, itemId = page.id.id)

        // insertOrReplace means that saving the same page id again overwrites its row.
        pageQueries.insertOrReplace(page.toPageEntity())

        // The author is written from the domain object's fields, while the referenced users below
        // come from converter records with user_-prefixed fields.
        userQueries.updateBasicInfo(
            email = page.author.email,
            user_id = page.author.id.id,
            first_name = page.author.firstName,
            full_name = page.author.fullName,
            picture_urls = page.author.pictureUrl,
            last_name = page.author.lastName,
            profile_primary_field = page.author.profilePrimaryFieldValues
        )

        // A null list from collectEntries skips the loop, so only the author is updated. If the
        // author is also in this list, updateBasicInfo runs a second time for that id, and these
        // values are the last ones passed.
        page.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                email = user.user_email,
                user_id = user.user_id,
                first_name = user.user_firstname,
                full_name = user.user_full_name,
                picture_urls = user.user_picture_url,
                last_name = user.user_lastname,
                profile_primary_field = user.user_profile_primary_field
            )
        }

        // Example: a page with two referenced users and three block slots gives one deleteBlock,
        // one page insert, three updateBasicInfo calls (author plus two) and three insertBlock
        // calls.
        page.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlock(block)
        }
    }

    /**
     * Public entry for PostCacheWriter; it writes outside any transaction, so the block links, post
     * row and user rows are not atomic unless the caller wraps it.
     */
    override fun savePost(post: ContentItem.Post) = writePost(post)

    /**
     * Shared by savePost and writeBlocks. When it is reached through writeBlocks, it runs inside
     * that batch's transaction.
     */
    private fun writePost(post: ContentItem.Post) {
        // The deletion is keyed by both block type and id, so only this post's links are removed,
        // even if another content type uses the same id.
        blocksQueries.deleteBlock(blockType = DbBlockType.POST, itemId = post.id.id)

        postQueries.insertPost(post.toPostEntity())

        userQueries.updateBasicInfo(
            email = post.author.email,
            user_id = post.author.id.id,
            first_name = post.author.firstName,
            full_name = post.author.fullName,
            picture_urls = post.author.pictureUrl,
            last_name = post.author.lastName,
            profile_primary_field = post.author.profilePrimaryFieldValues
        )

        post.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                email = user.user_email,
                user_id = user.user_id,
                first_name = user.user_firstname,
                full_name = user.user_full_name,
                picture_urls = user.user_picture_url,
                last_name = user.user_lastname,
                profile_primary_field = user.user_profile_primary_field
            )
        }

        // If collectBlockSlots returns null, the post is left with no links, because the old ones
        // were already deleted above.
        post.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlock(block)
        }
    }

    /**
     * Writes a single space row and touches neither block links nor user rows. A null thumbnail
     * makes both thumbnail columns null, and null myPermissions makes all three permission flags
     * null. Members are stored only as a list of their ids, so a space with members A and B stores
     * the ids of A and B.
     */
    private fun saveSpace(space: ContentItem.Space) {
        spaceQueries.insertSpace(
            type = DbBlockType.SPACE,
            space_id = space.id.id,
            space_title = space.title.toDbOptionalLocalizedString(),
            space_slug = space.slug.toDbOptionalLocalizedString(),
            space_site = space.site.toOpAuthor(),
            description = space.description?.toDbOptionalLocalizedString(),
            thumbnail = space.thumbnail?.thumbnail,
            thumbnailDisplayType = space.thumbnail?.mapImageSize(),
            members = space.members.map { it.id.id },
            canContribute = space.myPermissions?.canContribute,
            canRequestMembership = space.myPermissions?.canRequestMembership,
            canSubscribe = space.myPermissions?.canSubscribe,
            space_my_subscriptions = space.mySubscriptions.mapRange(),
            space_visibility = space.visibility.mapAccessLevel(),
            space_my_membership = space.myMembership.mapMembership(),
            space_rendering_type = space.renderingType.mapSpaceType()
        )
    }

    /**
     * Same order as pages: block links, video row, author, referenced users, then block-user links.
     */
    private fun saveVideo(video: ContentItem.Video) {
        blocksQueries.deleteBlock(blockType = DbBlockType.VIDEO, itemId = video.id.id)

        // The video row is built by toVideoEntity before any user rows are written, so the entity
        // conversion does not depend on the updated users.
        videoQueries.insertDbVideo(video.toVideoEntity())

        userQueries.updateBasicInfo(
            email = video.author.email,
            user_id = video.author.id.id,
            first_name = video.author.firstName,
            full_name = video.author.fullName,
            picture_urls = video.author.pictureUrl,
            last_name = video.author.lastName,
            profile_primary_field = video.author.profilePrimaryFieldValues
        )
        // The same null and duplicate-author rules as for pages apply to the referenced users
        // here.
        video.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                email = user.user_email,
                user_id = user.user_id,
                first_name = user.user_firstname,
                full_name = user.user_full_name,
                picture_urls = user.user_picture_url,
                last_name = user.user_lastname,
                profile_primary_field = user.user_profile_primary_field
            )
        }

        video.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlock(block)
        }
    }

    /**
     * Same order as pages: block links, playlist row, author, referenced users, then block-user
     * links.
     */
    private fun savePlaylist(playlist: ContentItem.VideoPlaylist) {
        // Links are deleted under VIDEO_PLAYLIST, so a playlist and a video that share an id keep
        // their links separate.
        blocksQueries.deleteBlock(blockType = DbBlockType.VIDEO_PLAYLIST, itemId = playlist.id.id)

        videoPlaylistQueries.insert(playlist.toVideoPlaylistEntity())

        userQueries.updateBasicInfo(
            email = playlist.author.email,
            user_id = playlist.author.id.id,
            first_name = playlist.author.firstName,
            full_name = playlist.author.fullName,
            picture_urls = playlist.author.pictureUrl,
            last_name = playlist.author.lastName,
            profile_primary_field = playlist.author.profilePrimaryFieldValues
        )

        playlist.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                email = user.user_email,
                user_id = user.user_id,
                first_name = user.user_firstname,
                full_name = user.user_full_name,
                picture_urls = user.user_picture_url,
                last_name = user.user_lastname,
                profile_primary_field = user.user_profile_primary_field
            )
        }

        playlist.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlock(block)
        }
    }

    /**
     * Only the article's own links are cleared, its row is inserted and its author is updated. No
     * referenced users or block-user links are written, so after this call the article has no
     * block-user links.
     */
    private fun saveArticle(article: ContentItem.Article) {
        blocksQueries.deleteBlock(blockType = DbBlockType.ARTICLE, itemId = article.id.id)

        articleQueries.insert(article.toArticleEntity())

        val author = article.author

        userQueries.updateBasicInfo(
            email = author.email,
            user_id = author.id.id,
            first_name = author.firstName,
            full_name = author.fullName,
            picture_urls = author.pictureUrl,
            last_name = author.lastName,
            profile_primary_field = author.profilePrimaryFieldValues
        )
    }

    private fun saveEvent(event: ContentItem.Event) {
        blocksQueries.deleteBlock(blockType = DbBlockType.EVENT, itemId = event.id.id)

        // Events are stored through toSummary rather than a full entity converter.
        eventQueries.insertEvent(event.toSummary())

        userQueries.updateBasicInfo(
            email = event.author.email,
            user_id = event.author.id.id,
            first_name = event.author.firstName,
            full_name = event.author.fullName,
            picture_urls = event.author.pictureUrl,
            last_name = event.author.lastName,
            profile_primary_field = event.author.profilePrimaryFieldValues
        )

        // Null from collectEntries leaves only the author updated, as for the other types.
        event.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                email = user.user_email,
                user_id = user.user_id,
                first_name = user.user_firstname,
                full_name = user.user_full_name,
                picture_urls = user.user_picture_url,
                last_name = user.user_lastname,
                profile_primary_field = user.user_profile_primary_field
            )
        }

        event.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlock(block)
        }
    }

    /**
     * Clears the stored feed rows (dbDorbeRo).
     */
    override fun clearAll() {
        // Each clear method wraps its single deleteAll in its own transaction, so calling two of
        // them in a row commits them separately. Only the dbDorbeRo table is emptied; posts,
        // articles and user rows are kept.
        database.transaction {
            database.dorbeRoQueries.deleteAll()
        }
    }

    /**
     * Clears the stored posts.
     */
    override fun release() {
        database.transaction {
            // Clearing posts leaves their block-user links and author rows in place.
            postQueries.deleteAll()
        }
    }

    /**
     * Clears the stored articles.
     */
    override fun flush() {
        database.transaction {
            // Clearing articles likewise leaves their links and author rows untouched.
            articleQueries.deleteAll()
        }
    }

    /**
     * Saves the whole list inside one transaction, so a failure on any item aborts the batch
     * instead of leaving earlier items committed on their own. An empty list opens and commits a
     * transaction that writes nothing.
     */
    override fun writeBlocks(blockList: List<ContentItem>) {
        database.transaction {
            // Items are saved in list order. For example, [Post p1, Space s1] first clears and
            // relinks p1, then inserts s1's row. If the same item appears twice, the second pass
            // deletes the links from the first before adding its own.
            blockList.forEach { block ->
                when (block) {
                    is ContentItem.Article -> saveArticle(block)
                    is ContentItem.Event -> saveEvent(block)
                    is ContentItem.Post -> writePost(block)
                    is ContentItem.Video -> saveVideo(block)
                    is ContentItem.VideoPlaylist -> savePlaylist(block)
                    is ContentItem.Page -> savePage(block)
                    is ContentItem.Space -> saveSpace(block)
                    is ContentItem.Learning -> saveLearningItem(block)
                }
            }
        }
    }
}
