package app.deeplink

/**
 * The organisation's stored deep-link configuration (dbDeepLinkConfiguration), its fields in the
 * table's column order (the last two added at schema version 62).
 */
data class DbDeepLinkConfiguration(
    val organizationId: String,
    val defaultSocialTagThumbnail: String,
    val customDomain: String,
    val androidStoreUrl: String,
    val iosStoreUrl: String?,
    val iosBundleId: String?,
    val androidPackageName: String?,
    val label: String?,
)
