package app.cookies

import app.auth.OrganizationToken
import kotlinx.coroutines.flow.Flow

/**
 * The session cookie use case: syncs the cookie of an organisation's session with the back end and
 * hands on the stored cookie as it changes.
 */
interface CookieSync {
    /** The stored cookie, then each change; null while none is stored. */
    val cookieManager: Flow<String?>

    suspend fun syncCookies(organizationToken: OrganizationToken?): CookieResult
}
