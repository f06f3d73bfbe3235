package app.community.select

import app.community.Community

/**
 * Result type for a single page of communities.
 */
sealed class CommunityListResult {
    /**
     * A null cursor here means no further page to request.
     */
    data class CommunityListSuccess(
        val communities: List<Community>,
        val cursor: String?
    ) : CommunityListResult()

    data class CommunityListError(val error: String) : CommunityListResult()
}
