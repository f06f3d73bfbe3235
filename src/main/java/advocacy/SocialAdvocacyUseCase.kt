package advocacy

import app.share.ItemsResult

/**
 * Pages of the social advocacy dashboard of an organisation: the first page, then the page after a
 * cursor, each of at most first items.
 */
interface SocialAdvocacyUseCase {
    fun fetchPage(organizationId: String, first: Int): ItemsResult

    fun fetchNextPage(organizationId: String, first: Int, cursor: String): ItemsResult
}
