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
import app.convert.collectBlockSlots
import app.convert.collectEntries
import app.convert.toContentItems
import app.convert.toDbArticle
import app.convert.toDbEvent
import app.convert.toDbLearningType
import app.convert.toDbPage
import app.convert.toDbPost
import app.convert.toDbSiteAuthor
import app.convert.toDbVideo
import app.convert.toDbVideoPlaylist
import app.convert.toEntities
import app.convert.toFeedRows
import app.convert.toNavigationRecords
import app.convert.toNodes
import app.database6.Database
import app.imagemapping.toDbImage
import app.listing.kind.ListingKind
import app.localization.localizedString
import app.mapping.toDbAccessLevel
import app.mapping.toDbFeedType
import app.mapping.toDbImageType
import app.mapping.toDbMembership
import app.mapping.toDbMembershipStatus
import app.mapping.toDbSpace
import app.mapping.toDbSpaceType
import app.mapping.toDbSubscriptions
import app.mapping.toSpace
import app.space.DbSpaceIdentifier
import app.garrivio.FeedType
import b81.b1_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import storage.common.DbBlockType
import t41.x_2

/**
 * Local store of spaces, their feeds, navigation nodes and content blocks, kept in one SQLDelight
 * database. Writes that touch several tables run inside one transaction, so observers never see a
 * half-applied change.
 */
internal class SpaceSyncImpl(
    private val database: Database,
) : ConversationActions {

    /**
     * Exactly one of space_id and space_identifier is non-null, chosen by the locator subtype; any
     * other subtype passes two nulls. Emits null while no matching row exists rather than failing.
     */
    override fun observeConversation(identifier: SpaceLocator): Flow<Space?> =
        database
            .spaceQueries
            .selectBySpaceIdentifier(
                space_id = (identifier as? SpaceLocator.ById)?.id?.id,
                space_identifier = (identifier as? SpaceLocator.BySlug)?.slug?.value,
            )
            .asFlow()
            .mapToOneOrNull(b1_2.a())
            .map { it?.toSpace() }
            .flowOn(b1_2.a())

    /**
     * Replaces the whole navigation tree for the space. The delete and the insert share one
     * transaction, so a failed insert leaves the old nodes in place instead of an empty tree.
     */
    override fun addParticipants(spaceId: SpaceId, navigation: List<Any>) {
        database.transaction {
            database.nodeQueries.deleteBySpaceId(spaceId.id)
            database.nodeQueries.insertNodes(spaceId.id, navigation.toNodes())
        }
    }

    /**
     * Only posts survive: rows of other content kinds in the pinned feed are dropped by the
     * filter, so an empty list can mean the feed holds only non-post items.
     */
    override fun observeMessages(spaceId: SpaceId): Flow<List<ContentItem.Post>> =
        database.garriVioQueries.selectFeed(spaceId.id, FeedType.PINNED_POST).asFlow()
            .mapToList(b1_2.a())
            .map {
                it.toEntities().toContentItems().filterIsInstance<ContentItem.Post>()
            }
            .flowOn(b1_2.a())

    /**
     * Re-emits whenever either the requested feed or the pinned feed changes, because the two
     * flows are combined.
     */
    override fun loadMessages(
        spaceId: SpaceId,
        feedType: ListingKind,
    ): Flow<List<ContentItem>> =
        database
            .garriVioQueries
            .selectFeed(spaceId.id, feedType.toDbFeedType())
            .asFlow()
            .mapToList(b1_2.a())
            .mapNotNull { it.toEntities().toContentItems() }
            .combine(observeMessages(spaceId)) { feed, posts ->
                if (feedType == ListingKind.POST) x_2.l1(x_2.b1(feed, x_2.q1(posts))) else feed
            }
            .flowOn(b1_2.a())

    /**
     * Always appends to the pinned feed, whatever the items are. Rows are numbered after the
     * current pinned count.
     */
    override fun removeParticipants(spaceId: SpaceId, blockList: List<ContentItem>) {
        val feedType = FeedType.PINNED_POST
        // The count is read outside the transaction, so a concurrent insert between this read and
        // the writes below can yield rows with the same starting position.
        val pinned = database.garriVioQueries.countFeed(spaceId.id, feedType).executeAsOne()
        database.transaction {
            blockList.toFeedRows(spaceId, feedType, pinned).forEach {
                database.garriVioQueries.insert(it)
            }
        }
    }

    /**
     * Deletes only navigation nodes; feed rows and space rows for this space stay.
     */
    override fun markRead(spaceId: SpaceId) {
        database.nodeQueries.deleteBySpaceId(spaceId.id)
    }

    /**
     * Wipes feeds and navigation for every space in one transaction. Space rows, content blocks
     * and users are kept.
     */
    override fun clearCache() {
        database.transaction {
            database.garriVioQueries.deleteAll()
            database.nodeQueries.clear()
        }
    }

    /**
     * Appends to the given listing's feed, numbering the new rows after the rows already in that
     * feed.
     */
    override fun updateParticipants(
        spaceId: SpaceId,
        feedType: ListingKind,
        blockList: List<ContentItem>,
    ) {
        // Same count-then-insert order as the pinned variant, with the count likewise taken
        // outside the transaction.
        val pinned = database.garriVioQueries.countFeed(spaceId.id, feedType.toDbFeedType()).executeAsOne()
        database.transaction {
            blockList.toFeedRows(spaceId, feedType.toDbFeedType(), pinned).forEach {
                database.garriVioQueries.insert(it)
            }
        }
    }

    /**
     * Lets callers group several of these operations into one database transaction.
     */
    override fun runInTransaction(block: () -> Unit) {
        database.transaction { block.invoke() }
    }

    /**
     * Changes only the membership status and keeps the rest of the stored membership. Does nothing
     * when the space has no local row.
     */
    override fun updateStatus(
        spaceId: SpaceId,
        membershipRequestStatus: MembershipStatus,
    ) {
        database.transaction {
            database.spaceQueries2.selectById(spaceId.id).executeAsOneOrNull()?.let {
                database.spaceQueries2.replaceSpace(
                    it.copy(myMembership = it.myMembership.copy(myMembershipStatus = membershipRequestStatus.toDbMembershipStatus())),
                )
            }
        }
    }

    /**
     * For POST_ALL the pinned feed is updated first, then the requested feed, both in the same
     * transaction.
     */
    override fun updateLastAccess(spaceId: SpaceId, feedType: ListingKind) {
        database.transaction {
            if (feedType == ListingKind.POST_ALL) {
                database.garriVioQueries.updateFeedType(
                    spaceId.id,
                    FeedType.PINNED_POST,
                )
            }

            database.garriVioQueries.updateFeedType(spaceId.id, feedType.toDbFeedType())
        }
    }

    /**
     * Overwrites the whole subscription value of the space. A space with no local row is left
     * absent, not created.
     */
    override fun updateSettings(
        spaceId: SpaceId,
        subscriptions: FollowStatus,
    ) {
        database.transaction {
            database.spaceQueries2.selectById(spaceId.id).executeAsOneOrNull()?.let {
                database.spaceQueries2.replaceSpace(
                    it.copy(mySubscriptions = subscriptions.toDbSubscriptions()),
                )
            }
        }
    }

    /**
     * Touches only the pinned feed of the space.
     */
    override fun archiveConversation(spaceId: SpaceId) {
        database.transaction {
            database.garriVioQueries.updateFeedType(
                spaceId.id,
                FeedType.PINNED_POST,
            )
        }
    }

    /**
     * Writes each item into the table for its kind. For blocks with authors it refreshes the
     * author's basic profile, then that of every user in the item's entries.
     */
    override fun sendMessages(blockList: List<ContentItem>) {
        database.transaction {
            blockList
                .forEach {
                    when (it) {
                        is ContentItem.Article -> {
                            // Clears this article's block-user links before the insert. Articles
                            // never re-add links here, so any old links are gone afterwards.
                            database.blocksUserQueries.deleteByBlockType(DbBlockType.ARTICLE, it.id.id)
                            database.articleQueries.insert(it.toDbArticle())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.userId.id,
                            )
                        }

                        is ContentItem.Event -> {
                            // The old links are removed first so the slots collected below fully
                            // replace them rather than adding to them.
                            database.blocksUserQueries.deleteByBlockType(DbBlockType.EVENT, it.id.id)
                            database.eventQueries.insert(record = it.toDbEvent())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.userId.id,
                            )

                            // A null entry list leaves other users' profiles untouched; only the
                            // author's profile is refreshed.
                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.userEmail,
                                    first_name = entry.userFirstname,
                                    last_name = entry.userLastname,
                                    full_name = entry.userFullName,
                                    picture_urls = entry.userPictureUrl,
                                    profile_primary_field = entry.userProfilePrimaryField,
                                    user_id = entry.userId,
                                )
                            }

                            // Re-adds the links after the delete above; a null slot list leaves
                            // the event with no links.
                            it
                                .collectBlockSlots()
                                ?.forEach { blockSlot ->
                                    database.blocksUserQueries.insert(blockSlot)
                                }
                        }

                        is ContentItem.Post -> {
                            // Posts follow the same delete, insert, author, entries, slots order
                            // as events. Each slot insert must come after the delete, or it would
                            // be removed with the old links.
                            database.blocksUserQueries.deleteByBlockType(DbBlockType.POST, it.id.id)
                            database.postQueries.insert(it.toDbPost())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.userId.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.userEmail,
                                    first_name = entry.userFirstname,
                                    last_name = entry.userLastname,
                                    full_name = entry.userFullName,
                                    picture_urls = entry.userPictureUrl,
                                    profile_primary_field = entry.userProfilePrimaryField,
                                    user_id = entry.userId,
                                )
                            }

                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insert(blockSlot)
                            }
                        }

                        is ContentItem.Video -> {
                            // Video links are cleared and rebuilt the same way as post links.
                            database.blocksUserQueries.deleteByBlockType(
                                DbBlockType.VIDEO,
                                it.id.id,
                            )
                            database.videoQueries.insert(it.toDbVideo())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.userId.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.userEmail,
                                    first_name = entry.userFirstname,
                                    last_name = entry.userLastname,
                                    full_name = entry.userFullName,
                                    picture_urls = entry.userPictureUrl,
                                    profile_primary_field = entry.userProfilePrimaryField,
                                    user_id = entry.userId,
                                )
                            }

                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insert(blockSlot)
                            }
                        }

                        is ContentItem.VideoPlaylist -> {
                            // Playlist links are cleared and rebuilt the same way as post links.
                            database.blocksUserQueries.deleteByBlockType(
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
                                user_id = it.author.userId.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.userEmail,
                                    first_name = entry.userFirstname,
                                    last_name = entry.userLastname,
                                    full_name = entry.userFullName,
                                    picture_urls = entry.userPictureUrl,
                                    profile_primary_field = entry.userProfilePrimaryField,
                                    user_id = entry.userId,
                                )
                            }

                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insert(blockSlot)
                            }
                        }

                        is ContentItem.Page -> {
                            // Page links are cleared and rebuilt the same way as post links.
                            database.blocksUserQueries.deleteByBlockType(DbBlockType.PAGE, it.id.id)
                            database.pageQueries.insert(it.toDbPage())
                            database.userQueries.updateBasicInfo(
                                email = it.author.email,
                                first_name = it.author.firstName,
                                last_name = it.author.lastName,
                                full_name = it.author.fullName,
                                picture_urls = it.author.pictureUrl,
                                profile_primary_field = it.author.profilePrimaryFieldValues,
                                user_id = it.author.userId.id,
                            )

                            it.collectEntries()?.forEach { entry ->
                                database.userQueries.updateBasicInfo(
                                    email = entry.userEmail,
                                    first_name = entry.userFirstname,
                                    last_name = entry.userLastname,
                                    full_name = entry.userFullName,
                                    picture_urls = entry.userPictureUrl,
                                    profile_primary_field = entry.userProfilePrimaryField,
                                    user_id = entry.userId,
                                )
                            }

                            it.collectBlockSlots()?.forEach { blockSlot ->
                                database.blocksUserQueries.insert(blockSlot)
                            }
                        }

                        is ContentItem.Space -> {
                            // Space blocks write no author or block-user rows. Nullable thumbnail
                            // and permission fields are stored as null when absent.
                            database.spaceQueries2.insertSpace(
                                block_type = DbBlockType.SPACE,
                                block_id = it.id.id,
                                slug = it.slug.localizedString(),
                                site_author = it.site.toDbSiteAuthor(),
                                title = it.title.localizedString(),
                                description = it.description?.localizedString(),
                                thumbnails = it.thumbnail?.thumbnail,
                                image_type = it.thumbnail?.toDbImageType(),
                                entries = it.navigation.toNavigationRecords(),
                                my_membership = it.myMembership.toDbMembership(),
                                member_can_contribute_now = it.myPermissions?.isCanContribute,
                                member_can_request_membership = it.myPermissions?.isCanRequestMembership,
                                member_can_subscribe_now = it.myPermissions?.isCanSubscribe,
                                subscription = it.mySubscriptions.toDbSubscriptions(),
                                access_level = it.visibility.toDbAccessLevel(),
                                space_type = it.renderingType.toDbSpaceType(),
                            )
                        }

                        is ContentItem.Learning -> {
                            // Learning blocks store only their own row, with no user or link
                            // updates.
                            database.learningQueries.insertLearning(
                                category = DbBlockType.LEARNING,
                                entity_id = it.id.id,
                                title = it.title.localizedString(),
                                main_category_title = it.mainCategoryTitle?.localizedString(),
                                cover_image = it.cover?.toDbImage(),
                                learning_type = it.learningType.toDbLearningType(),
                                progress = it.progress?.localizedString(),
                                is_recommended = it.isRecommended,
                            )
                        }
                    }
                }
        }
    }

    /**
     * Stores every slug under which the space can be looked up, the main one plus each
     * translation, then replaces the space row itself.
     */
    override fun handleEvent(space: Space) {
        val identifiers = mutableListOf(space.slug.lang)
        // A null translation map adds nothing, so the space keeps only its main slug.
        identifiers.addAll(space.slug.translations?.values.orEmpty())
        // The slug list is passed through this call before insertion, since the same value can
        // appear both as the main slug and as a translation.
        val uniqueIdentifiers = x_2.p0(identifiers)
        database.transaction {
            // The old identifiers are deleted first so that slugs dropped from the space stop
            // resolving to it. The delete and the re-insert share the transaction, so a lookup
            // never finds none while this runs.
            database.spaceIdentifierQueries.deleteBySpaceId(space.spaceId.id)
            uniqueIdentifiers.forEach {
                database.spaceIdentifierQueries.insert(
                    DbSpaceIdentifier(space_id = space.spaceId.id, space_identifier = it),
                )
            }

            database.spaceQueries2.replaceSpace(space.toDbSpace())
        }
    }
}
