/*
 * Pairs a message's text with the drawable resource id used for its icon.
 */
package app.ui.message

import androidx.annotation.DrawableRes
import app.text.ResourceOrString

data class UiMessage(val text: ResourceOrString, @DrawableRes val icon: Int)
