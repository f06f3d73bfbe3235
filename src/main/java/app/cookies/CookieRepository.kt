package app.cookies

import app.account.OrganizationPreferences
import app.auth.OrganizationToken
import app.di3.ResourceIds
import app.util3.ErrorMessage
import kotlinx.coroutines.flow.Flow

/**
 * The session cookie use case over the cookie data sources: a sync asks the back end for the
 * session cookie of the given organisation token (the stored one when none is given) and keeps it,
 * and the kept cookie is handed on as it changes.
 */
class CookieRepository(
    private val localDataSource: CookieLocalDataSource,
    private val remoteDataSource: CookieRemoteDataSource,
    private val preferences: OrganizationPreferences,
) : CookieSync {

    override val cookieManager: Flow<String?>
        get() = localDataSource.cookies()

    /** A failed sync keeps the cookie kept before; with no token there is no session to sync. */
    override suspend fun syncCookies(organizationToken: OrganizationToken?): CookieResult {
        val token = organizationToken ?: preferences.token
            ?: return CookieResult.Failure(ErrorMessage.FACTORY.create(ResourceIds.errorGeneric))
        val result = remoteDataSource.fetchCookie(token)
        if (result is CookieResult.Success) localDataSource.setCookie(result.cookie)
        return result
    }
}
