/*
 * A serializable image that varies by string key, with a lang value and a default image; null
 * defaults let missing keys decode.
 */
package app.network.error

import belririx.ApiImage
import kotlinx.serialization.Serializable

@Serializable
data class ApiLocalizedImage constructor(
    public val lang: String? = null,
    public val value: ApiImage? = null,
    public val translations: LinkedHashMap<String, ApiImage?>? = null,
)
