/*
 * Fetches one page of users who liked an entity and turns the API response into a SearchResult.
 * search builds a request from the cursor, the default language tag and the entity type's API
 * value, calls the client, then maps each returned user with the formatter. Unsuccessful responses
 * and IOExceptions become SearchResult.Error, with a generic message when no error text exists.
 */
package searchuser

import android.content.Context
import app.api.ApiClient2
import com.calvinor.android.http.model.request.UserLikeListRequest
import com.calvinor.android.http.model.response.ApiUserListResponse
import command.SearchChannelCommand
import app.entities.EntityType
import app.result3.UserNameFormatter
import app.helpers.LanguageProvider
import logging.Logger
import app.content.mapping3.toUser
import social.SearchRepository
import social.SearchResult
import app.di3.ResourceIds
import app.util3.ErrorMessage
import java.io.IOException

class LikeUserSearchRepository(
    private val context: Context,
    private val client: ApiClient2,
    private val languageProvider: LanguageProvider,
    private val userImageUrlBuilder: UserNameFormatter,
) : SearchRepository {

    override fun search(
        cursor: String?,
        entityId: String,
        entityType: EntityType
    ): SearchResult {
        val request = UserLikeListRequest(
            cursor = cursor,
            lang = languageProvider.defaultLanguage.languageTag,
            entityId = entityId,
            entityType = SearchChannelCommand.toApiValue(entityType),
        )

        // The try block either returns early on success or yields an error message; an IOException
        // is logged and mapped to the network error message instead.
        val error = try {
            val response = client.fetchSearchResults(request, ApiUserListResponse.FIELDS)
            val data = response.body
            if (response.isSuccessful) {
                // A missing body or user list gives an empty list, while the cursor and hasMore
                // pass through as null.
                val users = data?.userList?.map {
                    it.toUser(userImageUrlBuilder)
                } ?: emptyList()
                return SearchResult.Success(users, data?.cursor, data?.hasMore)
            }
            response.errorMessage(context)?.let { ErrorMessage.FACTORY.fromText(it) }
        } catch (exception: IOException) {
            Logger.forest.d(exception, "Error while searching like users")
            ErrorMessage.FACTORY.fromResId(
                ResourceIds.networkErrorMessage
            )
        }
        // Falls back to a generic message when no error text could be built
        return SearchResult.Error(
            error ?: ErrorMessage.FACTORY.fromResId(
                ResourceIds.genericError
            )
        )
    }
}
