/*
 * Describes what the owner view shows: nothing, a native view for an organization, or a
 * web-in-mobile view carrying its session result.
 */
package app.viewmodel

sealed class ConnectionDetails {
    object NoneDetails : ConnectionDetails()

    data class NativeDetails(
        val organizationId: String,
    ) : ConnectionDetails()

    data class WebInMobileDetails(
        val organizationId: String,
        val state: SessionResult,
    ) : ConnectionDetails()
}
