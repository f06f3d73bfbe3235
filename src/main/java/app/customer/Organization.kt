/*
 * Groups an organization's optional name with its optional mobile login configuration.
 */
package app.customer

data class Organization(
    val organizationName: String?,
    val mobileLoginConfiguration: MobileLoginConfiguration?
)
