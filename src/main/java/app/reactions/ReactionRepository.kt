/*
 * Applies a user's reaction change to a piece of content and keeps a locally stored Reactions
 * snapshot in step with the remote service. The invoke method first picks a load and save closure
 * pair by content kind. It then works out the new snapshot, the matching remote call and the
 * reported action from the requested action and the stored user reactions. It saves the new
 * snapshot before calling the remote source and writes the loaded snapshot back if that call
 * fails. When no snapshot loads, it falls back to performReactionSync, which calls the remote
 * source directly for keys flagged ignoreLocalValue. All of this runs inside computationContext,
 * which is Dispatchers.Default unless another context is injected.
 */
package app.reactions

import app.content13.ArticleRef as ArticleId
import app.content13.ContentId
import app.content13.AttachmentId as EventId
import app.content13.Reactions
import app.error.ErrorItem
import app.error.RequestContext
import app.error.toErrorDetails as toErrorMessage
import app.mc.model.ErrorMessage
import app.reaction.AddReactionUseCase
import app.reaction.Reaction as MCReaction
import app.reaction.ContentKey as MCResource
import app.result2.Result
import app.result2.flatMap
import app.result2.flatMapError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reactions to a post, event, comment, or article.  This repository class
 * encapsulates the logic to send a reaction and to store the
 * updated reaction counts.
 */
class ReactionRepository(
    private val remoteDataSource : ReactionRepository.RemoteDataSource,
    private val articleLocalDataSource : ReactionRepository.ArticleLocalDataSource,
    private val eventLocalDataSource : ReactionRepository.EventLocalDataSource,
    private val postLocalDataSource : ReactionRepository.PostLocalDataSource,
    private val pageLocalDataSource : ReactionRepository.PageLocalDataSource,
    private val computationContext : CoroutineContext = Dispatchers.Default
) : AddReactionUseCase {

    /**
     * Reacts to the item.
     */
    override suspend fun invoke(
        requestContext : RequestContext,
        contentKey : MCResource,
        reaction : MCReaction,
        action : AddReactionUseCase.Type?
    ): Result = withContext(computationContext) {
        // Each branch yields a load closure and a save closure bound to the content id. Comments,
        // video plays and pages flagged with ignoreLocalValue get closures that load null and save
        // nothing, which sends them to the fallback at the end.
        val (loadLocalValue, saveLocalValue) = when (contentKey) {
            is MCResource.Article -> articleValue(contentKey.id)
            is MCResource.Event -> eventValue(contentKey.id)
            is MCResource.Post -> postValue(contentKey.id)
            is MCResource.Page -> if (contentKey.ignoreLocalValue) {
                noOpValue()
            } else {
                pageValue(contentKey.id)
            }
            is MCResource.Comment -> noOpValue()
            is MCResource.PlayVideo -> noOpValue()
        }

        // A null load skips this block and leaves result null. A null action toggles the reaction:
        // with userReactions [THUMBS_UP] and reaction THUMBS_UP the first branch removes it, and
        // with an empty list the second branch adds it.
        val result = loadLocalValue()?.let { value ->
            val (updatedValue, syncAction, resultAction) = when {
                (action == null || action == AddReactionUseCase.Type.REMOVE) && value.userReactions.contains(reaction) -> {
                    Triple(
                        value.removeReactionFromArticle(reaction),
                        remoteDataSource::removeReaction,
                        AddReactionUseCase.Type.REMOVE
                    )
                }
                (action == null || action == AddReactionUseCase.Type.ADD) && !value.userReactions.contains(reaction) -> {
                    Triple(
                        value.addReactionToArticle(reaction),
                        remoteDataSource::addReaction,
                        AddReactionUseCase.Type.ADD
                    )
                }
                // Asking to add a reaction the user already holds saves nothing, and the no-op
                // callback reports success, so the caller still gets ADD.
                action == AddReactionUseCase.Type.ADD && value.userReactions.contains(reaction) -> {
                    Triple(
                        null,
                        getNoOpCallback(),
                        AddReactionUseCase.Type.ADD
                    )
                }
                // Likewise, removing a reaction the user does not hold saves nothing and reports
                // REMOVE.
                action == AddReactionUseCase.Type.REMOVE && !value.userReactions.contains(reaction) -> {
                    Triple(
                        null,
                        getNoOpCallback(),
                        AddReactionUseCase.Type.REMOVE
                    )
                }
                else -> Triple(
                    value.addReactionToArticle(reaction),
                    remoteDataSource::addReaction,
                    AddReactionUseCase.Type.ADD
                )
            }

            // The new snapshot is stored before the remote call, so local readers see the change
            // at once.
            if (updatedValue != null) {
                saveLocalValue.invoke(updatedValue)
            }

            // The Result from the chosen call is mapped to Success carrying resultAction, not the
            // remote payload.
            syncAction(requestContext.organizationId, contentKey, reaction)
                .flatMap { Result.Success(resultAction) }
                .flatMapError { error ->
                    // Restore the stored value when the remote call fails
                    saveLocalValue.invoke(value)
                    Result.Error((error as ErrorItem).toErrorMessage())
                }
        }

        // If there is no stored snapshot, the remote-only path is tried. If that also returns
        // null, for example because action is null or the key lacks ignoreLocalValue, the caller
        // gets an error result.
        result ?: performReactionSync(requestContext, contentKey, reaction, action) ?:
        Result.Error(ErrorMessage(0, "Unable to find local value", null))
    }

    /**
     * Returns null unless the key has ignoreLocalValue set and the action is explicitly ADD or
     * REMOVE. Without a snapshot, a null action cannot be resolved to an add or a remove.
     */
    private suspend fun performReactionSync(
        requestContext : RequestContext,
        contentKey : MCResource,
        reaction : MCReaction,
        action: AddReactionUseCase.Type?
    ) : Result?
    {
        val (syncAction, resultAction) = when {
            contentKey.ignoreLocalValue && action == AddReactionUseCase.Type.ADD -> remoteDataSource::addReaction to action
            contentKey.ignoreLocalValue && action == AddReactionUseCase.Type.REMOVE -> remoteDataSource::removeReaction to action
            else -> null
        } ?: return null

        // Nothing is written locally before this call, so a failure needs no restore and the error
        // is only converted.
        return syncAction(requestContext.organizationId, contentKey, reaction)
            .flatMap {
                // Without a cached value, a page is updated only once the remote call succeeded
                if (contentKey is MCResource.Page) {
                    // If no page is stored, success is still reported and no local write happens.
                    val page = pageLocalDataSource.loadPage(contentKey.id.id)
                    if (page != null) {
                        val updatedPage = when (resultAction) {
                            AddReactionUseCase.Type.ADD -> page.addReactionToArticle(reaction)
                            AddReactionUseCase.Type.REMOVE -> page.removeReactionFromArticle(reaction)
                        }
                        pageLocalDataSource.savePage(contentKey.id.id, updatedPage)
                    }
                }
                Result.Success(resultAction)
            }
            .flatMapError { error -> Result.Error((error as ErrorItem).toErrorMessage()) }
    }

    /**
     * A user holds a single reaction, so the current one is dropped before the new one is added.
     */
    private fun Reactions.addReactionToArticle(reaction : MCReaction): Reactions
    {
        // Each pass removes the first held reaction and recurses, until the list is empty and the
        // run block adds the new one. For example, a user holding HEART who adds THUMBS_UP: the
        // first pass drops HEART, and the second sets userReactions to [THUMBS_UP], so isLiked
        // becomes true and likes takes the THUMBS_UP count.
        return userReactions.firstOrNull()?.let { current ->
            removeReactionFromArticle(current as MCReaction).addReactionToArticle(reaction)
        } ?: run {
            // isLiked and likes are read from the updated copy, so they match the new list and
            // counts. likes falls back to 0 when the counts have no THUMBS_UP entry.
            val updated = copy(reactionCounts = reactionCounts.addReaction(reaction), userReactions = listOf(reaction))
            updated.copy(
                isLiked = updated.userReactions.contains(MCReaction.THUMBS_UP),
                likes = updated.reactionCounts.details.firstOrNull { it.type == MCReaction.THUMBS_UP }?.count ?: 0
            )
        }
    }

    private fun Reactions.removeReactionFromArticle(reaction : MCReaction): Reactions
    {
        // Removing a reaction the user does not hold returns the same object, so counts are not
        // lowered for it.
        if (!userReactions.contains(reaction)) {
            return this
        }
        // List minus drops only the first matching entry.
        val updated = copy(reactionCounts = reactionCounts.removeReaction(reaction), userReactions = userReactions - reaction)
        return updated.copy(
            isLiked = updated.userReactions.contains(MCReaction.THUMBS_UP),
            likes = updated.reactionCounts.details.firstOrNull { it.type == MCReaction.THUMBS_UP }?.count ?: 0
        )
    }

    /**
     * Binds the article id into a load and save pair, so invoke can read and write any content
     * kind without branching again. eventValue, pageValue and postValue follow the same shape.
     */
    private fun articleValue(articleId : ArticleId) : Pair<suspend () -> Reactions?, suspend (Reactions) -> Unit> {
        return Pair({ articleLocalDataSource.loadArticle(articleId.id) },
            { articleLocalDataSource.saveArticle(articleId.id, it) })
    }

    private fun eventValue(eventId : EventId) : Pair<suspend () -> Reactions?, suspend (Reactions) -> Unit> {
        return Pair({ eventLocalDataSource.loadEvent(eventId.id) },
            { eventLocalDataSource.saveEvent(eventId.id, it) })
    }

    /**
     * The load always yields null, which routes invoke to performReactionSync.
     */
    private fun noOpValue() : Pair<suspend () -> Reactions?, suspend (Reactions) -> Unit> {
        return Pair({ null }, { })
    }

    private fun pageValue(pageId : ContentId.PageId) : Pair<suspend () -> Reactions?, suspend (Reactions) -> Unit> {
        return Pair({ pageLocalDataSource.loadPage(pageId.id) },
            { pageLocalDataSource.savePage(pageId.id, it) })
    }

    private fun postValue(postId : ContentId.PostId) : Pair<suspend () -> Reactions?, suspend (Reactions) -> Unit> {
        return Pair({ postLocalDataSource.loadPost(postId.id) },
            { postLocalDataSource.savePost(postId.id, it) })
    }

    /**
     * Platform remote network capabilities for article reactions.
     */
    interface RemoteDataSource {
        /**
         * invoke passes the organization id from the request context as requestContextId.
         */
        suspend fun addReaction(requestContextId : String, contentKey : MCResource, reaction : MCReaction) : Result
        suspend fun removeReaction(requestContextId : String, contentKey : MCResource, reaction : MCReaction) : Result
    }

    /**
     * Platform local storage capabilities for article reactions.
     */
    interface ArticleLocalDataSource {
        /**
         * A null result means nothing is stored, which makes invoke try the remote-only path.
         */
        suspend fun loadArticle(articleId : String) : Reactions?
        suspend fun saveArticle(articleId : String, reactions : Reactions)
    }

    /**
     * Besides the closures from pageValue, performReactionSync uses this source directly to update
     * a page after a remote-only success.
     */
    interface PageLocalDataSource {
        suspend fun loadPage(pageId : String) : Reactions?
        suspend fun savePage(pageId : String, reactions : Reactions)
    }

    interface PostLocalDataSource {
        suspend fun loadPost(postId : String) : Reactions?
        suspend fun savePost(postId : String, reactions : Reactions)
    }

    interface EventLocalDataSource {
        suspend fun loadEvent(eventId : String) : Reactions?
        suspend fun saveEvent(eventId: String, reactions: Reactions)
    }

    private companion object {

        /**
         * Has the same shape as the bound addReaction and removeReaction references, so it fits
         * the same Triple slot. It ignores its arguments and always returns
         * Result.Success.success.
         */
        private val noOpCallback : suspend (String, MCResource, MCReaction) -> Result = { _, _, _ -> Result.Success.success }
        fun getNoOpCallback() = noOpCallback
    }

}
