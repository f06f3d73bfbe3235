/*
 * Represents a language with an optional country, renders it as underscore or hyphen tags, and
 * compares on both fields.
 */
package app.core

class LanguageCode(val lang: String, private val country: String?) {
    val underscoreTag =
        if (country.isNullOrBlank()) lang
        else "${lang}_$country"

    /**
     * Example: "en" with "us" gives "en-US" here but "en_us" above.
     */
    val hyphenTag =
        if (country.isNullOrBlank()) lang
        else "$lang-${country.uppercase()}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageCode) return false

        if (lang != other.lang) return false
        // Compares the raw country, so null and blank differ even though they render identical
        // tags.
        if (country != other.country) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lang.hashCode()
        result = 31 * result + (country?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LanguageCode(lang=$lang, country=$country)"
    }
}
