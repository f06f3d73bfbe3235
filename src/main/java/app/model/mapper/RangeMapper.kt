/*
 * Converts a JSON choice into an input choice, yielding null unless both title and value are
 * present.
 */
package app.model.mapper

import gartelor.action.ElementJsonModel.ChoiceSetJsonModel
import adaptive.card.CardElement.InputChoiceSet

fun ChoiceSetJsonModel.Choice.toRange(): InputChoiceSet.Choice? {
    val title = this.title
    val value = this.value
    if (title == null || value == null)
        return null
    return InputChoiceSet.Choice(title, value)
}
