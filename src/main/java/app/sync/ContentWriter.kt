package app.sync

import app.cache.mapping.toRecord
import app.common.mapping.toDbOptionalLocalizedString
import app.community.database.UserQueries
import app.content13.ContentItem
import app.convert.collectBlockSlots
import app.convert.collectEntries
import app.convert.toArticleEntity
import app.convert.toImageEntities
import app.convert.toKind
import app.convert.toOpAuthor
import app.convert.toPageEntity
import app.convert.toPostEntity
import app.convert.toSummary
import app.convert.toVideoEntity
import app.convert.toVideoPlaylistEntity
import app.database6.Database
import app.learning4.LearningQueries
import app.mapping.mapAccessLevel
import app.mapping.mapImageSize
import app.mapping.mapMembership
import app.mapping.mapSpaceType
import app.mapping.toEntities
import app.post.vote.PostSyncRepository.PostCacheWriter
import storage.common.DbBlockType

/**
 * Stores content blocks in the local database
 */
class ContentWriter(private val database: Database) :
    BlockLocalDataSource,
    PostCacheWriter {

    private val learningQueries: LearningQueries
        get() = database.learningQueries
    private val blocksQueries get() = database.blocksUserQueries
    private val pageQueries get() = database.pageQueries
    private val postQueries get() = database.postQueries
    private val videoQueries get() = database.videoQueries
    private val spaceQueries get() = database.spaceQueries
    private val videoPlaylistQueries get() = database.videoPlaylistQueries
    private val articleQueries get() = database.articleQueries
    private val eventQueries get() = database.eventQueries
    private val userQueries: UserQueries get() = database.userQueries

    /**
     * Learning items are written through the learning table only; no block type, author or user
     * rows are touched here.
     */
    private fun saveLearningItem(learning: ContentItem.Learning) {

        learningQueries.insertLearning(
            type = DbBlockType.LEARNING,
            id = learning.id.id,
            title = learning.title.toDbOptionalLocalizedString(),
            mainCategoryTitle = learning.mainCategoryTitle?.toDbOptionalLocalizedString(),
            image = learning.image?.toRecord(),
            learningType = learning.learningType.toKind(),
            url = learning.url?.toDbOptionalLocalizedString(),
            progress = learning.progress
        )
    }

    private fun savePage(page: ContentItem.Page) {
        // The block type is set before the entity insert so the block row records which typed
        // table holds this id.
        blocksQueries.setBlockType(type = DbBlockType.PAGE, id = page.id.id)

        pageQueries.insertPage(page.toPageEntity())

        userQueries.updateBasicInfo(
            userEmail = page.author.email,
            userId = page.author.id,
            userFirstname = page.author.firstName,
            userFullName = page.author.fullName,
            userPictureUrl = page.author.pictureUrl,
            userLastname = page.author.lastName,
            userCoverUrl = page.author.cover.url
        )

        // Users referenced inside the page, besides the author, get their basic info refreshed; a
        // null list means there are none to write.
        page.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                userEmail = user.userEmail,
                userId = user.userId,
                userFirstname = user.userFirstname,
                userFullName = user.userFullName,
                userPictureUrl = user.userPictureUrl,
                userLastname = user.userLastname,
                userCoverUrl = user.userCoverUrl
            )
        }

        // Block-to-user links are inserted after the user rows above have been written.
        page.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlocksUser(block)
        }
    }

    /**
     * Public entry for PostCacheWriter; it writes outside any transaction, so the block type, post
     * row and user rows are not atomic unless the caller wraps it.
     */
    override fun savePost(post: ContentItem.Post) = writePost(post)

    private fun writePost(post: ContentItem.Post) {
        blocksQueries.setBlockType(type = DbBlockType.POST, id = post.id.id)

        postQueries.insertPost(post.toPostEntity())

        userQueries.updateBasicInfo(
            userEmail = post.author.email,
            userId = post.author.id,
            userFirstname = post.author.firstName,
            userFullName = post.author.fullName,
            userPictureUrl = post.author.pictureUrl,
            userLastname = post.author.lastName,
            userCoverUrl = post.author.cover.url
        )

        post.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                userEmail = user.userEmail,
                userId = user.userId,
                userFirstname = user.userFirstname,
                userFullName = user.userFullName,
                userPictureUrl = user.userPictureUrl,
                userLastname = user.userLastname,
                userCoverUrl = user.userCoverUrl
            )
        }

        post.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlocksUser(block)
        }
    }

    /**
     * Spaces store their type in the space row itself and write no author or user rows; the
     * permission flags are null when myPermissions is absent.
     */
    private fun saveSpace(space: ContentItem.Space) {
        spaceQueries.insertSpace(
            type = DbBlockType.SPACE,
            id = space.id.id,
            title = space.title.toDbOptionalLocalizedString(),
            slug = space.publication.toOpAuthor(),
            description = space.description.toDbOptionalLocalizedString(),
            displayType = space.renderingType?.toDbOptionalLocalizedString(),
            thumbnailId = space.thumbnail?.id,
            headerImage = space.thumbnail?.mapImageSize(),
            images = space.sizedImages.toImageEntities(),
            member = space.members.toEntities(),
            canBeContributedBy = space.myPermissions?.canContribute,
            canBeRequestedByGuests = space.myPermissions?.canRequestMembership,
            canBeSubscribedBy = space.myPermissions?.canSubscribe,
            accessLevel = space.visibility.mapAccessLevel(),
            membership = space.myMembership.mapMembership(),
            type_ = space.type.mapSpaceType()
        )
    }

    /**
     * Same order as pages: block type, video row, author, referenced users, then block-user links.
     */
    private fun saveVideo(video: ContentItem.Video) {
        blocksQueries.setBlockType(type = DbBlockType.VIDEO, id = video.id.id)

        videoQueries.insertVideo(video.toVideoEntity())

        userQueries.updateBasicInfo(
            userEmail = video.author.email,
            userId = video.author.id,
            userFirstname = video.author.firstName,
            userFullName = video.author.fullName,
            userPictureUrl = video.author.pictureUrl,
            userLastname = video.author.lastName,
            userCoverUrl = video.author.cover.url
        )
        video.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                userEmail = user.userEmail,
                userId = user.userId,
                userFirstname = user.userFirstname,
                userFullName = user.userFullName,
                userPictureUrl = user.userPictureUrl,
                userLastname = user.userLastname,
                userCoverUrl = user.userCoverUrl
            )
        }

        video.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlocksUser(block)
        }
    }

    /**
     * Same order as pages: block type, playlist row, author, referenced users, then block-user
     * links.
     */
    private fun savePlaylist(playlist: ContentItem.VideoPlaylist) {
        blocksQueries.setBlockType(type = DbBlockType.VIDEO_PLAYLIST, id = playlist.id.id)

        videoPlaylistQueries.insertVideoPlaylist(playlist.toVideoPlaylistEntity())

        userQueries.updateBasicInfo(
            userEmail = playlist.author.email,
            userId = playlist.author.id,
            userFirstname = playlist.author.firstName,
            userFullName = playlist.author.fullName,
            userPictureUrl = playlist.author.pictureUrl,
            userLastname = playlist.author.lastName,
            userCoverUrl = playlist.author.cover.url
        )

        playlist.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                userEmail = user.userEmail,
                userId = user.userId,
                userFirstname = user.userFirstname,
                userFullName = user.userFullName,
                userPictureUrl = user.userPictureUrl,
                userLastname = user.userLastname,
                userCoverUrl = user.userCoverUrl
            )
        }

        playlist.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlocksUser(block)
        }
    }

    /**
     * Articles update only their author; referenced users and block-user links are not collected
     * for this type.
     */
    private fun saveArticle(article: ContentItem.Article) {
        blocksQueries.setBlockType(type = DbBlockType.ARTICLE, article.id.id)

        articleQueries.insertArticle(article.toArticleEntity())

        val author = article.author

        userQueries.updateBasicInfo(
            userEmail = author.email,
            userId = author.id,
            userFirstname = author.firstName,
            userFullName = author.fullName,
            userPictureUrl = author.pictureUrl,
            userLastname = author.lastName,
            userCoverUrl = author.cover.url
        )
    }

    /**
     * Events are stored through their summary form, then the author and referenced users are
     * refreshed as for posts.
     */
    private fun saveEvent(event: ContentItem.Event) {
        blocksQueries.setBlockType(type = DbBlockType.EVENT, id = event.id.id)

        eventQueries.insertEvent(event.toSummary())

        userQueries.updateBasicInfo(
            userEmail = event.author.email,
            userId = event.author.id,
            userFirstname = event.author.firstName,
            userFullName = event.author.fullName,
            userPictureUrl = event.author.pictureUrl,
            userLastname = event.author.lastName,
            userCoverUrl = event.author.cover.url
        )

        event.collectEntries()?.forEach { user ->
            userQueries.updateBasicInfo(
                userEmail = user.userEmail,
                userId = user.userId,
                userFirstname = user.userFirstname,
                userFullName = user.userFullName,
                userPictureUrl = user.userPictureUrl,
                userLastname = user.userLastname,
                userCoverUrl = user.userCoverUrl
            )
        }

        event.collectBlockSlots()?.forEach { block ->
            blocksQueries.insertBlocksUser(block)
        }
    }

    override fun writeBlocks(blockList: List<ContentItem>) {
        // All blocks are written in one transaction, so a failure on any item rolls back the whole
        // list rather than leaving a partial page cached.
        database.transaction {
            // Dispatch is exhaustive over ContentItem; a new subtype needs a branch here or it
            // will not compile if ContentItem is sealed.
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
