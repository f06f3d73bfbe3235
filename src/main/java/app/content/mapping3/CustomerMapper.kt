/*
 * Maps an ApiCustomer into a Customer. Feature flags become access booleans, social network lists
 * go through their own mappers, and an optional Branding is built from the mobile customization.
 */
package app.content.mapping3

import android.graphics.Color
import app.customer.Branding
import app.customer.Customer
import app.helpers.OwnerCrashReporter
import com.calvinor.android.http.model.ApiCustomer

fun ApiCustomer.toCustomer(): Customer {
    // A null feature set makes every access flag false, and null social network lists become empty
    // lists.
    return Customer(
        id = identifier,
        canAccessCommunities = features?.contains(ApiCustomer.Feature.COMMUNITY) == true,
        canAccessGarriLio = features?.contains(ApiCustomer.Feature.SOCIAL_ADVOCACY) == true,
        canAccessUserDirectory = features?.contains(ApiCustomer.Feature.USER_DIRECTORY_V2) == true,
        branding = toCustomization(),
        name = name,
        socialNetworkCapabilities = socialNetworkCapabilities?.map { it.toCapability() } ?: emptyList(),
        socialNetworkSettings = socialNetworkSettings?.map { it.toSetting() } ?: emptyList(),
    )
}

fun ApiCustomer.toCustomization(): Branding? {
    val mobileCustomization = this.mobileCustomization ?: return null

    val logo = mobileCustomization.logo
    val isPrimaryAsBackground = mobileCustomization.primaryAsBackground == true
    val primaryColor = mobileCustomization.primaryColor

    // With neither a logo nor a primary color there is nothing to brand, so null is returned.
    // Either one alone is enough.
    if (logo == null && primaryColor == null) return null

    val theme = primaryColor?.let {
        // An unparseable color is reported and drops only the theme, so a logo URL can still
        // produce a Branding.
        try {
            Branding.Theme(isPrimaryAsBackground, Color.parseColor(primaryColor))
        } catch (e: IllegalArgumentException) {
            OwnerCrashReporter.logException(e)
            null
        }
    }

    val logoUrl = logo?.url?.let {
        Branding.Logo.LogoUrl(it)
    }

    return Branding(logoUrl, theme)
}
