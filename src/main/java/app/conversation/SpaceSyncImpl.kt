/*
 * Keeps a local SQLDelight cache of spaces, their navigation nodes, per-feed lists of content
 * blocks, and the content items and their authors, and exposes reads as Flows that re-query when
 * the tables change. Reads run on Dispatchers.IO and map database rows to domain objects through
 * the imported converters. Writes are wrapped in database.transaction, so a delete followed by
 * inserts lands as one commit. Feed rows are appended using the current row count for that space
 * and feed type. Pinned posts live under the PINNED_POST feed type and are removed from the POST
 * feed when it is loaded, so a pinned post is not shown twice.
 */
package app.conversation

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.content13.ContentItem
import app.content13.FollowStatus
import app.content13.MembershipStatus
import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.convert.getAtachedBlocksUsers as collectBlockSlots
import app.convert.getAtachedUsers as collectEntries
import app.convert.toContentItems
import app.convert.toDbArticle
import app.convert.toSummary as toDbEvent
import app.convert.toKind as toDbLearningType
import app.convert.toDbPage
import app.convert.toDbPost
import app.convert.toOpAuthor as toDbSiteAuthor
import app.convert.toDbVideo
import app.convert.toDbVideoPlaylist
import app.convert.toEntities
import app.convert.toFeedRows
import app.convert.toNodes
import app.database6.Database
import app.cache.mapping.CacheMapper.toRecord as toDbImage
import app.content13.ContentNode
import app.listing.kind.ListingKind
import app.localization.toDbOptionalLocalizedString as localizedString
import app.mapping7.mapAccessLevel as toDbAccessLevel
import app.mapping7.mapFeedType as toDbFeedType
import app.mapping7.mapImageSize as toDbImageType
import app.mapping7.mapMembership as toDbMembership
import app.mapping7.mapMembershipStatus as toDbMembershipStatus
import app.mapping7.mapSpace as toDbSpace
import app.mapping7.mapSpaceType as toDbSpaceType
import app.mapping7.mapRange as toDbSubscriptions
import app.mapping7.mapSpaceToDto as toSpace
import app.space.DbSpaceIdentifier
import app.garrivio.DbFeedType as FeedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import storage.common.DbBlockType

/**
 * Every operation goes straight to the injected Database, and the class holds no state of its own,
 * so each call sees only what has been committed.
 */
internal class SpaceSyncImpl(
    private val database: Database,
) : ConversationActions {

    /**
     * Only one of the two query arguments is filled: a ById locator sets spaceId and leaves
     * spaceSlug null, and a BySlug locator does the reverse. Any other locator subtype passes both
     * as null. The flow emits null when no row matches, then emits a new value each time the space
     * table changes.
     */
    override fun observeConversation(identifier: SpaceLocator): Flow<Space?> =
        database
            .spaceQueries
            .selectBySpaceIdentifier(
                spaceId = (identifier as? SpaceLocator.ById)?.id?.id,
                spaceSlug = (identifier as? SpaceLocator.BySlug)?.slug?.value,
            )
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .map { it?.toSpace() }
            .flowOn(Dispatchers.IO)

    /**
     * Despite the name, this replaces the stored navigation of the space: the old nodes are
     * deleted and the converted nodes upserted in one transaction. Passing an empty list leaves
     * the space with no navigation rows.
     */
    override fun addParticipants(spaceId: SpaceId, navigation: List<ContentNode>) {
        database.transaction {
            database.spaceNavigationQueries.deleteBySpaceId(spaceId.id)
            database.spaceNavigationQueries.upsertNavigation(spaceId.id, navigation.toNodes())
        }
    }

    /**
     * Reads the blocks stored under PINNED_POST, converts them through entities into content
     * items, and keeps only Post instances. Any other item kind stored under that feed type is
     * dropped from the result.
     */
    override fun observeMessages(spaceId: SpaceId): Flow<List<ContentItem.Post>> =
        database.garriVioQueries.selectBlocksBySpaceIdAndFeedType(spaceId.id, FeedType.PINNED_POST).asFlow()
            .mapToList(Dispatchers.IO)
            .map {
                it.toEntities().toContentItems().filterIsInstance<ContentItem.Post>()
            }
            .flowOn(Dispatchers.IO)

    /**
     * Emits the stored blocks of the requested feed type, combined with the pinned posts. combine
     * waits until both flows have emitted and then re-emits whenever either changes.
     */
    override fun loadMessages(
        spaceId: SpaceId,
        feedType: ListingKind,
    ): Flow<List<ContentItem>> =
        database
            .garriVioQueries
            .selectBlocksBySpaceIdAndFeedType(spaceId.id, feedType.toDbFeedType())
            .asFlow()
            .mapToList(Dispatchers.IO)
            .mapNotNull { it.toEntities().toContentItems() }
            .combine(observeMessages(spaceId)) { feed, posts ->
                if (feedType == ListingKind.POST) (feed - posts.toSet()).toList() else feed
            }
            .flowOn(Dispatchers.IO)

    /**
     * Appends the given items to the PINNED_POST feed of the space rather than removing anything.
     * Existing pinned rows are kept.
     */
    override fun removeParticipants(spaceId: SpaceId, blockList: List<ContentItem>) {
        val feedType = FeedType.PINNED_POST
        // The count is read inside the same transaction as the writes below, so concurrent
        // appends cannot start from the same position.
        database.transaction {
            // The count covers only this space and the pinned feed type, and it is handed to
            // toFeedRows as the starting value. With 3 pinned rows already stored and 2 new items,
            // toFeedRows receives 3 and the two rows it builds are inserted after the existing
            // ones.
            val pinned = database.garriVioQueries.countBySpaceId(spaceId.id, feedType).executeAsOne()
            blockList.toFeedRows(spaceId, feedType, pinned).forEach {
                database.garriVioQueries.insert(it)
            }
        }
    }

    /**
     * Deletes only the navigation rows of the space. Feed blocks, pinned posts and the space row
     * stay in place.
     */
    override fun markRead(spaceId: SpaceId) {
        database.spaceNavigationQueries.deleteBySpaceId(spaceId.id)
    }

    /**
     * Wipes all feed blocks and all navigation rows for every space together. The space rows,
     * content tables and user rows are left untouched.
     */
    override fun clearCache() {
        database.transaction {
            database.garriVioQueries.deleteAll()
            database.spaceNavigationQueries.deleteAll()
        }
    }

    /**
     * Appends the items to the feed of the given type for the space. The count passed to
     * toFeedRows is taken per feed type, so each feed of a space keeps its own sequence.
     */
    override fun updateParticipants(
        spaceId: SpaceId,
        feedType: ListingKind,
        blockList: List<ContentItem>,
    ) {
        // Same count-then-insert order as the pinned variant, with the count likewise taken
        // inside the transaction.
        database.transaction {
            val pinned = database.garriVioQueries.countBySpaceId(spaceId.id, feedType.toDbFeedType()).executeAsOne()
            blockList.toFeedRows(spaceId, feedType.toDbFeedType(), pinned).forEach {
                database.garriVioQueries.insert(it)
            }
        }
    }

    /**
     * Lets a caller group several of the calls above into one database transaction, so they are
     * committed together.
     */
    override fun runInTransaction(block: () -> Unit) {
        database.transaction { block.invoke() }
    }

    /**
     * This is a read-modify-write done inside one transaction, so no other write can slip between
     * the select and the replace. If the space is not cached, nothing happens. Only the status
     * inside the membership changes; every other column of the row is copied unchanged.
     */
    override fun updateStatus(
        spaceId: SpaceId,
        membershipRequestStatus: MembershipStatus,
    ) {
        database.transaction {
            database.spaceQueries2.selectById(spaceId.id).executeAsOneOrNull()?.let {
                database.spaceQueries2.replaceSpace(
                    it.copy(space_my_membership = it.space_my_membership.copy(status = membershipRequestStatus.toDbMembershipStatus())),
                )
            }
        }
    }

    /**
     * Despite the name, this clears the stored blocks of the given feed type for the space, and
     * nothing is recorded. Both deletes run in one transaction.
     */
    override fun updateLastAccess(spaceId: SpaceId, feedType: ListingKind) {
        database.transaction {
            // The POST_ALL feed also drops the pinned posts of the space. Every other feed type
            // deletes only its own rows.
            if (feedType == ListingKind.POST_ALL) {
                database.garriVioQueries.deleteBySpaceIdAndFeedType(
                    spaceId.id,
                    FeedType.PINNED_POST,
                )
            }

            database.garriVioQueries.deleteBySpaceIdAndFeedType(spaceId.id, feedType.toDbFeedType())
        }
    }

    /**
     * Uses the same select-copy-replace pattern as updateStatus, here swapping only the
     * subscriptions column. A space that is not cached is silently skipped.
     */
    override fun updateSettings(
        spaceId: SpaceId,
        subscriptions: FollowStatus,
    ) {
        database.transaction {
            database.spaceQueries2.selectById(spaceId.id).executeAsOneOrNull()?.let {
                database.spaceQueries2.replaceSpace(
                    it.copy(space_my_subscriptions = subscriptions.toDbSubscriptions()),
                )
            }
        }
    }

    /**
     * Removes every pinned-post row of the space. Other feed types and the content rows themselves
     * are kept.
     */
    override fun archiveConversation(spaceId: SpaceId) {
        database.transaction {
            database.garriVioQueries.deleteBySpaceIdAndFeedType(
                spaceId.id,
                FeedType.PINNED_POST,
            )
        }
    }

    /**
     * Stores each item in the table for its kind and refreshes the profile of its author. For most
     * kinds it also rewrites the links between the block and its attached users. The whole batch
     * is one transaction, so a failure on any item rolls back the items before it.
     */
    override fun sendMessages(blockList: List<ContentItem>) {
        database.transaction {
            blockList
                .forEach {
                    when (it) {
                        is ContentItem.Article -> {
                            // Block-user links for this item are cleared before the item is
                            // written. For the Article kind no links are written back.
                            database.blocksUserQueries.deleteBlock(DbBlockType.ARTICLE, it.id.id)
                            database.articleQueries.insert(it.toDbArticle())
                            // Refreshes the stored name, email, picture and primary profile field
                            // of the author, matched by user_id.
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.id.id,
                            )
                        }

                        is ContentItem.Event -> {
                            // Old links for the event are deleted first, so the links inserted
                            // below replace them instead of accumulating across repeated syncs.
                            database.blocksUserQueries.deleteBlock(DbBlockType.EVENT, it.id.id)
                            database.eventQueries.insertEvent(it.toDbEvent())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.id.id,
                            )

                            // collectEntries may return null, and in that case no attached user is
                            // touched. Each entry refreshes one user by its user_id, the same way
                            // the author is refreshed.
                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.user_email,
                                    first_name = entry.user_firstname,
                                    last_name = entry.user_lastname,
                                    full_name = entry.user_full_name,
                                    picture_urls = entry.user_picture_url,
                                    profile_primary_field = entry.user_profile_primary_field,
                                    user_id = entry.user_id,
                                )
                            }

                            // Re-inserts the block-user links for the event after they were
                            // cleared above. If the converter returns null, the event ends up with
                            // no links.
                            it
                                .collectBlockSlots()
                                ?.forEach { blockSlot ->
                                    database.blocksUserQueries.insertBlock(blockSlot)
                                }
                        }

                        is ContentItem.Post -> {
                            // The post uses the same sequence as the event: clear the links,
                            // insert the post, refresh the author, refresh the attached users,
                            // then re-insert the links.
                            database.blocksUserQueries.deleteBlock(DbBlockType.POST, it.id.id)
                            database.postQueries.insertPost(it.toDbPost())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.id.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.user_email,
                                    first_name = entry.user_firstname,
                                    last_name = entry.user_lastname,
                                    full_name = entry.user_full_name,
                                    picture_urls = entry.user_picture_url,
                                    profile_primary_field = entry.user_profile_primary_field,
                                    user_id = entry.user_id,
                                )
                            }

                            // These links replace the ones deleted for this post at the start of
                            // the branch.
                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insertBlock(blockSlot)
                            }
                        }

                        is ContentItem.Video -> {
                            // The video follows the same delete-then-rewrite sequence as posts and
                            // events, keyed by the VIDEO block type.
                            database.blocksUserQueries.deleteBlock(
                                DbBlockType.VIDEO,
                                it.id.id,
                            )
                            database.videoQueries.insertDbVideo(it.toDbVideo())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.id.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.user_email,
                                    first_name = entry.user_firstname,
                                    last_name = entry.user_lastname,
                                    full_name = entry.user_full_name,
                                    picture_urls = entry.user_picture_url,
                                    profile_primary_field = entry.user_profile_primary_field,
                                    user_id = entry.user_id,
                                )
                            }

                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insertBlock(blockSlot)
                            }
                        }

                        is ContentItem.VideoPlaylist -> {
                            // The playlist has its links cleared under the VIDEO_PLAYLIST block
                            // type before the playlist row is inserted.
                            database.blocksUserQueries.deleteBlock(
                                DbBlockType.VIDEO_PLAYLIST,
                                it.id.id,
                            )
                            database.videoPlaylistQueries.insert(it.toDbVideoPlaylist())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.id.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.user_email,
                                    first_name = entry.user_firstname,
                                    last_name = entry.user_lastname,
                                    full_name = entry.user_full_name,
                                    picture_urls = entry.user_picture_url,
                                    profile_primary_field = entry.user_profile_primary_field,
                                    user_id = entry.user_id,
                                )
                            }

                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insertBlock(blockSlot)
                            }
                        }

                        is ContentItem.Page -> {
                            // The page is written with insertOrReplace, while the other kinds go
                            // through their own insert queries. The links and users are handled as
                            // for posts.
                            database.blocksUserQueries.deleteBlock(DbBlockType.PAGE, it.id.id)
                            database.pageQueries.insertOrReplace(it.toDbPage())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.id.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.user_email,
                                    first_name = entry.user_firstname,
                                    last_name = entry.user_lastname,
                                    full_name = entry.user_full_name,
                                    picture_urls = entry.user_picture_url,
                                    profile_primary_field = entry.user_profile_primary_field,
                                    user_id = entry.user_id,
                                )
                            }

                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insertBlock(blockSlot)
                            }
                        }

                        is ContentItem.Space -> {
                            // A space item is written as one row tagged DbBlockType.SPACE. Members
                            // are stored only as a list of ids. When myPermissions is null, all
                            // three permission columns are null. No block-user links or user rows
                            // are written for it.
                            database.spaceQueries2.insertSpace(
                                type = DbBlockType.SPACE,
                                space_id = it.id.id,
                                space_slug = it.slug.localizedString(),
                                space_site = it.site.toDbSiteAuthor(),
                                space_title = it.title.localizedString(),
                                description = it.description?.localizedString(),
                                thumbnail = it.thumbnail?.thumbnail,
                                thumbnailDisplayType = it.thumbnail?.toDbImageType(),
                                members = it.members.map { member -> member.id.id },
                                space_my_membership = it.myMembership.toDbMembership(),
                                canContribute = it.myPermissions?.canContribute,
                                canRequestMembership = it.myPermissions?.canRequestMembership,
                                canSubscribe = it.myPermissions?.canSubscribe,
                                space_my_subscriptions = it.mySubscriptions.toDbSubscriptions(),
                                space_visibility = it.visibility.toDbAccessLevel(),
                                space_rendering_type = it.renderingType.toDbSpaceType(),
                            )
                        }

                        is ContentItem.Learning -> {
                            // A learning item is a single row tagged LEARNING. Optional fields
                            // such as the main category title, image and url are written as null
                            // when they are absent.
                            database.learningQueries.insert(
                                learningBlockType = DbBlockType.LEARNING,
                                learningId = it.id.id,
                                learningTitle = it.title.localizedString(),
                                learningMainCategoryTitle = it.mainCategoryTitle?.localizedString(),
                                learningImage = it.image?.toDbImage(),
                                learningType = it.learningType.toDbLearningType(),
                                learningUrl = it.url?.localizedString(),
                                learningProgress = it.progress,
                            )
                        }
                    }
                }
        }
    }

    /**
     * Replaces the cached space together with the set of slugs that can find it: the main slug
     * plus every translated slug, with duplicates removed.
     */
    override fun handleEvent(space: Space) {
        // listOfNotNull drops a null main slug, so a space with no main slug is still indexed by
        // its translations.
        val identifiers = listOfNotNull(space.slug.value).toMutableList()
        identifiers.addAll(space.slug.translations?.values.orEmpty())
        // Duplicate slugs are removed before the upserts. For example, a main slug "a" with
        // translations {en: "a", fr: "b"} produces ["a", "b"].
        val uniqueIdentifiers = identifiers.distinct()
        database.transaction {
            // The old identifiers are deleted first, so a slug the space no longer has stops
            // resolving to it. This happens in the same transaction as the upserts and the space
            // write.
            database.spaceIdentifierQueries.deleteBySpaceId(space.spaceId.id)
            uniqueIdentifiers.forEach {
                database.spaceIdentifierQueries.upsertSpaceIdentifier(
                    DbSpaceIdentifier(space_id = space.spaceId.id, space_slug = it),
                )
            }

            // The full space row is overwritten from the domain object, including the membership
            // and subscription fields that updateStatus and updateSettings change individually.
            database.spaceQueries2.replaceSpace(space.toDbSpace())
        }
    }
}
