/*
 * Supplies one preferences object per user id, backed by a versioned store at version 1 whose name
 * joins the package name, ".account_prefs." and the user id. The base class gets that store from
 * createPreferences. Factory caches one instance per user id.
 */
package app.links

import android.content.Context
import android.content.SharedPreferences
import app.base2.DelegatingSharedPreferences
import app.base2.VersionedSharedPreferences

class AccountPreferences(context: Context, private val userId: String) : DelegatingSharedPreferences(context) {

    override fun createPreferences(context: Context): VersionedSharedPreferences {
        return AccountPrefsHelper(context, userId)
    }

    /**
     * Versioned preferences stored per account. There are no initial values to write and no migrations to run.
     */
    private class AccountPrefsHelper(context: Context, userId: String) : VersionedSharedPreferences(
        context,
        context.packageName + ".account_prefs." + userId,
        1
    ) {
        override fun onCreate(editor: SharedPreferences.Editor) {
            // Nothing to do
        }

        override fun onUpgrade(editor: SharedPreferences.Editor, oldVersion: Int, newVersion: Int) {
            // Do nothing
        }
    }

    companion object Factory {

        private val instances: MutableMap<String, AccountPreferences> = mutableMapOf()

        @JvmStatic
        fun getInstance(context: Context, userId: String): AccountPreferences {
            // Locking on the class object makes the lookup and the insert a single step, so
            // threads asking for the same user id share one instance. Only the context from the
            // first call for a user id is kept. The private map is never cleared.
            return synchronized(AccountPreferences::class.java) {
                instances[userId] ?: AccountPreferences(context, userId).also {
                    instances[userId] = it
                }
            }
        }
    }
}
