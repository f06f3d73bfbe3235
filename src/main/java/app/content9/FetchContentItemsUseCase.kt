/*
 * Fetches the items of one widget in one content entry through the ContentStore and reports them
 * through the UseCase callbacks. execute hands off to fetchItems, which calls fetchWidgetFiles
 * once with the request's content id, item count and widget id, and then calls exactly one of
 * onError or onSuccess.
 */
package app.content9

import app.documents3.LocalizedDocument
import app.documents3.SearchResult
import app.content11.ContentStore
import usecase.BaseUseCase
import usecase.UseCase

class FetchContentItemsUseCase(
    private val contentRepository: ContentStore,
    request: FetchContentItemsUseCase.ContentItemsRequestValues
) : UseCase<FetchContentItemsUseCase.ContentItemsRequestValues, FetchContentItemsUseCase.ContentItemsResponseValue>(request) {

    class ContentItemsRequestValues(
        val contentId: String,
        val widgetId: String,
        val itemCount: Int
    ) : UseCase.RequestValues

    class ContentItemsResponseValue(
        val items: List<LocalizedDocument>
    ) : BaseUseCase.ResponseValue

    override fun execute(requestValues: ContentItemsRequestValues) {
        fetchItems(requestValues)
    }

    protected fun fetchItems(requestValues: ContentItemsRequestValues) {
        val result = contentRepository.fetchWidgetFiles(
            requestValues.contentId,
            true,
            requestValues.itemCount,
            null,
            requestValues.widgetId
        )

        // Success items are passed on unfiltered, so the list may hold any LocalizedDocument kind.
        when (result) {
            is SearchResult.Error -> onError(result.errorMsg)
            is SearchResult.Success -> onSuccess(ContentItemsResponseValue(result.items))
        }
    }
}
