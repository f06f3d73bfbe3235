/*
 * Stores posts in a SQLDelight database and serves them through several local data-source
 * interfaces, all implemented by one class. Pin, reaction and answered-flag writes either read the
 * stored row, copy it with one field changed and write it back inside a transaction, or call a
 * dedicated update query. Single-post reads run a view query as a Flow, convert each emitted row
 * list to post items, then collapse the rows for the requested id into one post. Suspending
 * methods switch to ioContext, which defaults to Dispatchers.IO, while the other writes run on the
 * caller's thread.
 */
package app.post2

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.content13.ContentItem
import app.content13.Reactions
import app.convert.PostViewMapper
import app.convert.toOpPost
import app.convert.toZhPost
import app.database6.Database
import app.db.post.DbPostView
import app.post.vote.PostFlowProvider
import app.post.vote.PostPinRepository
import app.post.vote.PostPinUpdater
import app.post.vote.PostRepository
import app.post.vote.VoteIdeaUseCase
import app.reactions.ReactionRepository
import community.post.PostVoteSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import vote2.DbPostVote as StoredValue

/**
 * SQLDelight-backed implementation of the local data source for posts.
 */
class PostRepository2(
    private val database: Database,
    private val ioContext: CoroutineContext = Dispatchers.IO,
) : PostFlowProvider.PostLocalDao,
    VoteIdeaUseCase.VoteLocalDataSource,
    PostPinUpdater.PostPinLocalWriter2,
    PostRepository.PostLocalWriter,
    ScopedCleanup,
    PostPinRepository.PostPinLocalWriter,
    ReactionRepository.PostLocalDataSource {

    /**
     * Clears every stored post row in one transaction.
     */
    override fun release() {
        database.transaction {
            database.postQueries.deleteAll()
        }
    }

    override fun setPinned(postId: String, communityId: String, pinned: Boolean) {
        database.transaction {
            // A missing post makes this a no-op. Only shares into the community communityId
            // change their pin flag, and the others are kept as they are.
            val existing = database.postQueries.selectById(postId).executeAsOneOrNull() ?: return@transaction
            // A null post_shares stays null because the safe call skips the map. For example, with
            // shares to communities A and B and communityId B, only B's copy gets isPinned =
            // pinned.
            val updatedEndDate = existing.post_shares?.map { share ->
                share.takeIf { it.sharedTo.id == communityId }?.copy(isPinned = pinned) ?: share
            }
            // Writes the full copied row back, so every field except post_shares keeps the value
            // just read.
            database.postQueries.insertPost(existing.copy(post_shares = updatedEndDate))
        }
    }


    override fun setPinned(postId: String, pinned: Boolean) {
        database.transaction {
            // This overload passes the flag to updateIsAnswered for the row with postId and leaves
            // the shares alone.
            database.postQueries.updateIsAnswered(pinned, postId)
        }
    }

    override suspend fun savePost(postId: String, reaction: Reactions) = withContext(ioContext) {
        // The select and the rewrite share one transaction, and a missing post leaves nothing
        // written; the reactions are converted with toOpPost before storing.
        database.transaction {
            val existing = database.postQueries.selectById(postId).executeAsOneOrNull() ?: return@transaction
            val updated = existing.copy(post_reactions = reaction.toOpPost())
            database.postQueries.insertPost(updated)
        }
    }

    override suspend fun loadPost(postId: String): Reactions? = withContext(ioContext) {
        // Returns null both when the post is missing and when it has no stored reactions.
        val dbPost = database.postQueries.selectById(postId).executeAsOneOrNull() ?: return@withContext null
        dbPost.post_reactions?.toZhPost()
    }

    override fun postFlow(postId: String): Flow<ContentItem.Post?> {
        // asFlow re-runs the query whenever its tables are notified of a change, and mapToList
        // executes it on ioContext.
        val rawFlow = database.postQueries.selectPostViewById(postId)
            .asFlow()
            .mapToList(ioContext)
        // Conversion runs first, so HydratedFlow only sees rows that PostViewMapper could map.
        return HydratedFlow(ConvertedFlow(rawFlow), postId)
    }

    override fun markRead(postId: String) {
        database.transaction {
            // Removes the stored row for postId, so later reads of this post return null.
            database.postQueries.deleteById(postId)
        }
    }

    override suspend fun findIdeaById(ideaId: String): ContentItem.Post? {
        // Takes the first value of postFlow and stops collecting; the result is null if no mapped
        // row has that id.
        return postFlow(ideaId).first()
    }

    override fun updateVote(
        postId: String,
        vote: PostVoteSummary.UserVote,
        upVotes: Int,
        downVotes: Int,
    ) {
        // Runs as a single update statement without a transaction. The vote enum maps one-to-one
        // onto the stored enum, and the counts are widened to Long for the query parameters.
        database.postQueries.updateVote(
            vote = when (vote) {
                PostVoteSummary.UserVote.UP -> StoredValue.UP
                PostVoteSummary.UserVote.DOWN -> StoredValue.DOWN
                PostVoteSummary.UserVote.NONE -> StoredValue.NONE
            },
            upVotes = upVotes.toLong(),
            downVotes = downVotes.toLong(),
            id = postId,
        )
    }

    /**
     * Adapts the raw view flow by wrapping the downstream collector rather than using a map
     * operator.
     */
    private class ConvertedFlow(
        private val source: Flow<List<DbPostView>>,
    ) : Flow<List<ContentItem.Post>> {
        override suspend fun collect(collector: FlowCollector<List<ContentItem.Post>>) {
            source.collect(Collector(collector))
        }

        private class Collector(
            private val downstream: FlowCollector<List<ContentItem.Post>>,
        ) : FlowCollector<List<DbPostView>> {
            override suspend fun emit(value: List<DbPostView>) {
                downstream.emit(
                    buildList {
                        // Rows the mapper returns null for are dropped, so the emitted list can be
                        // shorter than the row list, or empty.
                        value.forEach { item -> PostViewMapper.toPostItem(item)?.let { add(it) } }
                    },
                )
            }
        }
    }

    private class HydratedFlow(
        private val source: Flow<List<ContentItem.Post>>,
        private val postId: String,
    ) : Flow<ContentItem.Post?> {
        override suspend fun collect(collector: FlowCollector<ContentItem.Post?>) {
            source.collect(Collector(collector, postId))
        }

        private class Collector(
            private val downstream: FlowCollector<ContentItem.Post?>,
            private val postId: String,
        ) : FlowCollector<List<ContentItem.Post>> {
            // Merges all rows of the requested post into its first row, concatenating their list fields.
            override suspend fun emit(value: List<ContentItem.Post>) {
                val grouped = value.groupBy { it.id }
                // Rows with other ids are ignored, and null list fields are skipped. For example,
                // three rows for this id, each with one mention, give one post with three
                // mentions. All other fields come from the first row.
                val hydrated = grouped.entries.firstOrNull { it.key.id == postId }?.let { entry ->
                    entry.value.firstOrNull()?.copy(
                        mentions = entry.value.mapNotNull { it.mentions }.flatten(),
                        sizedImages = entry.value.mapNotNull { it.sizedImages }.flatten(),
                    )
                }
                // Emits null when no row matches, so collectors see a deleted or unmappable post
                // as null.
                downstream.emit(hydrated)
            }
        }
    }
}
