/*
 * Builds LanguageRepository over in-memory owners, a map-backed preferred-language store and a
 * device fixed to zh-TW. Each test changes an owner or a preference, runs the main looper, then
 * checks the repository's languages, locales and default language.
 */
package app.helpers

import android.os.LocaleList
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.account2.InMemoryOwnerSources
import app.auth.Owner
import language.PreferredLanguage
import language.PreferredLanguageLocalDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The content languages in the order that the app asks for them: the account's preferred
 * language, the owner's, the device's (with their regional fallbacks), then English; a change of
 * the owner or of the preference rebuilds the list.
 */
@RunWith(RobolectricTestRunner::class)
class LanguageRepositoryTest {
    /**
     * Holds one LiveData per account id. Tests seed a1 before building the repository and later
     * change its value to change the preference.
     */
    private val preferences = mutableMapOf<String, MutableLiveData<PreferredLanguage?>>()
    private val preferredLanguages = object : PreferredLanguageLocalDataSource {
        override fun getPreferredLanguage(accountId: String) = getPreferredLanguageLiveData(accountId).value

        // An account never seeded gets a LiveData holding null, so there is always something to
        // observe.
        override fun getPreferredLanguageLiveData(accountId: String) =
            preferences.getOrPut(accountId) { MutableLiveData(null) }

        // Does nothing; tests change preferences through the map instead.
        override fun setPreferredLanguage(accountId: String, language: PreferredLanguage) = Unit

        // Nulls each value but keeps the LiveData objects, so observers stay attached.
        override fun clear() = preferences.values.forEach { it.value = null }
    }
    private val device = object : LocaleProvider {
        override fun getAdjustedDefault() = LocaleList(Locale("zh", "TW"))
    }

    @Test
    fun preferredThenOwnerThenDeviceThenEnglishFollowingTheirChanges() {
        val sources = InMemoryOwnerSources(speaking("fr"))
        preferences["a1"] = MutableLiveData(PreferredLanguage("de-AT"))
        val repository = LanguageRepository(sources.owners, preferredLanguages, device)
        idle()
        // de-AT comes from the preference, fr from the owner, zh-TW with zh-CN and zh from the
        // device, then en. The locales list keeps only zh-TW and English.
        assertEquals(listOf("de-AT", "fr", "zh-TW", "zh-CN", "zh", "en"), repository.languages.map { it.languageTag })
        assertEquals(listOf(Locale("zh", "TW"), Locale.ENGLISH), repository.locales)

        sources.owners.saveOwner(speaking("it"))
        idle()
        assertEquals(listOf("de-AT", "it", "zh-TW", "zh-CN", "zh", "en"), repository.languages.map { it.languageTag })

        preferences.getValue("a1").value = null
        idle()
        // With the preference gone, the owner's it leads the list and becomes the default.
        assertEquals(listOf("it", "zh-TW", "zh-CN", "zh", "en"), repository.languages.map { it.languageTag })
        assertEquals("it", repository.defaultLanguage.languageTag)
    }

    @Test
    fun signingOutDropsTheAccountsPreferredLanguage() {
        val sources = InMemoryOwnerSources(speaking("fr"))
        preferences["a1"] = MutableLiveData(PreferredLanguage("de-AT"))
        val repository = LanguageRepository(sources.owners, preferredLanguages, device)
        idle()

        sources.owners.clear()
        idle()
        // Clearing the owners removes both the owner's language and the account's preference,
        // leaving only the device languages and English.
        assertEquals(listOf("zh-TW", "zh-CN", "zh", "en"), repository.languages.map { it.languageTag })
    }

    private fun speaking(lang: String): Owner {
        val owner = InMemoryOwnerSources.sampleOwner()
        // Only the current account's lang changes; the rest of the sample owner is kept.
        return owner.copy(account = owner.currentAccount.copy(lang = lang))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
