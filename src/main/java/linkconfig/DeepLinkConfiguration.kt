package linkconfig

/**
 * An organisation's deep link configuration, as AppConfigRepository builds its short links from
 * it: the link domain, the Android app's package name and store fallback, the iOS app's bundle id
 * and fallback (none when the organisation has no iOS app), and the social preview's title and
 * image.
 */
data class DeepLinkConfiguration(
    val organizationId: String,
    val domain: String,
    val packageName: String,
    val androidFallbackUrl: String,
    val iosBundleId: String?,
    val iosFallbackUrl: String?,
    val socialTitle: String,
    val socialImage: String,
)
