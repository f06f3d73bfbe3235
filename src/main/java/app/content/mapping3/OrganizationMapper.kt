package app.content.mapping3

import app.customer.MobileLoginConfiguration
import app.customer.Organization
import com.calvinor.android.http.model.ApiOrganization

/** The organisation that the sign-in screens show, from the back end's answer. */
object OrganizationMapper {
    fun toOrganization(source: ApiOrganization) = Organization(
        organizationName = source.name,
        mobileLoginConfiguration = source.mobileLoginConfiguration?.let { MobileLoginConfiguration(it.linkDocHowToLogin) }
    )
}
