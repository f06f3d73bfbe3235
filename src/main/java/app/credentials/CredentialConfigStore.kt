/*
 * Saves a CredentialConfig to a private SharedPreferences file under four keys and rebuilds it on
 * read. setValue writes every field in one editor that is applied asynchronously, and clear
 * empties the whole file. get reads each key with empty-string or false defaults, and returns null
 * when the rebuilt config does not pass isValid().
 */
package app.credentials

import android.content.Context
import android.content.SharedPreferences
import credentials.CredentialConfig

class CredentialConfigStore(context: Context) : ValueHolder<CredentialConfig> {
    private val preferences: SharedPreferences = context.applicationContext.getSharedPreferences(
        "stream_credential_config_store",
        Context.MODE_PRIVATE
    )

    override fun setValue(credentialConfig: CredentialConfig) {
        preferences
            .edit()
            .putString("user_id", credentialConfig.userId)
            .putString("user_token", credentialConfig.token)
            .putString("user_name", credentialConfig.name)
            .putBoolean("is_anonymous", credentialConfig.isAnonymous)
            .apply()
    }

    override fun clear() {
        preferences.edit().clear().apply()
    }

    override fun get(): CredentialConfig? {
        // orEmpty maps a stored null string to empty, matching the default used for a missing key.
        val userId = preferences.getString("user_id", "").orEmpty()
        val token = preferences.getString("user_token", "").orEmpty()
        val name = preferences.getString("user_name", "").orEmpty()
        val isAnonymous = preferences.getBoolean("is_anonymous", false)
        return CredentialConfig(
            userId = userId,
            token = token,
            name = name,
            isAnonymous = isAnonymous
        ).takeIf { it.isValid() }
    }
}
