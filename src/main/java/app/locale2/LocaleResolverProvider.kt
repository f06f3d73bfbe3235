package app.locale2

/**
 * The locale resolver of the platform, one for the process.
 */
object LocaleResolverProvider {
    private val resolver: LocaleResolver = AppLocaleResolver()

    fun get(): LocaleResolver = resolver
}
