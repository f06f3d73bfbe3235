/*
 * Renders any card element by first deciding its visibility from a shared id-to-flag map, then
 * dispatching on the element's type to a type-specific renderer inside AnimatedVisibility.
 * Containers call this function for each child and are sent back to the container renderer, so the
 * two functions recurse through a nested card.
 */
package gartelor.ui

import adaptive.card.CardElement
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.welvefen.ActionHandler
import rendering.RenderContext

@Composable
fun render(
    modifier: Modifier = Modifier,
    element: CardElement,
    resolveAction: ActionHandler,
    renderContext: RenderContext,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>,
    isNestedElement: Boolean = false
) {
    // Elements without an id are always visible. An id missing from the map is registered as
    // visible. For example, with the map {a=false}, id b writes {a=false, b=true} and is shown,
    // while id a is hidden and writes nothing.
    val isVisible  = element.id?.let { id ->
        (visibilityMapState.value)[id] ?: run {
            // A new map is built and assigned rather than changed in place, so the MutableState
            // holds a fresh instance and readers of the state see the update.
            val updatedMap = visibilityMapState.value + (id to true)
            visibilityMapState.value = updatedMap
            true
        }
    } ?: true

    // When the flag for this id changes in the map, the element animates in or out instead of
    // switching at once.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier
        ) {

    // Action elements draw nothing here. Only the action set and image renderers receive
    // isNestedElement. The InputToggle branch uses a render overload picked by its named
    // inputToggle argument, and Unknown elements go to a dedicated fallback renderer.
    when (element) {
        is CardElement.Action -> {

        }
        is CardElement.ActionSet -> renderActionSet(modifier, element, resolveAction, visibilityMapState, textInputMapState, isNestedElement)

        is CardElement.Column -> renderColumn(modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState)
        is CardElement.ColumnSet -> renderColumnSet(modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState)
        is CardElement.Container -> render(modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState)
        is CardElement.FactSet -> renderFactSet(modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState)
        is CardElement.Image -> RenderImage(modifier, element, resolveAction, renderContext , visibilityMapState, textInputMapState, isNested = isNestedElement)
        is CardElement.TextBlock -> renderTextBlock(
            modifier  ,renderElement = element,
            onActionClick = resolveAction, renderContext = renderContext , visibilityMapState = visibilityMapState, textInputMapState = textInputMapState
        )
        is CardElement.InputText ->  renderInputText(modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState )
        is CardElement.ImageSet -> renderImageSet(modifier = modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState)
        is CardElement.InputChoiceSet -> renderInputChoiceSet(modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState)
        is CardElement.InputDate -> renderInputDate(modifier , element, resolveAction, visibilityMapState, textInputMapState)
        is CardElement.InputTime -> renderTime(modifier, element, resolveAction, visibilityMapState, textInputMapState)
        is CardElement.InputNumber -> renderInputNumber(modifier, element, resolveAction, visibilityMapState, textInputMapState)
        is CardElement.InputToggle -> render(modifier = modifier, inputToggle = element, resolveAction, visibilityMapState, textInputMapState)
        is CardElement.Table -> renderTable(modifier, element, resolveAction, renderContext, visibilityMapState, textInputMapState )
        is CardElement.Unknown -> renderUnknownElement(modifier, element)
        }
    }

}
