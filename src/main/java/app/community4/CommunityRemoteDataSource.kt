package app.community4

/**
 * The communities on the server, a page at a time. Each list has its own endpoint: the followed
 * and the whole list come from the community list (followed only or not), the writable one from
 * the communities open for posting, the shareable ones from those open for sharing (suspending).
 */
interface CommunityRemoteDataSource {
    fun searchCommunities(query: String, pageSize: Int): CommunityListResult

    suspend fun loadCommunitiesSuspend(query: String?, pageSize: Int, filter: String?, isFirstPage: Boolean): CommunityListResult

    suspend fun loadCommunityPageSuspend(pageSize: Int, filter: String?, isFirstPage: Boolean): CommunityListResult

    suspend fun loadCommunityPageWithQuerySuspend(pageSize: Int, cursor: String?, filter: String?, isFirstPage: Boolean): CommunityListResult

    fun getCommunitiesByCursor(pageSize: Int, cursor: String): CommunityListResult

    fun getCommunitiesByQuery(query: String, pageSize: Int): CommunityListResult

    fun getCommunities(pageSize: Int): CommunityListResult

    fun searchCommunitiesWithCursor(query: String, pageSize: Int, cursor: String): CommunityListResult

    fun getCommunitiesFirstPage(pageSize: Int): CommunityListResult

    fun searchCommunitiesFirstPage(query: String, pageSize: Int, cursor: String): CommunityListResult

    fun searchCommunitiesFirstPageByQuery(query: String, pageSize: Int): CommunityListResult

    fun getCommunitiesNextPage(pageSize: Int, cursor: String): CommunityListResult

    suspend fun loadCommunitiesByOrganizationSuspend(
        organizationId: String?,
        pageSize: Int,
        filter: String?,
        cursor: String?,
        isFirstPage: Boolean
    ): CommunityListResult

    fun getCommunitiesFirstPageWithCursor(pageSize: Int, cursor: String): CommunityListResult

    fun searchCommunitiesNextPage(query: String, pageSize: Int, cursor: String): CommunityListResult

    fun getCommunitiesAllPages(pageSize: Int): CommunityListResult
}
