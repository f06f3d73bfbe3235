/*
 * Creates social-sharing use cases from its dependencies and passes each one, with the caller's
 * callback, to apiTaskHandler. There are three flows: loading user likes, sending content to feeds
 * and sending content to users. All three share userRepository, userImageUrlBuilder and the same
 * task handler. Only loadSocialContacts returns its use case, so callers can keep a reference to
 * it after execution starts.
 */
package app.feature3

import app.content9.UserFilterLoader
import app.content9.UserSearchLoader
import app.result3.UserNameFormatter
import social.SearchRepository
import usecase.Cancellable
import usecase.DatabaseTaskHandler
import usecase.UseCase
import sync.requests.UserListSyncer

class SocialSharingRepository(
    private val userRepository: UserListSyncer,
    private val userImageUrlBuilder: UserNameFormatter,
    private val socialRemoteDataSource: SearchRepository,
    private val apiTaskHandler: DatabaseTaskHandler
) {

    fun loadSocialContacts(requestValues: GetUserLikesUseCase.UserLikeListRequestValues, callback: Cancellable.Callback<GetUserLikesUseCase.UserLikeListResponseValue>): GetUserLikesUseCase {

        // The use case is returned only after execute has been called on it.
        val useCase = GetUserLikesUseCase(socialRemoteDataSource, userImageUrlBuilder, requestValues)
        apiTaskHandler.execute(useCase, callback)

        return useCase
    }

    fun sendContentToFeeds(
        selectedFeedIds: List<String>,
        contentId: String,
        accountId: Int,
        description: String?,
        hashTags: List<String>?,
        language: String?,
        widgetId: String,
        callback: Cancellable.Callback<Cancellable.ResponseValue>
    ) {

        // The request constructor is positional, and its order differs from this method's
        // parameters: description comes before selectedFeedIds, then accountId, hashTags, language
        // and widgetId.
        val userSearchRequest =
            UserSearchLoader.UserSearchRequest(contentId, description, selectedFeedIds, accountId, hashTags, language, widgetId)
        val sendContentToFeedUseCase = UserSearchLoader(userRepository, userImageUrlBuilder, userSearchRequest)

        apiTaskHandler.execute(sendContentToFeedUseCase, callback)

    }

    /**
     * Unlike sendContentToFeeds, there is no language parameter, and the request carries none.
     */
    fun sendContentToUsers(
        selectedUserIds: List<String>,
        contentId: String,
        accountId: Int,
        description: String?,
        hashTags: List<String>?,
        widgetId: String,
        callback: Cancellable.Callback<Cancellable.ResponseValue>
    ) {
        // The order is positional again: contentId, description, accountId, hashTags,
        // selectedUserIds, widgetId. Swapping the two lists of ids would compile, because both are
        // List<String>.
        val userFilterRequest =
            UserFilterLoader.UserFilterRequest(contentId, description, accountId, hashTags, selectedUserIds, widgetId)
        val sendContentToUserUseCase = UserFilterLoader(userRepository, userImageUrlBuilder, userFilterRequest)

        apiTaskHandler.execute(sendContentToUserUseCase, callback)
    }
}
