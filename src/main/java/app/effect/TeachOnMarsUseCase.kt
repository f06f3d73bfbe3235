package app.effect

import app.auth.OrganizationToken

/**
 * The pages of the TeachOnMars learning platform that a web page may open. Its callers are the
 * pixel-perfect middlewares and web view; no implementation stands in the tree.
 */
interface TeachOnMarsUseCase {
    /** Whether url or route is a link that [resolve] turns into a page to load. */
    fun matches(urlOrRoute: String): Boolean

    /** The page to load for urlOrRoute with the user's token, or null when none. */
    suspend fun resolve(accessToken: OrganizationToken, urlOrRoute: String): String?

    /** Whether url is a page of the platform, which stays in the web view that shows it. */
    fun isTeachOnMarsUrl(url: String): Boolean
}
