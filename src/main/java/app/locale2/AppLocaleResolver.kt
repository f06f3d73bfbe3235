/*
 * Parses language tags into Locale objects and exposes the system default LocaleList as an
 * AppLocaleList. The list is rebuilt only when LocaleList.getDefault() returns a different
 * instance, and the cache fields are read and written only while holding lock.
 */
package app.locale2

import android.os.LocaleList
import android.util.Log
import java.util.Locale

class AppLocaleResolver : LocaleResolver {
    private val lock = Any()
    private var lastList: LocaleList? = null
    private var cachedLocales: AppLocaleList? = null

    override fun parseLanguageTag(languageTag: String): Locale {
        val locale = Locale.forLanguageTag(languageTag)
        // Locale.forLanguageTag does not throw on malformed input but yields the undetermined
        // locale, whose tag is "und". So the problem is logged and that locale is still returned.
        if (locale.toLanguageTag() == "und") {
            Log.e(
                ResolverLog.tag(),
                "The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
            )
        }
        return locale
    }

    override fun getLocales(): AppLocaleList {
        // The default list is fetched outside the lock, and the identity check below decides
        // whether the cached AppLocaleList still matches it.
        val newList = LocaleList.getDefault()
        synchronized(lock) {
            val cached = cachedLocales
            // The cache is only reused for the very same LocaleList instance.
            if (cached != null && newList === lastList) {
                return cached
            }
            val size = newList.size()
            val locales = ArrayList<AppLocale>(size)
            for (i in 0 until size) {
                locales.add(AppLocale(newList.get(i)))
            }
            val resolved = AppLocaleList(locales)
            lastList = newList
            cachedLocales = resolved
            return resolved
        }
    }
}
