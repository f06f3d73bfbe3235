/*
 * Persists string key-value pairs in a private SharedPreferences file that is opened lazily on the
 * first put or get.
 */
package app.prefs

import android.content.Context

class SharedPreferencesCache private constructor(context: Context) : KeyValueStore {
  private val preferences by lazy {
    context.getSharedPreferences("com.okta.authfoundation.cache", Context.MODE_PRIVATE)
  }

  override fun put(key: String, value: String) {
    // commit writes to disk synchronously on the calling thread before returning.
    preferences.edit().putString(key, value).commit()
  }

  override fun get(key: String): String? {
    return preferences.getString(key, null)
  }

  companion object {
    fun create(context: Context): KeyValueStore {
      val applicationContext = context.applicationContext
      return SharedPreferencesCache(applicationContext)
    }
  }
}
