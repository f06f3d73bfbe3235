package account

/**
 * The owner as the back end holds it now, in the three parts that the owner refresh reads: the
 * account, the organisation and the admin permissions there.
 */
interface OwnerRemoteDataSource {
    fun getAccount(accountId: String): AccountResult

    fun fetchSocialStats(organizationId: String): SocialInfoItem

    suspend fun fetchSyncStatus(organizationId: String): OwnerSyncResult
}
