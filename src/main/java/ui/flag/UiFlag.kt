/*
 * Holds a flag's optional icon, its text and its upper-casing choice.
 */
package ui.flag

import app.text.ImageContent
import app.text.ResourceOrString

data class UiFlag(
    val icon: ImageContent.ResourceIcon? = null,
    val text: ResourceOrString,
    val forceUpperCase: Boolean = true
)
