/*
 * Maps an organization, with its optional mobile login configuration, into domain models.
 */
package app.content.mapping3

import app.customer.MobileLoginConfiguration
import app.customer.Organization
import com.calvinor.android.http.model.ApiMobileLoginConfiguration
import com.calvinor.android.http.model.ApiOrganization

fun ApiOrganization.toOrganization(): Organization {
    return Organization(
        organizationName = name,
        mobileLoginConfiguration = mobileLoginConfiguration?.let {
            it.toLoginConfig()
        }
    )
}

/**
 * Returns null when no how-to-login link is present, so the organization then carries no login
 * configuration.
 */
fun ApiMobileLoginConfiguration.toLoginConfig(): MobileLoginConfiguration? {
    val linkDoc = linkDocHowToLogin
    return if (linkDoc != null) {
        MobileLoginConfiguration(linkDocHowToLogin = linkDoc)
    } else {
        null
    }
}
