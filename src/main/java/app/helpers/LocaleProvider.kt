package app.helpers

import android.os.LocaleList

/**
 * The device's locales, in the user's order of preference, as [LanguageRepository] reads them.
 */
interface LocaleProvider {
    fun getAdjustedDefault(): LocaleList
}
