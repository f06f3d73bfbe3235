/*
 * Clears local preferences by sending a delete with no selection to the main content provider URI.
 */
package app.account

import android.content.Context
import app.account2.LocalPreferences
import app.provider.MainContract

class LocalPreferencesImpl(private val context: Context) : LocalPreferences {
    override fun clear() {
        context.contentResolver.delete(MainContract.MAIN_URI, null, null)
    }
}
