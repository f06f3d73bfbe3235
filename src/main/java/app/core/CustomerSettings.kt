/*
 * Holds one customer's settings; key exposes the otherwise private, nullable id.
 */
package app.core

class CustomerSettings(
    private val id: String?,
    val environmentUrl: String,
    private val appType: BrandingType,
    val label: String?,
    private val description: String?,
    val customerColor: String
) {
    val key = id
}
