package advocacy

import app.share.ItemsResult
import app.share.ShareableContent

/**
 * Pages of the social advocacy dashboard of an organisation: the first page, then the page after a
 * cursor, each of at most first items; and the shareable content made from one of its contents.
 */
interface SocialAdvocacyUseCase {
    fun fetchPage(organizationId: String, first: Int): ItemsResult

    fun fetchNextPage(organizationId: String, first: Int, cursor: String): ItemsResult

    fun getShareableContent(organizationId: String, contentId: String): Result<ShareableContent>
}
