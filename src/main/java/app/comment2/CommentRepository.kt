/*
 * Keeps a resource's comments in step between a remote comment service and local stores, and
 * shapes them into two views for display. Write operations change the local store first, then call
 * the remote side, and write the earlier local state back when that call fails. Reads page through
 * the remote service by cursor. Each page's comments, their authors and the list request with the
 * raw API comments are persisted as the page arrives. The result is a CommentList holding the
 * newest-first top-level comments and a thread-grouped flat list, and observeComments applies the
 * same two views to each emission of the local store.
 */
package app.comment2

import com.calvinor.android.http.model.request.CommentListRequest
import comment.CommentList
import comment.FetchResult
import comment.Item
import comment.LoadResult
import comment.OpenResult
import comment.PrefetchResult
import comment.RepliesResult
import app.content11.ContentStore
import app.mc.model.ErrorMessage
import com.google.common.collect.ComparisonChain
import app.helpers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.reaction.ContentKey
import app.reaction.Reaction
import app.reaction.ReactionCounts
import app.error.RequestContext
import app.result2.Result
import app.result2.flatMapError
import app.reaction.AddReactionUseCase
import app.userdirectory.UserLocalDataSource
import com.calvinor.android.http.model.ApiComment

/**
 * Every public method that writes is optimistic: the local write comes before the remote call, and
 * the failure branch reverses it, so those two steps must stay in this order.
 */
class CommentRepository(
    private val commentRemoteDataSource: CommentService,
    private val commentLocalDataSource: CommentStore,
    private val userLocalDataSource: UserLocalDataSource,
    private val contentRepository: ContentStore,
    private val addReaction: AddReactionUseCase,
    private val dispatcherProvider: DispatcherProvider
) {

    /**
     * Selects top-level comments for mapComments by the isSubComment flag, whereas groupComments
     * groups by parentId.
     */
    private val commentFilter: (Item) -> Boolean = { comment -> isTopLevel(comment) }

    /**
     * Orders whole threads in groupComments by the date of each thread's first item, newest first;
     * after sortList that first item is the root whenever the root is in the bucket.
     */
    private val listOrdering = { first: List<Item>, second: List<Item> ->
        compareFirstComments(
            first = first,
            second = second
        )
    }
    /**
     * Newest-first comparator used by mapComments.
     */
    private val commentComparator = { first: Item, second: Item ->
        compareByDate(
            first = first,
            second = second
        )
    }
    /**
     * Orders the members of one thread in groupComments through compareByThread.
     */
    private val sortList = { commentList: List<Item> -> sortComments(commentList) }

    /**
     * Changes the user's reaction on a comment locally, then through the reaction use case, and
     * returns the use case's result, or an Error when the comment is not in the local store;
     * requests that would change nothing return Success with the matching type and make no network
     * call.
     */
    suspend fun updateReaction(
        contentId: String,
        commentId: String,
        reaction: Reaction,
        isAdding: Boolean
    ): Result =
        withContext(dispatcherProvider.io()) {
            // The unchanged local copy is kept so both failure branches can save it back as it
            // was.
            val currentContentLocal =
                commentLocalDataSource.getDocumentById(commentId)
                    ?: return@withContext Result.Error(
                        ErrorMessage(0, "Content not found locally", null)
                    )
            // A comment with no counts yet is treated as an empty list with a total of zero.
            val reactionCount = currentContentLocal.reactionCounts ?: ReactionCounts(emptyList(), 0)
            val currentReactions: List<Reaction> = currentContentLocal.userReactions
            // Adding a reaction the user already holds is reported as ADD without touching the
            // store or the server.
            if (isAdding && currentReactions.contains(reaction)) {
                return@withContext Result.Success(
                    AddReactionUseCase.Type.ADD
                )
            }
            // Removing a reaction the user does not hold is likewise reported as REMOVE with no
            // change.
            if (!isAdding && !currentReactions.contains(reaction)) {
                return@withContext Result.Success(
                    AddReactionUseCase.Type.REMOVE
                )
            }
            // Removal: drop the reaction from the counts and from userReactions locally before
            // telling the server.
            if (!isAdding && currentReactions.contains(reaction)) {
                commentLocalDataSource.save(
                    currentContentLocal.copy(
                        reactionCounts = reactionCount.removeReaction(reaction),
                        userReactions = (currentReactions - reaction)
                    )
                )
                val result = addReaction(
                    requestContext = RequestContext(
                        contentId
                    ),
                    contentKey = ContentKey.Comment(
                        commentId
                    ),
                    reaction = reaction,
                    type = AddReactionUseCase.Type.REMOVE
                )
                // The lambda handles only the error case: it saves the original comment back and
                // returns an Error wrapping the same error.
                return@withContext result.flatMapError { error ->
                    commentLocalDataSource.save(currentContentLocal)
                    Result.Error(error)
                }
            }
            // Only one reaction per user: the previous ones are withdrawn before adding the new one.
            var newReactionCount = reactionCount
            // Strips every reaction the stored list holds, even if it holds several, because the
            // copy saved below replaces userReactions with a one-element list.
            currentReactions.forEach { currentUserReaction ->
                newReactionCount = newReactionCount.removeReaction(currentUserReaction)
            }
            commentLocalDataSource.save(
                currentContentLocal.copy(
                    reactionCounts = newReactionCount.addReaction(reaction),
                    userReactions = listOf(reaction)
                )
            )
            // The server call follows the local save; a failure is undone just below.
            val result = addReaction(
                requestContext = RequestContext(
                    contentId
                ),
                contentKey = ContentKey.Comment(
                    commentId
                ),
                reaction = reaction,
                type = AddReactionUseCase.Type.ADD
            )
            // Same rollback as the removal branch: the whole original comment is restored,
            // including the reactions stripped above.
            return@withContext result.flatMapError { error ->
                commentLocalDataSource.save(currentContentLocal)
                Result.Error(error)
            }
        }

    /**
     * compareByKey, compareWith and compareByOrder each just apply the given comparator to the two
     * arguments; each is used at a different call site.
     */
    private fun <T> compareByKey(comparator: (T, T) -> Int, first: T, second: T): Int {
        return comparator(first, second)
    }

    private fun <T> compareWith(comparator: (T, T) -> Int, first: T, second: T): Int {
        return comparator(first, second)
    }

    private fun <T> compareByOrder(comparator: (T, T) -> Int, first: T, second: T): Int {
        return comparator(first, second)
    }

    // Within a thread the root comment comes first, the replies follow by creation date.
    private fun compareByThread(first: Item, second: Item): Int {
        // Case table: reply against reply compares createdAt ascending, except that an undated
        // first reply returns -1 and a dated first reply against an undated one returns 1; reply
        // against root returns 1; a root against anything returns -1.
        if (!first.parentId.isNullOrBlank()) {
            if (!second.parentId.isNullOrBlank()) {
                if (first.createdAt == null) {
                    return -1
                }
                if (second.createdAt != null) {
                    // Example: replies dated 09:00 and 10:00 give a negative result, so the 09:00
                    // reply comes first.
                    return first.createdAt.compareTo(second.createdAt)
                }
            }
            return 1
        }
        return -1
    }

    private fun compareByDate(first: Item, second: Item): Int {
        // The arguments are swapped to sort newest first: with first at 09:00 and second at 10:00
        // the chain compares 10:00 to 09:00, gets a positive result and places the 10:00 comment
        // ahead.
        return ComparisonChain.start().compare(second.createdAt, first.createdAt).result()
    }

    private fun compareFirstComments(first: List<Item>, second: List<Item>): Int {
        // Index 0 is read without a check; the only caller is listOrdering in groupComments, whose
        // groupBy buckets are never empty.
        val firstFirstComment = first[0]
        val secondFirstComment = second[0]
        return ComparisonChain.start().compare(secondFirstComment.createdAt, firstFirstComment.createdAt).result()
    }

    private fun isTopLevel(comment: Item): Boolean {
        return !comment.isSubComment
    }

    private fun sortComments(commentList: List<Item>): List<Item> {
        // sortedWith returns a new list and keeps elements that compare equal in their input
        // order.
        return commentList.sortedWith { first, second ->
            compareWith(
                comparator = ::compareByThread,
                first = first,
                second = second
            )
        }
    }

    private fun sendCommentRequest(
        resource: ResourceItem,
        limit: Int,
        sort: String,
        embed: Boolean,
        apiComments: List<ApiComment>?
    ) {
        // Builds a first-page list request for the resource, with no organization, parent or
        // cursor, the given size and sort, and embed passed as showHidden. It is saved together
        // with the raw API comments in the content store.
        val request = CommentListRequest(
            organizationId = null,
            contentId = resource.resourceId,
            parentId = null,
            cursor = null,
            maxResults = limit,
            sortOrder = sort,
            showHidden = embed
        )
        contentRepository.saveResponse(request, apiComments)
    }

    private fun persistFetchedComments(
        resource: ResourceItem,
        comments: List<Item>,
        apiComments: List<ApiComment>?
    ) {
        // Authors are saved one per comment, so an author of several comments is saved several
        // times; comments without an author are skipped.
        comments.map { comment -> comment.author }.forEach { user ->
            if (user != null) {
                userLocalDataSource.save(user)
            }
        }
        commentLocalDataSource.replaceAll(comments)
        // Records the request with the same 30, "-createdAt" and true values that fetchCommentPage
        // and fetchReplies pass to the service.
        sendCommentRequest(
            resource = resource,
            limit = 30,
            sort = "-createdAt",
            embed = true,
            apiComments = apiComments
        )
    }

    /**
     * Fetches pages recursively from continuationCursor until the service reports no more or gives
     * no cursor, persisting each page as it arrives, and returns the views of everything gathered.
     * For example, two earlier pages of 30 and a last page of 12 give views built from 72
     * comments. An error on any page returns Error, while pages already persisted stay stored.
     */
    private suspend fun fetchCommentPage(
        pageComments: List<Item>?,
        resource: ResourceItem,
        documentId: String,
        continuationCursor: String?
    ): FetchResult {
        val commentsResult = commentRemoteDataSource.fetchComments(
            resource,
            documentId,
            continuationCursor,
            null,
            30,
            "-createdAt",
            true,
            pageComments
        )
        return when (commentsResult) {
            is CommentsResult.Error -> FetchResult.Error(
                error = commentsResult.error
            )

            is CommentsResult.Success -> {
                val fetchedComments = commentsResult.comments
                persistFetchedComments(
                    resource = resource,
                    comments = fetchedComments,
                    apiComments = commentsResult.apiComments
                )
                // With null pageComments the fetched page itself starts the accumulated list.
                val accumulatedComments = pageComments?.let { accumulated ->
                    accumulated + fetchedComments
                } ?: fetchedComments
                val nextCursor = commentsResult.cursor
                // Each further page adds one level of recursion; a page with hasMore but a null
                // cursor ends the paging.
                if (commentsResult.hasMore && nextCursor != null) {
                    return fetchCommentPage(
                        pageComments = accumulatedComments,
                        resource = resource,
                        documentId = documentId,
                        continuationCursor = nextCursor
                    )
                }
                // Both views are built from the same accumulated list of all pages.
                FetchResult.Success(
                    value = CommentList(
                        mapComments(
                            comments = accumulatedComments
                        ),
                        groupComments(
                            comments = accumulatedComments
                        )
                    )
                )
            }
        }
    }

    // Groups the comments by thread, orders every thread and the threads themselves
    // (newest first), then lays them out as one list.
    fun groupComments(comments: List<Item>?): List<Item>? {
        if (comments == null) {
            return null
        }
        // The key is parentId for replies and id for roots, so a root and the replies whose
        // parentId equals its id share one bucket. Replies whose root is absent still form their
        // own bucket. Null input returns null and an empty list returns an empty list.
        return comments.groupBy { comment ->
            if (!comment.parentId.isNullOrBlank()) {
                comment.parentId
            } else {
                comment.id
            }
        }.values
            .asSequence()
            .map(sortList)
            .sortedWith { first, second ->
                compareByKey(
                    listOrdering,
                    first,
                    second
                )
            }
            .flatten()
            .toList()
    }

    // Top-level comments, newest first.
    fun mapComments(comments: List<Item>?): List<Item>? {
        if (comments == null) {
            return null
        }
        // Top level is judged by isSubComment alone; null input returns null.
        return comments
            .asSequence()
            .filter(commentFilter)
            .sortedWith { first, second -> compareByOrder(commentComparator, first, second) }
            .toList()
    }

    /**
     * Writes the flag locally, then calls the remote fetchReplies with the same flag; on Failure
     * it writes the opposite flag back and returns Error, while Pending counts as success.
     */
    suspend fun setCommentFlag(
        contentId: String,
        resource: ResourceItem,
        shouldAdd: Boolean
    ): LoadResult {
        commentLocalDataSource.update(resource, contentId, shouldAdd)
        val outcome = commentRemoteDataSource.fetchReplies(contentId, resource, shouldAdd)
        return when (outcome) {
            is Outcome.Failure -> {
                // The rollback writes the inverse of the requested flag.
                commentLocalDataSource.update(resource, contentId, !shouldAdd)
                LoadResult.Error(
                    error = outcome.error
                )
            }

            Outcome.Pending -> LoadResult.Success
        }
    }

    /**
     * Optimistically stores the flag with the count moved by one, e.g. currentReply 4 becomes 5
     * when adding and 3 when removing. On Failure it stores the inverse flag with the original
     * count and returns Error, and Empty counts as success.
     */
    suspend fun updateReactionCount(
        contentId: String,
        resource: ResourceItem,
        shouldAdd: Boolean,
        currentReply: Int
    ): PrefetchResult {
        commentLocalDataSource.insertWithState(
            resource,
            contentId,
            shouldAdd,
            if (shouldAdd) currentReply + 1 else currentReply - 1
        )
        val response = commentRemoteDataSource.fetchCommentsPage(contentId, shouldAdd)
        return when (response) {
            is Response.Failure -> {
                commentLocalDataSource.insertWithState(resource, contentId, !shouldAdd, currentReply)
                PrefetchResult.Error(
                    error = response.error
                )
            }

            Response.Empty -> PrefetchResult.Success
        }
    }

    /**
     * Loads the first page for threadId with no cursor. On success it calls remove on the
     * resource, persists the page and continues through fetchCommentPage when more pages exist.
     * delete runs on both success paths; a first-page error leaves the store untouched, and an
     * error on a later page returns without delete.
     */
    suspend fun fetchReplies(resource: ResourceItem, threadId: String): RepliesResult {
        val result = commentRemoteDataSource.fetchComments(
            resource,
            threadId,
            null,
            null,
            30,
            "-createdAt",
            true,
            null
        )
        return when (result) {
            is CommentsResult.Error -> RepliesResult.Error(
                error = result.error
            )

            is CommentsResult.Success -> {
                commentLocalDataSource.remove(resource)
                persistFetchedComments(
                    resource = resource,
                    comments = result.comments,
                    apiComments = result.apiComments
                )
                val nextCursor = result.cursor
                if (!result.hasMore || nextCursor == null) {
                    commentLocalDataSource.delete(resource)
                    return RepliesResult.Success(
                        value = CommentList(
                            mapComments(
                                comments = result.comments
                            ),
                            groupComments(
                                comments = result.comments
                            )
                        )
                    )
                }
                // The first page is passed as pageComments, so the final views cover every page,
                // not just the later ones.
                when (val fetchResult = fetchCommentPage(
                    pageComments = result.comments,
                    resource = resource,
                    documentId = threadId,
                    continuationCursor = nextCursor
                )) {
                    is FetchResult.Error -> RepliesResult.Error(
                        error = fetchResult.error
                    )

                    is FetchResult.Success -> {
                        commentLocalDataSource.delete(resource)
                        RepliesResult.Success(
                            value = fetchResult.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Moves the resource's stored choice to contentId: the previous choice, if any, is switched
     * off first, then contentId is set to shouldAdd. On Failure both writes are reversed, the
     * previous choice back to true and contentId to the inverse of shouldAdd, and Error is
     * returned; Idle counts as success.
     */
    suspend fun toggleReaction(contentId: String, resource: ResourceItem, shouldAdd: Boolean): OpenResult {
        val previousChoice = commentLocalDataSource.getDocument(resource)
        if (previousChoice != null) {
            commentLocalDataSource.insert(resource, previousChoice.id, false)
        }
        commentLocalDataSource.insert(resource, contentId, shouldAdd)
        val outcome = commentRemoteDataSource.fetchCommentsCount(contentId, shouldAdd)
        return when (outcome) {
            is Status2.Failure -> {
                if (previousChoice != null) {
                    commentLocalDataSource.insert(resource, previousChoice.id, true)
                }
                commentLocalDataSource.insert(resource, contentId, !shouldAdd)
                OpenResult.Error(
                    error = outcome.error
                )
            }

            Status2.Idle -> OpenResult.Success
        }
    }

    /**
     * The local flow is obtained once, when this is called, but it is only collected when the
     * returned flow is collected, once per collector; each emission is turned into both views.
     */
    fun observeComments(commentableEntityIdentifier: ResourceItem): Flow<CommentList> {
        val comments = commentLocalDataSource.getComments(commentableEntityIdentifier)
        return object : Flow<CommentList> {
            override suspend fun collect(collector: FlowCollector<CommentList>) {
                comments.collect { comments ->
                    collector.emit(
                        CommentList(
                            mapComments(
                                comments = comments
                            ),
                            groupComments(
                                comments = comments
                            )
                        )
                    )
                }
            }
        }
    }
}
