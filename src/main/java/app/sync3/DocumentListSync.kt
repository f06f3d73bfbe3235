/*
 * Fetches one page of documents under a path and reports its progress as sync events keyed by a
 * hash of the query. Raw search types from the spec are converted to document types, and unknown
 * ones are dropped. The path, the converted types and the serialized properties are hashed into
 * the event key. The request is then built from these and the paging, language and sort values. It
 * is sent, and the outcome becomes a success or error event plus the matching result, as in the
 * other sync tasks.
 */
package app.sync3

import android.content.Context
import android.content.SyncResult
import app.api.ApiClient2
import app.di3.ResourceIds
import app.feed2.DocumentsResult
import app.sync2.SyncSpec
import com.calvinor.android.http.model.ApiDocumentType
import com.calvinor.android.http.model.request.DocumentListRequest
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import java.io.IOException
import java.util.Objects
import logging.Logger
import org.apache.commons.lang3.StringUtils
import app.events.SyncEvent.EventType
import sync.requests.RequestEventListener

class DocumentListSync(context: Context,
                       apiClient: ApiClient2,
                       requestEventRepository: RequestEventListener) : SyncTask(context, apiClient, requestEventRepository) {

    fun sync(syncSpec: SyncSpec, syncResult: SyncResult): DocumentsResult {
        val docPath = requireNotNull(syncSpec.getString("key:docPath"))
        val types = syncSpec.getList("key:searchTypes")
        // This stays null when the spec has no type list, so the request then gets null rather
        // than an empty list.
        var searchTypes: MutableList<ApiDocumentType>? = null
        if (types != null) {
            searchTypes = mutableListOf()
            for (searchType in types) {
                // Each entry is cast to String?, so a non-string entry throws ClassCastException;
                // a raw value that fromRaw returns null for is silently skipped.
                val docType = ApiDocumentType.fromRaw(searchType as String?)
                if (docType != null) {
                    searchTypes.add(docType)
                }
            }
        }
        val properties = syncSpec.getString("key:serializedProperties")
        // Objects.hash accepts nulls, and cursor, lang, maxResults and sortOrder are not part of
        // it. For example, two calls differing only in cursor post events under the same key.
        val key = Objects.hash(docPath, searchTypes, properties).toString()
        val eventType = EventType.DOCUMENT_LIST
        postInProgressEvent(eventType, key)
        val cursor = syncSpec.getString("key:cursor")
        // Unlike docPath, lang and maxResults are checked after the in-progress event has been
        // posted, so a missing value throws after that event.
        val lang = requireNotNull(syncSpec.getString("key:lang"))
        val maxResults = requireNotNull(syncSpec.getInteger("key:maxResults"))
        val sort = syncSpec.getList("key:sortOrder")
        val request = DocumentListRequest(cursor = cursor, docPath = docPath, lang = lang, maxResults = maxResults, searchTypes = searchTypes, properties = properties, sortOrder = sort)
        var errorMessage: String?
        try {
            val response = apiClient.fetchDocumentList(request, ApiDocumentListResponse.FIELDS)
            if (response.isSuccessful) {
                postSuccessEvent(eventType, key)
                return DocumentsResult.Success(response.body() as ApiDocumentListResponse)
            }
            errorMessage = response.errorMessage(context)
        } catch (exception: IOException) {
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(ResourceIds.ErrorMessage)
            Logger.LogForest.d(exception, "Error while synchronizing document list")
        }
        if (errorMessage == null || StringUtils.isBlank(errorMessage)) {
            errorMessage = context.getString(ResourceIds.DefaultError)
        }
        postErrorEvent(EventType.DOCUMENT_LIST, errorMessage, key)
        return DocumentsResult.Error(errorMessage)
    }
}
