/*
 * The text counterpart of ApiLocalizedImage, whose translations go through ApiTranslations' custom
 * map serializer; all fields default to null.
 */
package app.network.error

import kotlinx.serialization.Serializable

@Serializable
data class ApiLocalizedString constructor(
    public val lang: String? = null,
    public val value: String? = null,
    public val translations: ApiTranslations? = null,
)
