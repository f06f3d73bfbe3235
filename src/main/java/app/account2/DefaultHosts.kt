package app.account2

/**
 * The organisation's default host among its default hosts: the first that names its slug, else the
 * first one; null when the list holds no host.
 */
internal fun List<*>.resolve(slug: String?): String? {
    val hosts = filterIsInstance<String>()
    return hosts.firstOrNull { slug != null && it.contains(slug) } ?: hosts.firstOrNull()
}
