package app.base2

import android.content.Context
import java.util.UUID

/**
 * The id of this installation of the app: made once, on first use, and kept in the app's
 * preferences until the app's data is cleared.
 */
object InstallationId {
    private const val PREFERENCES = "installation"
    private const val KEY_ID = "installation_id"

    @Synchronized
    fun id(context: Context): String {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(KEY_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_ID, it).apply() }
    }
}
