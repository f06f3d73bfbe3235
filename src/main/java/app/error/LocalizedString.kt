package app.error

/**
 * A value which contains the message translated in multiple languages.
 */
data class LocalizedString(val lang: String, val value: String, val translations: LinkedHashMap<String, String>?) : DeferredValue() {

    /**
     * Yields only the base value; the translations map is never consulted here.
     */
    override fun compute(): String = value

    companion object {
        /** The flag the homepage's call-to-action section sets for its texts (HomepageSection.CallToAction.flags). */
        const val DEFAULT_LIMIT: Int = 2
    }
}
