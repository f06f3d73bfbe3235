package app.locale2

/**
 * The log tag of the locale resolver.
 */
object ResolverLog {
    fun tag(): String = "Locale"
}
