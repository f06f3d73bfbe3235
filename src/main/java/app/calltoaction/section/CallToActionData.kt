/*
 * Immutable content of one call-to-action: title, optional description, link and image, plus
 * colors given as strings.
 */
package app.calltoaction.section

import app.error.LocalizedString
import app.image2.ImageData

data class CallToActionData(
    val title: LocalizedString,
    val description: LocalizedString?,
    val url: String?,
    val backgroundColor: String,
    val textColor: String,
    val image: ImageData?
)
