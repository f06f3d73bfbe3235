/*
 * Resolves the stored owner's organization id and asks the content store for the mandatory-read
 * status of the requested content within that organization. A store error is forwarded through
 * notifyError, and any success is reported as an empty NotOwnerResponse. When there is no owner,
 * or the owner has no organization info, execute returns without notifying anything.
 */
package app.content9

import app.account2.OwnerLocalDataSource
import app.content11.ContentStore
import app.feed2.MandatoryReadResult
import usecase.BaseUseCase
import usecase.UseCase

class GetContentOwnerUseCase(
    private val contentRepository: ContentStore,
    private val ownerDataSource: OwnerLocalDataSource,
    request: ContentOwnerRequest
) : UseCase<GetContentOwnerUseCase.ContentOwnerRequest, BaseUseCase.ResponseValue>(request) {

    override fun execute(requestValues: ContentOwnerRequest) {
        val organizationInfo = ownerDataSource.getOwner()?.organizationInfo
        if (organizationInfo != null) {
            checkOwner(organizationInfo.id, requestValues.contentId)
        }
    }

    private fun checkOwner(organizationId: String, contentId: String) {
        when (val ownership = contentRepository.fetchMandatoryReadStatus(organizationId, contentId)) {
            is MandatoryReadResult.MandatoryReadError -> notifyError(ownership.error)
            is MandatoryReadResult.MandatoryReadSuccess -> notifySuccess(NotOwnerResponse())
        }
    }

    class ContentOwnerRequest(val contentId: String) : UseCase.RequestValues
    class NotOwnerResponse : BaseUseCase.ResponseValue
}
