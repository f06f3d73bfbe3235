package app.community4

import app.community.Community
import usecase.UseCase

/** Reads one community as the repository holds it now; the response has none if it holds none. */
class ConnectedUser(
    private val communityRepository: CommunityRepository,
    request: Request
) : UseCase<ConnectedUser.Request, ConnectedUser.Response>(request) {

    override fun executeUseCase(requestValues: Request) {
        notifySuccess(Response(communityRepository.queryCommunity(requestValues.communityId)))
    }

    data class Request(val communityId: String) : UseCase.RequestValues

    data class Response(val community: Community?) : UseCase.ResponseValue
}
