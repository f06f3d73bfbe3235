package app.helpers

import java.util.Locale

/**
 * @property lang the language e.g. "fr", "nl"
 * @property country a code for the country e.g. "FR", "BE", "US"
 */
class LanguageCode(
	val lang: String,
	val country: String?
) {

	/**
	 * The code separated with an underscore
	 */
	val underscoreTag = if (country.isNullOrBlank()) lang else "${lang}_$country"

	/**
	 * BCP 47 language tag i.e. hyphen separated and uppercase country code
	 */
	val languageTag = if (country.isNullOrBlank()) lang else "$lang-${country.uppercase()}"

	/**
	 * Country is compared exactly, so null and "" differ even though both give the same tags.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LanguageCode) return false

		if (lang != other.lang) return false
		if (country != other.country) return false

		return true
	}

	override fun hashCode(): Int {
		var result = lang.hashCode()
		result = 31 * result + (country?.hashCode() ?: 0)
		return result
	}

	override fun toString() = "LanguageCode(lang=$lang, country=$country)"

	companion object Factory {
		fun fromLanguageCode(languageCode: String): LanguageCode {
			// Turns "fr_BE" into "fr-BE" so that forLanguageTag accepts it.
			val locale = Locale.forLanguageTag(languageCode.replace("_", "-"))
			return fromLocale(locale)
		}

		/**
		 * Locale.country is "" when absent, never null, so the country is then an empty string.
		 */
		fun fromLocale(locale: Locale) = LanguageCode(
			lang = locale.language,
			country = locale.country
		)
	}
}
