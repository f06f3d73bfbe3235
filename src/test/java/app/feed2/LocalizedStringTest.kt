/*
 * Checks LocalizedString lookup against a LanguageProvider built from language codes; resolve and
 * the provider-based put read its ordered languages and its first code.
 */
package app.feed2

import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LocalizedStringTest {
    private fun provider(vararg codes: LanguageCode) = object : LanguageProvider {
        override val languages = codes.toList()
        // The default is the first code, so the provider needs at least one code, since first()
        // throws on an empty list.
        override val defaultLanguage = codes.first()
        override val locales = emptyList<Locale>()
        override val expandedLocaleLanguages = codes.toList()
        override val availableLocales = emptyList<Locale>()
        override fun refresh() = Unit
    }

    @Test
    fun resolvesInTheAppsLanguageOrderThenFallsBackToTheFirstText() {
        val text = LocalizedString.builder().put("en", "Hello").put("fr_BE", "").put("nl", "Hallo").build()

        // fr_BE is stored empty, so it is skipped and the next language, NL, matches nl despite
        // the difference in case.
        assertEquals("Hallo", text.resolve(provider(LanguageCode("fr", "BE"), LanguageCode("NL", null))))
        // No stored text matches de, and a null provider behaves the same way, so both fall back
        // to en, the first text put.
        assertEquals("Hello", text.resolve(provider(LanguageCode("de", null))))
        assertEquals("Hello", text.resolve(null))
        // With no texts at all, the result is null.
        assertNull(LocalizedString(emptyMap()).resolve(provider(LanguageCode("en", null))))
    }

    @Test
    fun putForTheProviderStoresUnderTheCurrentLanguage() {
        // The put overload that takes a provider stores the text under the provider's first code,
        // written as language_COUNTRY.
        val text = LocalizedString.builder().put(provider(LanguageCode("fr", "BE"), LanguageCode("en", null)), "Bonjour").build()

        assertEquals("Bonjour", text.getTranslation("fr_BE"))
    }
}
