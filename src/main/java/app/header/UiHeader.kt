/*
 * Holds a header's text and an optional drawable resource id for its icon.
 */
package app.header

import app.text.ResourceOrString

data class UiHeader(
    val text: ResourceOrString,
    val leftIcon: Int? = null
)
