package app.error

/**
 * A value which contains the message translated in multiple languages.
 */
data class LocalizedString(val lang: String, val value: String, val translations: LinkedHashMap<String, String>?) : DeferredValue() {

    /**
     * Yields only the base value; the translations map is never consulted here.
     */
    override fun compute(): String = value
}
