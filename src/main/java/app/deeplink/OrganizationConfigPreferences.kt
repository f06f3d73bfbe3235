package app.deeplink

import android.content.SharedPreferences
import app.deeplink.contract.OrganizationConfigSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import linkconfig.DeepLinkConfiguration
import org.json.JSONObject

/**
 * Keeps each organisation's deep link configuration in preferences, one JSON entry per organisation
 * id. The database store (OrganizationConfigRepository) needs a configuration table that the
 * app's database does not have, so the program keeps them here.
 */
class OrganizationConfigPreferences(private val preferences: SharedPreferences) : OrganizationConfigSource {

    /** The stored configuration, then each one saved for the organisation; null while none is. */
    override fun observeConfiguration(organizationId: String): Flow<DeepLinkConfiguration?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == organizationId) trySend(read(organizationId))
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        trySend(read(organizationId))
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    override fun saveConfiguration(configuration: DeepLinkConfiguration) {
        val json = JSONObject()
            .put("domain", configuration.domain)
            .put("packageName", configuration.packageName)
            .put("androidFallbackUrl", configuration.androidFallbackUrl)
            .put("iosBundleId", configuration.iosBundleId)
            .put("iosFallbackUrl", configuration.iosFallbackUrl)
            .put("socialTitle", configuration.socialTitle)
            .put("socialImage", configuration.socialImage)
        preferences.edit().putString(configuration.organizationId, json.toString()).commit()
    }

    private fun read(organizationId: String): DeepLinkConfiguration? {
        val json = JSONObject(preferences.getString(organizationId, null) ?: return null)
        return DeepLinkConfiguration(
            organizationId = organizationId,
            domain = json.getString("domain"),
            packageName = json.getString("packageName"),
            androidFallbackUrl = json.getString("androidFallbackUrl"),
            iosBundleId = json.optString("iosBundleId").takeIf { json.has("iosBundleId") },
            iosFallbackUrl = json.optString("iosFallbackUrl").takeIf { json.has("iosFallbackUrl") },
            socialTitle = json.getString("socialTitle"),
            socialImage = json.getString("socialImage"),
        )
    }
}
