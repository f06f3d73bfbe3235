/*
 * Builds an ordered list of languages and device locales from three sources: the owner account's
 * language, that account's stored preferred language, and the device locales. It always ends with
 * an English fallback. Both tags are seeded synchronously at construction and then kept current by
 * LiveData observers that are never removed. Each observer rebuilds the cached lists under the
 * instance lock only when its tag actually changes. Reads take the same lock, so callers see a
 * consistent pair of lists.
 */
package app.helpers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.account2.OwnerLocalDataSource
import app.auth.Owner
import language.PreferredLanguage
import language.PreferredLanguageLocalDataSource
import java.util.Locale

/**
 * Repository & LanguageProvider combining the owner's language, the preferred language and the device locales.
 */
class LanguageRepository constructor(
    ownerLocalDataSource: OwnerLocalDataSource,
    preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
    private val localeProvider: LocaleProvider
) : LanguageProvider {
    /**
     * Read directly from the current owner so the first build already includes the account
     * language, before any observer emission.
     */
    private var ownerLanguageTag: String? = ownerLocalDataSource.getOwner()?.currentAccount?.lang

    init {
        // Each owner emission goes through updateOwnerLanguage, which rebuilds only if the account
        // language differs.
        ownerLocalDataSource.observeOwner().asLiveData().observeForever { updateOwnerLanguage(it) }
    }

    /**
     * Null when there is no owner, no account id, or no stored preference for that id.
     */
    private var preferredLanguageTag: String? = ownerLocalDataSource.getOwner()?.currentAccount?.id?.let { id ->
        preferredLanguageLocalDataSource.getPreferredLanguage(id)
    }?.languageTag

    init {
        // switchMap moves the subscription to the new account's preferred-language LiveData
        // whenever the owner changes. A null owner maps to a null-valued LiveData, which clears
        // the preference.
        ownerLocalDataSource.observeOwner().asLiveData().switchMap { maybeOwner ->
            selectPreferredLanguage(preferredLanguageLocalDataSource, maybeOwner)
        }.observeForever { updatePreferredLanguage(it) }
    }

    /**
     * Where appropriate and possible, results from calling method getters of interest
     * are saved to enable thread safe access.
     */
    private var _languages: List<LanguageCode> = buildLanguages()
    /**
     * Property initializers run in declaration order, so both caches are built after both tags are
     * seeded.
     */
    private var _locales: List<Locale> = buildLocales()

    override val languages: List<LanguageCode>
        get() = synchronized(this) {
            _languages
        }

    override val defaultLanguage: LanguageCode
        get() = synchronized(this) {
            // Never fails on an empty list, because buildLanguages always appends the fallback.
            // When set, the preferred tag comes first.
            _languages.first()
        }

    override val locales: List<Locale>
        get() = synchronized(this) {
            _locales
        }

    override val expandedLocaleLanguages: List<LanguageCode>
        get() = synchronized(this) {
            // Computed on every call rather than cached, with no distinct step. Device locales
            // zh-TW and zh-CN both contribute zh, so the result can repeat entries.
            _locales.flatMap { expandLocale(it) }
        }

    override val availableLocales: List<Locale>
        get() = synchronized(this) {
            Locale.getAvailableLocales().toList()
        }

    /**
     * The Kotlin synchronized lock is reentrant, so the update methods can call this while already
     * holding the lock.
     */
    override fun refresh() = synchronized(this) {
        _languages = buildLanguages()
        _locales = buildLocales()
    }

    private fun updateOwnerLanguage(maybeOwner: Owner?) {
        val maybeLanguageTag = maybeOwner?.currentAccount?.lang
        synchronized(this) {
            // Skips a rebuild when an owner emission leaves the language unchanged.
            if (maybeLanguageTag != ownerLanguageTag) {
                ownerLanguageTag = maybeLanguageTag
                refresh()
            }
        }
    }

    /**
     * Returns the LiveData that switchMap subscribes to for the given owner.
     */
    private fun selectPreferredLanguage(
        preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
        maybeOwner: Owner?
    ) = maybeOwner?.let { owner ->
        preferredLanguageLocalDataSource.getPreferredLanguageLiveData(owner.currentAccount.id)
    } ?: MutableLiveData(null)

    private fun updatePreferredLanguage(maybePreferredLanguageTag: PreferredLanguage?) {
        val maybeLanguageTag = maybePreferredLanguageTag?.languageTag
        synchronized(this) {
            if (maybeLanguageTag != preferredLanguageTag) {
                preferredLanguageTag = maybeLanguageTag
                refresh()
            }
        }
    }

    /**
     * List order sets priority: preferred tag, then owner tag, then each device locale's
     * expansion, then the English fallback. distinct keeps the first of any equal entries. For
     * example, preferred fr with device en-US gives fr, en, then the fallback en, which is dropped
     * if it equals the earlier en.
     */
    private fun buildLanguages(): List<LanguageCode> {
        val languages: MutableList<LanguageCode> = mutableListOf()
        preferredLanguageTag?.let { tag ->
            languages += LanguageCode.fromLanguageCode(tag)
        }
        ownerLanguageTag?.let { tag ->
            languages += LanguageCode.fromLanguageCode(tag)
        }
        val localeList = localeProvider.getAdjustedDefault()
        for (index in 0 until localeList.size()) {
            languages += expandLocale(localeList.get(index))
        }
        languages.add(LanguageCode(DefaultLanguage.defaultFallbackLanguage.language, null)) // Guarantee a minimum of one language
        return languages.distinct()
    }

    /**
     * With a single device locale en-US this returns en-US followed by en. Locale equality dedupes
     * the fallback only if English already appears exactly.
     */
    private fun buildLocales(): List<Locale> {
        val locales: MutableList<Locale> = mutableListOf()
        val localeList = localeProvider.getAdjustedDefault()
        for (index in 0 until localeList.size()) {
            locales += localeList.get(index)
        }
        locales.add(DefaultLanguage.defaultFallbackLanguage) // Guarantee a minimum of one locale
        return locales.distinct().toList()
    }
}
