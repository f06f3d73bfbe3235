/*
 * Wraps the "static_nav" preferences file, opened with mode 0 (private), in a PreferencesStore.
 */
package app.navigation2

import android.content.Context

fun create(context: Context): PreferencesStore =
    context
        .getSharedPreferences("static_nav", 0)
        .let { PreferencesStore(it) }
