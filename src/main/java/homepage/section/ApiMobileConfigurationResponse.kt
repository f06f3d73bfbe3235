/*
 * Wraps the decoded mobile configurations under items, which may be null.
 */
package homepage.section

import kotlinx.serialization.Serializable

@Serializable
class ApiMobileConfigurationResponse(
    val items: List<ApiMobileConfiguration>?
)
