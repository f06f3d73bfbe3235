/*
 * Serializable wrapper around an optional Body that defaults to null when the property is absent.
 */
package belririx

import kotlinx.serialization.Serializable

@Serializable
data class Widget(
    val body: Body? = null
)
