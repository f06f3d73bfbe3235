package app.cookies.store

import api.client.StatefulHolder
import app.account.OrganizationPreferences
import app.cookies.CookieSync
import app.helpers.DispatcherProvider
import app.mapper.map
import app.network.error.OrganizationToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The session's organisation token as the API client reads and renews it, kept in the organisation
 * preferences: a token set here is stored and the session cookie is synced for it in the background,
 * and a reset clears the stored session.
 */
class CookieConsentStore(
    private val dispatcherProvider: DispatcherProvider,
    private val cookieUseCase: CookieSync,
    private val organizationPreferences: OrganizationPreferences,
) : StatefulHolder {

    override fun getState(): OrganizationToken? = organizationPreferences.token?.let {
        OrganizationToken(
            cellUrl = it.cellUrl,
            defaultWebUrl = it.defaultWebUrl,
            legacyWebUrl = it.legacyWebUrl,
            organizationId = it.organizationId,
            organizationName = it.organizationName.orEmpty(),
            organizationSlug = it.organizationSlug.orEmpty(),
            refreshToken = it.refreshToken,
            token = it.token,
        )
    }

    override fun setState(organizationToken: OrganizationToken) {
        val token = organizationToken.map()
        organizationPreferences.saveToken(token)
        CoroutineScope(dispatcherProvider.io()).launch { cookieUseCase.syncCookies(token) }
    }

    override fun reset() {
        organizationPreferences.clearSession()
    }
}
