/*
 * Builds the CommunityRepository implementation from its dependencies, passing each argument by
 * name to CommunityRepository2 and returning it under the interface type.
 */
package app.community2

import android.content.ContentResolver
import android.content.Context
import app.links.TimeProvider
import app.account2.OwnerUseCase
import app.sync2.RefreshResolver
import app.helpers.LanguageProvider
import sync.requests.RequestEventListener
import app.api.ApiClient2
import app.community4.CommunityLocalDataSource
import app.community4.CommunityRepository

class CommunityRepositoryFactory {
    /**
     * Creates a new instance on every call. Observer registrations live inside each instance, so
     * callers that need them to be shared must keep and reuse the returned repository.
     */
    fun create(
        context: Context,
        apiClient: ApiClient2,
        ownerUseCase: OwnerUseCase,
        communityLocalDataSource: CommunityLocalDataSource,
        contentResolver: ContentResolver,
        languageProvider: LanguageProvider,
        refreshResolver: RefreshResolver,
        timeProvider: TimeProvider,
        requestEventRepository: RequestEventListener
    ): CommunityRepository {
        return CommunityRepository2(
            ownerUseCase = ownerUseCase,
            apiClient = apiClient,
            communityLocalDataSource = communityLocalDataSource,
            contentResolver = contentResolver,
            context = context,
            languageProvider = languageProvider,
            refreshResolver = refreshResolver,
            timeProvider = timeProvider,
            requestEventRepository = requestEventRepository
        )
    }
}
