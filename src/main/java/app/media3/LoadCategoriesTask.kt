/*
 * A use case that fetches the folder contents for an instance id and reports the categories to
 * show. Only pickable categories are kept. When the filter is IMAGES, the list is narrowed further
 * to the LUM_DRIVE provider. A repository error goes to onError unchanged.
 */
package app.media3

import app.documents3.DocumentCategory
import app.documents3.DriveProvider
import app.documents3.FolderResult
import app.documents3.MediaFilter
import usecase.BaseUseCase
import usecase.UseCase

class LoadCategoriesTask(
    private val mediaPickerRepository: DocumentRepository,
    request: RequestValues
) : UseCase<LoadCategoriesTask.RequestValues, LoadCategoriesTask.ResponseValue>(request) {

    data class RequestValues(
        val instanceId: String,
        val documentType: MediaFilter
    ) : UseCase.RequestValues

    data class ResponseValue(
        val categoryList: List<DocumentCategory>
    ) : BaseUseCase.ResponseValue

    protected override fun executeUseCase(requestValues: RequestValues) {
        when (val result = mediaPickerRepository.fetchFolder(requestValues.instanceId)) {
            is FolderResult.Success -> {
                var categoryList = result.value.filter { it.canPick }
                if(requestValues.documentType == MediaFilter.IMAGES) {
                    // This filter runs after the canPick filter, so image mode returns only
                    // pickable LUM_DRIVE categories.
                    categoryList = categoryList.filter { it.provider == DriveProvider.LUM_DRIVE }
                }
                onSuccess(ResponseValue(categoryList))
            }
            is FolderResult.Error -> onError(result.value)
        }
    }

}
