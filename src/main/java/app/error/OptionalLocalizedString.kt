package app.error

/**
 * A value that may be absent, along with its translations.
 */
data class OptionalLocalizedString(val lang: String, val value: String?, val translations: LinkedHashMap<String, String>?) : DeferredResult<String?>() {

    /**
     * Yields the base value as is, so a null value stays null.
     */
    override fun compute(): String? = value
}
