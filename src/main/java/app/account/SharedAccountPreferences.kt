package app.account

import android.content.Context
import app.links.AccountPreferences
import preferences.AccountSharedPreferences

/**
 * Each account id maps to its own preferences file. Every call looks the instance up again through
 * the factory.
 */
class SharedAccountPreferences(
    private val context: Context
) : AccountPreferences {
    /**
     * apply() updates memory at once and writes to disk in the background.
     */
    override fun putBoolean2(accountId: String, key: String, value: Boolean) {
        AccountSharedPreferences.factory.getInstance(context, accountId)
            .edit()
            .putBoolean(key, value)
            .apply()
    }

    override fun clear2(accountId: String) {
        AccountSharedPreferences.factory.getInstance(context, accountId)
            .edit()
            .clear()
            .apply()
    }

    /**
     * A null value removes the key, as with SharedPreferences.putString.
     */
    override fun putString2(accountId: String, key: String, value: String?) {
        AccountSharedPreferences.factory.getInstance(context, accountId)
            .edit()
            .putString(key, value)
            .apply()
    }

    override fun getBoolean(accountId: String, key: String, defaultValue: Boolean) =
        AccountSharedPreferences.factory.getInstance(context, accountId)
            .getBoolean(key, defaultValue)

    override fun getString(accountId: String, key: String) =
        AccountSharedPreferences.factory.getInstance(context, accountId)
            .getStringOrNull(key)
}
