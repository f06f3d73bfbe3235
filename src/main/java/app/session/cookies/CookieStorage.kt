/*
 * Exposes the cookie kept in organization preferences as a flow and writes new cookies back to
 * them.
 */
package app.session.cookies

import app.account.OrganizationPreferences
import app.cookies.CookieLocalDataSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class CookieStorage(
    private val preferences: OrganizationPreferences
) : CookieLocalDataSource {
    // Emits the stored cookie, then every later change until collection stops
    override fun cookies(): Flow<String?> = callbackFlow {
        val listener: (String?) -> Unit = { cookie -> trySend(cookie) }
        // The listener is added before the current cookie is read, so a change made in between is
        // sent rather than lost, at worst twice.
        preferences.addCookieListener(listener)
        trySend(preferences.cookie)
        awaitClose { preferences.removeCookieListener(listener) }
    }

    override fun setCookie(cookie: String) {
        preferences.saveCookie(cookie)
    }
}
