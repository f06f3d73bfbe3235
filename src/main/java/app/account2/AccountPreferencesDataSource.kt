package app.account2

/** Preferences kept per account: each account id has values of its own. */
interface AccountPreferencesDataSource {
    fun getString(accountId: String, key: String): String?

    fun putString(accountId: String, key: String, value: String?)

    fun getBoolean(accountId: String, key: String, defaultValue: Boolean): Boolean

    fun putBoolean(accountId: String, key: String, value: Boolean)

    fun clear(accountId: String)
}
