/*
 * Optional branding data: a logo string and a nested theme, either of which may be null.
 */
package owner.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.owner.model.DbCustomization")
data class DbCustomization(val logo: String?, val theme: DbTheme?) {

    /**
     * A theme needs both fields; the flag says whether the primary color is used as the
     * background.
     */
    @Serializable
    @SerialName("com.calvinor.storage.features.owner.model.DbCustomization.DbTheme")
    data class DbTheme(val primaryAsBackground: Boolean, val primaryColor: String)
}
