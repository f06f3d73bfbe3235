/*
 * Connects the media picker to the document repository. Category loading runs as a task on the
 * handler. Document search and paging call the repository directly and return its result.
 */
package app.media3

import app.documents3.MediaFilter
import app.documents3.SearchResult
import usecase.DatabaseTaskHandler
import usecase.UseCase

class MediaPickerInteractor(
    private val mediaPickerRepository: DocumentRepository,
    private var apiTaskHandler: DatabaseTaskHandler
) {

    fun loadCategories(request: LoadCategoriesTask.RequestValues, callback: UseCase.Callback<LoadCategoriesTask.ResponseValue>): LoadCategoriesTask {
        val uiTask = LoadCategoriesTask(mediaPickerRepository, request)
        // The task is returned after it is handed to the handler, so the caller keeps a reference
        // to it.
        apiTaskHandler.execute(uiTask, callback)
        return uiTask
    }

    fun searchDocuments(
        docPath: String,
        searchTypes: MediaFilter,
        rowLimit: Int,
        term: String?
        ) : SearchResult {

        // The term is passed before the row limit. This call differs from loadMoreDocuments only
        // in passing null where that method passes the cursor.
        return mediaPickerRepository.loadDocuments(docPath, searchTypes, term, rowLimit, null, null)
    }

    fun loadMoreDocuments(
        docPath: String,
        searchTypes: MediaFilter,
        rowLimit: Int,
        loadMoreCursor: String,
        term: String?
    ) : SearchResult {

        return mediaPickerRepository.loadDocuments(docPath, searchTypes, term, rowLimit, null, loadMoreCursor)
    }
}
