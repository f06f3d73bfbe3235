package app.helpers

import android.os.LocaleList

/**
 * Reads the locales from the system each time, so a change of the device's languages is seen.
 */
class LocaleProviderImpl : LocaleProvider {
    override fun getAdjustedDefault(): LocaleList = LocaleList.getAdjustedDefault()
}
