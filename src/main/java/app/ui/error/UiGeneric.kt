/*
 * Model for GenericView: only title is required; null fields are skipped.
 */
package app.ui.error

import ui.button.UiButton
import app.text.ResourceOrString

data class UiGeneric(
    val title: ResourceOrString,
    val subtitle: ResourceOrString? = null,
    val button: UiButton? = null,
    val icon: UiIcon? = null
)
