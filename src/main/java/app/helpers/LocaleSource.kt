package app.helpers

import android.content.Context
import java.util.Locale

/**
 * The locale that the app's resources are shown in, read from the context's configuration each
 * time, so a change of the device's language is seen.
 */
class LocaleSource(private val context: Context) {
    val locale: Locale
        get() = context.resources.configuration.locales[0]
}
