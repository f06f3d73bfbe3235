/*
 * Stores flags and strings for each account by looking up the preferences instance for the given
 * account ID on every call, so values for different accounts stay apart. Writes use apply(), so
 * they change memory at once and reach disk later. Clearing removes every key, but only for that
 * one account.
 */
package app.account

import android.content.Context
import app.account2.AccountPreferencesDataSource
import app.links.AccountPreferences

class SharedAccountPreferences(
    private val context: Context
) : AccountPreferencesDataSource {
    override fun putBoolean(accountId: String, key: String, value: Boolean) {
        AccountPreferences.getInstance(context, accountId)
            .edit()
            .putBoolean(key, value)
            .apply()
    }

    override fun clear(accountId: String) {
        AccountPreferences.getInstance(context, accountId)
            .edit()
            .clear()
            .apply()
    }

    override fun putString(accountId: String, key: String, value: String?) {
        AccountPreferences.getInstance(context, accountId)
            .edit()
            .putString(key, value)
            .apply()
    }

    override fun getBoolean(accountId: String, key: String, defaultValue: Boolean) =
        AccountPreferences.getInstance(context, accountId)
            .getBoolean(key, defaultValue)

    /**
     * Gives null when the key is absent, because no default is passed.
     */
    override fun getString(accountId: String, key: String) =
        AccountPreferences.getInstance(context, accountId)
            .getString(key, null)
}
