/*
 * Persists session token parts, identity provider, region and cookie as string keys in
 * SharedPreferences and rebuilds typed objects from them on read. Each subscriber list owns one
 * SharedPreferences change listener, registered when the first subscriber arrives and unregistered
 * when the last leaves; on a matching key change it re-reads the value and hands it to a snapshot
 * of the subscribers. The instance monitor guards the lists, the typed reads and every
 * Editor.apply, so a synchronized read never interleaves with a write. Construction runs migrate
 * with version 1 first.
 */
package app.account

import android.content.SharedPreferences
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.OrganizationToken
import app.auth.Region
import app.base2.migrate
import app.core.fn.Next

/**
 * Represents the user persistable preferences.
 */
class OrganizationPreferences(private val sharedPreferences: SharedPreferences) {

    /**
     * Subscriber lists, changed only under the monitor; the add methods keep each list free of
     * duplicates.
     */
    private val cookieListeners = ArrayList<Next<String?>>()
    private val tokenListeners = ArrayList<Next<OrganizationToken?>>()
    private val localisationListeners = ArrayList<Next<Region?>>()

    /**
     * Kept as fields because SharedPreferences holds registered listeners weakly, so a listener
     * with no other reference could be collected. The token is rebuilt from all session keys;
     * saveToken writes them in one edit, so the rebuilt token sees them together, and after
     * clearSession subscribers receive null.
     */
    private val tokenChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "prefs:token") {
            val token = token

            // Copies the list under the lock and invokes outside it, so a subscriber may add or
            // remove listeners during the callback without a ConcurrentModificationException and
            // without holding the monitor.
            synchronized(this@OrganizationPreferences) { tokenListeners.toList() }.forEach { listener ->
                listener.invoke(token)
            }
        }
    }

    /**
     * Re-reads the cookie per subscriber and skips it when absent, so removing the cookie, as
     * clearSession does, notifies nobody.
     */
    private val cookieChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key == "prefs:cookie") {
            synchronized(this@OrganizationPreferences) { cookieListeners.toList() }.forEach { listener ->
                sharedPreferences.getString("prefs:cookie", null)?.let { listener.invoke(it) }
            }
        }
    }

    /**
     * Delivers the parsed region, or null after clearLocalisation.
     */
    private val localisationChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "prefs:localisation") {
            val localisation = localisation

            synchronized(this@OrganizationPreferences) { localisationListeners.toList() }.forEach { listener ->
                listener.invoke(localisation)
            }
        }
    }

    init {
        synchronized(this) {
            // Runs migrate with target version 1 and no-op callbacks before any listener or
            // accessor can be used.
            sharedPreferences.migrate(1, noOpEditorListener, noOpMigrationListener)
        }
    }

    fun clearIdentityProvider() {
        // Writing null with putString removes each key, so identityProvider reads back null
        // afterwards. The trailing Kotlin apply block calls Editor.apply under the monitor, the
        // same pattern every writer below uses.
        sharedPreferences.edit()
            .putString("prefs:identityProviderId", null)
            .putString("prefs:identityProviderType", null)
            .putString("prefs:identityProviderName", null)
            .putString("prefs:identityProviderUrl", null)
            .putString("prefs:identityProviderState", null)
            .putString("prefs:identityProviderOktaConfigurationClientId", null)
            .putString("prefs:identityProviderOktaConfigurationDiscoveryUrl", null)
            .apply { synchronized(this@OrganizationPreferences) { apply() } }
    }

    /**
     * Removing the key fires the localisation listener, whose subscribers receive null.
     */
    fun clearLocalisation() {
        sharedPreferences.edit()
            .putString("prefs:localisation", null)
            .apply { synchronized(this@OrganizationPreferences) { apply() } }
    }

    fun clearSession() {
        // Removing prefs:token makes the token getter return null and notifies token subscribers
        // with null.
        sharedPreferences.edit()
                .putString("prefs:cellUrl", null)
                .putString("prefs:defaultWebUrl", null)
                .putString("prefs:legacyWebUrl", null)
                .putString("prefs:organizationId", null)
                .putString("prefs:organizationName", null)
                .putString("prefs:refreshToken", null)
                .putString("prefs:token", null)
                .putString("prefs:cookie", null)
                .apply { synchronized(this@OrganizationPreferences) { apply() } }
    }

    /**
     * Reads a single key without taking the monitor.
     */
    val cookie: String?
        get() = sharedPreferences.getString("prefs:cookie", null)

    /**
     * Returns null unless type, id and state are all stored; name, url and the Okta configuration
     * are optional. A stored type that matches no LoginMethod constant makes valueOf throw
     * IllegalArgumentException.
     */
    val identityProvider: IdentityProvider?
        get() = synchronized(this) {
            // The return null inside synchronized leaves the getter itself, which works because
            // synchronized is an inline function.
            val type = sharedPreferences.getString("prefs:identityProviderType", null)?.let { type ->
                LoginMethod.valueOf(type)
            } ?: return null

            val id = sharedPreferences.getString("prefs:identityProviderId", null) ?: return null
            val state = sharedPreferences.getString("prefs:identityProviderState", null) ?: return null
            val name = sharedPreferences.getString("prefs:identityProviderName", null)
            val url = sharedPreferences.getString("prefs:identityProviderUrl", null)
            val oktaConfigurationClientId =
                sharedPreferences.getString("prefs:identityProviderOktaConfigurationClientId", null)
            val oktaConfigurationDiscoveryUrl =
                sharedPreferences.getString("prefs:identityProviderOktaConfigurationDiscoveryUrl", null)

            // Built only when both Okta keys exist: a stored client id with no discovery URL
            // yields a null oktaConfiguration.
            val oktaConfiguration = if (oktaConfigurationClientId != null && oktaConfigurationDiscoveryUrl != null) {
                IdentityProvider.OktaConfiguration(
                    clientId = oktaConfigurationClientId,
                    discoveryUrl = oktaConfigurationDiscoveryUrl
                )
            } else null

            IdentityProvider(id, name, type, url, state, oktaConfiguration)
        }

    val identityProviderType: LoginMethod?
        get() = synchronized(this) {
            sharedPreferences.getString("prefs:identityProviderType", null)?.let { type ->
                LoginMethod.valueOf(type)
            }
        }

    val localisation: Region?
        get() = synchronized(this) {
            // Stored as the enum name by saveLocalisation; a name matching no Region constant
            // throws from valueOf.
            sharedPreferences.getString("prefs:localisation", null)?.let {
                Region.valueOf(it)
            }
        }

    val token: OrganizationToken?
        get() = synchronized(this) {
            // The prefs:token key alone decides whether a token exists; once it does, cellUrl,
            // refreshToken and organizationId are required and requireNotNull throws
            // IllegalArgumentException if any is missing.
            if (sharedPreferences.getString("prefs:token", null) == null) {
                return null
            }

            val cellUrl = requireNotNull(sharedPreferences.getString("prefs:cellUrl", null))
            val defaultWebUrl = sharedPreferences.getString("prefs:defaultWebUrl", null)
            val legacyWebUrl = sharedPreferences.getString("prefs:legacyWebUrl", null)
            val refreshToken = requireNotNull(sharedPreferences.getString("prefs:refreshToken", null))
            val token = requireNotNull(sharedPreferences.getString("prefs:token", null))
            val organizationId = requireNotNull(sharedPreferences.getString("prefs:organizationId", null))
            val organizationName = sharedPreferences.getString("prefs:organizationName", null)
            val organizationSlug = sharedPreferences.getString("prefs:organizationSlug", null)

            OrganizationToken(
                cellUrl,
                defaultWebUrl,
                legacyWebUrl,
                organizationId,
                organizationName,
                organizationSlug,
                refreshToken,
                token
            )
        }

    fun addCookieListener(listener: Next<String?>) {
        synchronized(this) {
            if (!cookieListeners.contains(listener)) {
                // Checked before adding, so the change listener is registered only on the step
                // from empty to non-empty; a second add of the same listener does nothing.
                val start = cookieListeners.isEmpty()
                cookieListeners.add(listener)
                if (start) sharedPreferences.registerOnSharedPreferenceChangeListener(cookieChangeListener)
            }
        }
    }

    /**
     * Same register-on-first pattern as addCookieListener.
     */
    fun addLocalisationListener(listener: Next<Region?>) {
        synchronized(this) {
            if (!localisationListeners.contains(listener)) {
                val start = localisationListeners.isEmpty()
                localisationListeners.add(listener)
                if (start) sharedPreferences.registerOnSharedPreferenceChangeListener(localisationChangeListener)
            }
        }
    }

    fun addTokenListener(listener: Next<OrganizationToken?>) {
        synchronized(this) {
            if (!tokenListeners.contains(listener)) {
                val start = tokenListeners.isEmpty()
                tokenListeners.add(listener)
                if (start) sharedPreferences.registerOnSharedPreferenceChangeListener(tokenChangeListener)
            }
        }
    }

    fun saveCookie(cookie: String) {
        sharedPreferences.edit()
            .putString("prefs:cookie", cookie)
            .apply { synchronized(this@OrganizationPreferences) { apply() } }
    }

    fun saveIdentityProvider(identityProvider: IdentityProvider?) {
        // Passing null writes null for every key, clearing the stored provider just as
        // clearIdentityProvider does.
        sharedPreferences.edit()
            .putString("prefs:identityProviderId", identityProvider?.id)
            .putString("prefs:identityProviderType", identityProvider?.type?.name)
            .putString("prefs:identityProviderName", identityProvider?.name)
            .putString("prefs:identityProviderUrl", identityProvider?.url)
            .putString("prefs:identityProviderState", identityProvider?.state)
            .putString("prefs:identityProviderOktaConfigurationClientId", identityProvider?.oktaConfiguration?.clientId)
            .putString("prefs:identityProviderOktaConfigurationDiscoveryUrl", identityProvider?.oktaConfiguration?.discoveryUrl)
            .apply { synchronized(this@OrganizationPreferences) { apply() } }
    }

    fun saveLocalisation(organizationLocalisation: Region) {
        sharedPreferences.edit()
            .putString("prefs:localisation", organizationLocalisation.name)
            .apply { synchronized(this@OrganizationPreferences) { apply() } }
    }

    fun saveToken(organizationToken: OrganizationToken) {
        // All token parts go in one edit applied under the monitor, so the token getter never sees
        // the new token alongside old URLs or ids.
        sharedPreferences.edit()
                .putString("prefs:cellUrl", organizationToken.cellUrl)
                .putString("prefs:defaultWebUrl", organizationToken.defaultWebUrl)
                .putString("prefs:legacyWebUrl", organizationToken.legacyWebUrl)
                .putString("prefs:organizationId", organizationToken.organizationId)
                .putString("prefs:organizationName", organizationToken.organizationName)
                .putString("prefs:organizationSlug", organizationToken.organizationSlug)
                .putString("prefs:refreshToken", organizationToken.refreshToken)
                .putString("prefs:token", organizationToken.token)
                .apply { synchronized(this@OrganizationPreferences) { apply() } }
    }

    fun removeCookieListener(listener: Next<String?>) {
        synchronized(this) {
            // Unregisters whenever the list is empty after removal, including when the listener
            // was never added.
            cookieListeners.remove(listener)
            if (cookieListeners.isEmpty()) sharedPreferences.unregisterOnSharedPreferenceChangeListener(cookieChangeListener)
        }
    }

    fun removeLocalisationListener(listener: Next<Region?>) {
        synchronized(this) {
            localisationListeners.remove(listener)
            if (localisationListeners.isEmpty()) sharedPreferences.unregisterOnSharedPreferenceChangeListener(localisationChangeListener)
        }
    }

    fun removeTokenListener(listener: Next<OrganizationToken?>) {
        synchronized(this) {
            tokenListeners.remove(listener)
            if (tokenListeners.isEmpty()) sharedPreferences.unregisterOnSharedPreferenceChangeListener(tokenChangeListener)
        }
    }

    companion object {
        /**
         * No-op callbacks passed to migrate in init.
         */
        private val noOpEditorListener: Next<SharedPreferences.Editor> = {}
        private val noOpMigrationListener: (SharedPreferences.Editor, Int, Int) -> Unit = { _, _, _ -> }
    }
}
