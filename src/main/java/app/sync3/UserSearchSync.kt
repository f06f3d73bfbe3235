/*
 * Runs a paged user search within one organization and reports its progress as sync events keyed
 * by a hash of the search. The organization, keywords and page size are required, and the cursor
 * is optional. The key, the request and the event-then-result handling follow the same pattern as
 * the other sync tasks. A successful body is returned as a user list.
 */
package app.sync3

import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.feed2.ApiResponse
import app.sync2.SyncSpec
import com.calvinor.android.http.model.request.UserSimpleSearchRequest
import com.calvinor.android.http.model.response.ApiUserSimpleListResponse
import java.io.IOException
import java.util.Objects
import logging.Logger
import org.apache.commons.lang3.StringUtils
import app.events.SyncEvent.EventType
import sync.requests.RequestEventListener

class UserSearchSync(context: Context,
                     apiClient: ApiClient2,
                     requestEventRepository: RequestEventListener) : SyncTask(context, apiClient, requestEventRepository) {

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): ApiResponse {
        val organizationId = requireNotNull(syncSpec.getString("key:organizationId"))
        // These requireNotNull checks run before the in-progress event, so a missing value throws
        // without posting anything.
        val keywords = requireNotNull(syncSpec.getString("key:keywords"))
        val maxResults = requireNotNull(syncSpec.getInteger("key:maxResults"))
        val cursor = syncSpec.getString("key:cursor")
        // The cursor is part of the hash, so each page of the same search gets its own key. For
        // example, the first page with a null cursor and a later page post under different keys.
        val key = Objects.hash(organizationId, keywords, cursor).toString()
        val eventType = EventType.SEARCH_USER
        postInProgressEvent(eventType, key)
        // Only the query, page size and cursor are set; language, status and user id are sent as
        // null.
        val request = UserSimpleSearchRequest(query = keywords, lang = null, maxResults = maxResults, cursor = cursor, status = null, userId = null)
        var errorMessage: String?
        try {
            // Unlike the other tasks, no field list is passed with this call.
            val response = apiClient.searchUsers(organizationId, request)
            if (response.isSuccessful) {
                postSuccessEvent(eventType, key)
                return ApiResponse.Success(response.body() as ApiUserSimpleListResponse)
            }
            errorMessage = response.errorMessage(context)
        } catch (exception: IOException) {
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(ResourceIds.ErrorMessage)
            Logger.LogForest.d(exception, "Error while searching users")
        }
        if (errorMessage == null || StringUtils.isBlank(errorMessage)) {
            errorMessage = context.getString(ResourceIds.DefaultError)
        }
        postErrorEvent(EventType.SEARCH_USER, errorMessage, key)
        return ApiResponse.Error(errorMessage)
    }
}
