/*
 * Coordinates content and reaction data between a remote source, local stores and a reaction use
 * case. Reaction changes are written locally first and then sent remotely; on a remote error the
 * earlier local state is written back before the error is returned. fetchContent saves the author,
 * writer, instance and content locally only when the remote fetch succeeds. buildWebViewUrl
 * assembles a web view address from the API host, the content and the account's preferred
 * language, and every suspending method runs on the IO dispatcher.
 */
package app.content2

import android.net.Uri
import app.account2.HostProvider
import app.auth.Owner
import comment.PrefetchResult
import app.content11.ContentStore
import app.content13.ContentId
import app.content5.ContentIdentifier
import content2.Content
import app.error.RequestContext
import app.helpers.DispatcherProvider
import app.mc.model.ErrorMessage
import app.reaction.AddReactionUseCase
import app.reaction.ContentKey
import app.reaction.Reaction
import app.reaction.ReactionCounts
import app.result2.Result
import app.userdirectory.UserLocalDataSource
import language.PreferredLanguageLocalDataSource
import app.data.ContentField
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ContentRepository(
        private val contentRemoteDataSource: ContentRemoteDataSource,
        private val contentLocalDataSource: ContentLocalDataSource,
        private val userLocalDataSource: UserLocalDataSource,
        private val instanceLocalDataSource: ContentField,
        private val contentRepository: ContentStore,
        private val preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
        private val hostProvider: HostProvider,
        private val addReaction: AddReactionUseCase,
        private val dispatcherProvider: DispatcherProvider
) {
	/**
	 * Adding a reaction replaces every reaction the user holds with the new one, while removing
	 * drops only that one; localContent is kept untouched as a snapshot so a remote failure can
	 * restore it.
	 */
	suspend fun updateReaction(
			tag: String,
			identifier: String,
			reaction: Reaction,
			newValue: Boolean
	): Result =
		withContext(dispatcherProvider.io()) {
			val localContent =
				contentLocalDataSource.findContent(ContentIdentifier.ById(identifier))
					?: return@withContext Result.Error(
						ErrorMessage(0, "Content not found locally", null)
					)

			// Missing counts start from an empty list with a total of 0, so the removal and
			// addition below always have a base to work on.
			val oldReactions = localContent.reactions ?: ReactionCounts(emptyList(), 0)
			val currentUserReactions = localContent.userReactions

			// Check if the user already has this reaction
			if (newValue && currentUserReactions.contains(reaction)) {
				return@withContext Result.Success(AddReactionUseCase.Type.ADD) // No update needed
			}

			// Check if the user doesn't have the reaction and is trying to remove it
			if (!newValue && !currentUserReactions.contains(reaction)) {
				// In this branch the user is removing a reaction they don't hold, so no local or
				// remote change is made and REMOVE is reported.
				return@withContext Result.Success(AddReactionUseCase.Type.REMOVE) // No update needed
			} else if (newValue) {
				// For example, holding [A] and adding B passes the counts through
				// removeReaction(A) and then addReaction(B), leaving userReactions as [B].
				var updatedReactions = oldReactions

				// Remove each existing user reaction from the counts
				currentUserReactions.filterNotNull().forEach { existingReaction ->
					updatedReactions = updatedReactions.removeReaction(existingReaction)
				}

				// Replace the existing user reactions with the new one
				val updatedContent = localContent.copy(
					reactions = updatedReactions.addReaction(reaction),
					userReactions = listOf(reaction)
				)

				// Persist to local data source and update remotely
				contentLocalDataSource.save(updatedContent)

				val updateRemote = addReaction(
					RequestContext(tag),
					ContentKey.Page(id = ContentId.PageId(identifier), ignoreLocalValue = true),
					reaction,
					AddReactionUseCase.Type.ADD
				)

				// The local save has already happened, so on error the snapshot is saved back and
				// the error's data is wrapped in a new Result.Error.
				if (updateRemote is Result.Error) {
					contentLocalDataSource.save(localContent)
					return@withContext Result.Error(updateRemote.data)
				}
				updateRemote
			} else {
				// Only the given reaction leaves the counts and the held list; any other held
				// reactions stay.
				val updatedReactions = oldReactions.removeReaction(reaction)
				val updatedUserReactions = currentUserReactions - reaction

				// Persist to local data source and update remotely
				contentLocalDataSource.save(
					localContent.copy(reactions = updatedReactions, userReactions = updatedUserReactions)
				)

				val updateRemote = addReaction(
					RequestContext(tag),
					ContentKey.Page(id = ContentId.PageId(identifier), ignoreLocalValue = true),
					reaction,
					AddReactionUseCase.Type.REMOVE
				)

				if (updateRemote is Result.Error) {
					contentLocalDataSource.save(localContent)
					return@withContext Result.Error(updateRemote.data)
				}
				updateRemote
			}
		}

	/**
	 * Both local stores get the new state first, then after a one second delay the remote result
	 * decides whether it is kept.
	 */
	suspend fun toggleReaction(
			contentId: String,
			newReactionValue: Boolean,
			currentCount: Int,
			previousReactionValue: Boolean,
			previousCount: Int
	): PrefetchResult = withContext(dispatcherProvider.io()) {
		// Update locally first, then sync remotely and roll back on failure
		val newCount = if (newReactionValue) currentCount + 1 else currentCount - 1
		// The count above is currentCount plus one when liking and minus one otherwise, so 5
		// becomes 6 or 4; it is not clamped, so 0 becomes -1.
		contentLocalDataSource.updateContentState(contentId, newReactionValue, newCount)
		contentRepository.updateLikeState(contentId, newReactionValue, newCount)
		delay(1000)
		val returned = contentRemoteDataSource.updateRemoteContentState(contentId, newReactionValue)
		return@withContext when (returned) {
			is LoadResult.Error -> {
				// On a remote error the local source gets the caller's previous value and count
				// back, and the error is passed on as PrefetchResult.Error.
				contentLocalDataSource.updateContentState(contentId, previousReactionValue, previousCount)
				contentRepository.updateLikeState(contentId, !newReactionValue, currentCount)
				PrefetchResult.Error(returned.error)
			}
			is LoadResult.Success -> {
				PrefetchResult.Success
			}
		}
	}

	suspend fun fetchContent(
			contentIdentifier: ContentIdentifier,
			tag: String,
			showNotFound: Boolean? = null
	): ContentResult {
		return withContext(dispatcherProvider.io()) {
			// Success saves the related records before the content; NotFound becomes Empty and
			// Failure keeps its error.
			when(val response = contentRemoteDataSource.fetchContent(
				contentIdentifier, tag, showNotFound
			)) {
				is ContentFetchResult.Success -> {
					// Author and writer are each saved only when present, while the instance is
					// always saved as a one-element list.
					response.data.author?.let { userLocalDataSource.save(it) }
					response.data.writer?.let { userLocalDataSource.save(it) }
					instanceLocalDataSource.saveInstances(listOf(response.data.instance))
					contentLocalDataSource.save(response.data)
					ContentResult.Success(response.data)
				}
				is ContentFetchResult.NotFound -> ContentResult.Empty
				is ContentFetchResult.Failure -> ContentResult.Error(response.error)
			}
		}
	}

	fun getLocalContent(contentIdentifier: ContentIdentifier.ById): Flow<Content?> {
		return contentLocalDataSource.observeContent(contentIdentifier)
	}

	fun buildWebViewUrl(
			credentials: Owner?,
			content: Content?,
			filterIds: List<String>? = null
	): String? {
		// Returns null when the credentials, the content or the API host is missing.
		if (credentials == null) return null
		if (content == null) return null
		val data = hostProvider.getApiHost() ?: return null
		val instance = content.instance.name
		val contentId = content.id
		val lang = preferredLanguageLocalDataSource.getPreferredLanguage(credentials.currentAccount.id)?.languageTag
		val builder = Uri.Builder()
				.scheme("https")
				.authority(data.host)
		data.path?.forEach {
			builder.appendPath(it)
		}
		builder
				.appendPath(instance)
				.appendPath("ls")
				.appendPath("webview")
				.appendPath("content")
				.appendPath("id")
				.appendPath(contentId)
		// lang is added only when the current account has a preferred language tag.
		lang?.let {
			builder.appendQueryParameter(
					"lang",
					it
			)
		}
		filterIds?.let {
			// A null or empty list adds no filters parameter; ids ["a", "b"] become the single
			// value metadata_a&metadata_b, which Uri.Builder encodes so the ampersand does not
			// split the query.
			if (it.isNotEmpty()) {
				builder.appendQueryParameter(
						"filters",
						it.joinToString("&") { filterId -> filterId.toMetadataFilter() })
			}
		}
		// frontVersion is appended only when PreferenceStore holds a value.
		PreferenceStore.frontVersion?.let {
			builder
					.appendQueryParameter(
							"frontVersion",
							it
					)
		}
		val url = builder.build().toString()
		return url
	}

  /**
   * For example "42" becomes "metadata_42".
   */
  private fun String.toMetadataFilter() = "metadata_$this"
}
