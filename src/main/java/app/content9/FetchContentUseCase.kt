/*
 * Loads the details of one content entry from the ContentStore and delivers them as a ContentItem
 * through the UseCase callbacks. execute hands off to fetchContent, which passes the identifier
 * and the optional analytics flag to fetchContentDetails and then calls exactly one of onError or
 * onSuccess.
 */
package app.content9

import app.content5.ContentIdentifier
import app.content.model.ContentItem
import app.content11.ContentStore
import app.feed2.ResponseResult
import usecase.BaseUseCase
import usecase.UseCase

class FetchContentUseCase(
    private val contentRepository: ContentStore,
    request: FetchContentUseCase.RequestValues
) : UseCase<FetchContentUseCase.RequestValues, FetchContentUseCase.ResponseValue>(request) {

    data class RequestValues(
        val contentIdentifier: ContentIdentifier,
        val analyticsEnabled: Boolean? = null
    ) : UseCase.RequestValues

    data class ResponseValue(
        val content: ContentItem
    ) : BaseUseCase.ResponseValue

    override fun execute(requestValues: RequestValues) {
        fetchContent(requestValues)
    }

    protected fun fetchContent(requestValues: RequestValues) {
        val result = contentRepository.fetchContentDetails(requestValues.contentIdentifier, requestValues.analyticsEnabled)

        when (result) {
            is ResponseResult.Error -> onError(result.errorMsg)
            is ResponseResult.Success -> {
                // The response is wrapped in a ContentItem, so callers never see the raw response
                // type; its instance details travel in the content itself.
                val content = ContentItem(result.response.content, null)
                onSuccess(ResponseValue(content))
            }
        }
    }
}
