/*
 * Converts branding between its domain and database forms. Only a media logo's id is stored, and
 * reading back rebuilds the logo from the URL the formatter returns, so other logo kinds do not
 * survive the round trip.
 */
package app.configuration

import app.customer.Branding
import app.media3.TextFormatter
import com.calvinor.android.features.core.data.model.DbBranding

fun Branding.toDbBranding(): DbBranding {
    val logo = logo
    return DbBranding(
        logoId = (logo as? Branding.Logo.LogoMedia)?.logoId,
        primaryAsBackground = theme?.primaryAsBackground ?: false,
        primaryColor = theme?.primaryColor
    )
}

fun DbBranding.toBrandingModel(documentUrlBuilder: TextFormatter): Branding {
    val mediaUrl = documentUrlBuilder.format(logoId)
    val logo =
        if (logoId != null && mediaUrl != null) {
            Branding.Logo.LogoMedia(
                logoUrl = mediaUrl,
                logoId = logoId
            )
        } else {
            null
        }
    // A null primaryColor yields no theme, so the stored primaryAsBackground flag is dropped too.
    val theme = primaryColor?.let { Branding.Theme(primaryAsBackground, it) }
    return Branding(
        logo = logo,
        theme = theme
    )
}
