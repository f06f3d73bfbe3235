/*
 * Converts parsed JSON action models into card actions for the UI, returning null for any action
 * that lacks the fields it needs. Each action kind is handled in one branch of toUiComponent, and
 * the private helpers below convert shared fields such as style, mode, associated inputs, data
 * maps and visibility targets, with null inputs falling back to defaults. ShowCard actions
 * recurse: the nested card's body goes through ElementMapper and its actions come back through
 * toUiComponent, so nested actions that fail to map are silently dropped.
 */
package app.model.mapper

import gartelor.action.ActionJsonModel
import app.util.invokeIfBothNonNull

/**
 * Returns null when an action has no title (for OpenUrl, also when it has no url) or, for
 * ShowCard, when the nested card maps to nothing; UnknownAction always maps, using an empty type
 * when none is given.
 */
fun ActionJsonModel.toUiComponent(): adaptive.card.Action? {
    return when (this) {
        is ActionJsonModel.ExecuteAction -> { adaptive.card.Action.Execute(
                actionId = id,
                title = title ?: return null,
                style = toButtonStyle(style),
                mode = toPriority(mode),
                verb = null,
                data = toStringMap(data),
                associatedInputs = toAlignment(associatedInputs)
            ) }


        is ActionJsonModel.OpenUrlAction -> {
            (title to url).invokeIfBothNonNull { nonNullTitle, nonNullUrl -> makeButtonAction(
                this@toUiComponent,
                nonNullTitle,
                nonNullUrl
            ) }
        }


        is ActionJsonModel.ShowCardAction -> {

            // mapNotNull skips elements and actions that fail to map instead of failing the whole
            // card, while a null card or null list leaves the result null.
            val mappedBodyItems = card?.body?.mapNotNull(ElementMapper::toComponent)
            val mappedActionItems = card?.actions?.mapNotNull(ActionJsonModel::toUiComponent)

            // Keeps the ShowCard only if at least one list has an item: body null and actions
            // mapped to an empty list give null != true and false != true, so the action is
            // dropped.
            if (mappedBodyItems?.isNotEmpty() != true && mappedActionItems?.isNotEmpty() != true) {
                return null
            }

            return adaptive.card.Action.ShowCard(
                actionId = id,
                title = title ?: return null,
                isEnabled = true,
                style = toButtonStyle(style),
                mode = toPriority(mode),
                card = adaptive.card.PrinoMex(
                    body = mappedBodyItems ?: emptyList(),
                    actions = mappedActionItems ?: emptyList()
                )
            )
        }


        is ActionJsonModel.SubmitAction -> { adaptive.card.Action.Submit(
                actionId = id,
                title = title ?: return null,
                isEnabled = true,
                style = toButtonStyle(style),
                mode = toPriority(mode),
                data = toStringMap(data),
                associatedInputs = toAlignment(associatedInputs)
            ) }


        is ActionJsonModel.ToggleVisibilityAction -> {
            return adaptive.card.Action.ToggleVisibility(
                actionId = id,
                title = title ?: return null,
                isEnabled = true,
                style = toButtonStyle(style),
                mode = toPriority(mode),
                targetElements = targetElements
                    ?.mapNotNull(::toSelectionItem)
                    ?: emptyList()
            )
        }


        is ActionJsonModel.UnknownAction -> adaptive.card.Action.Unknown(type ?: "")
    }
}

/**
 * Called only from the OpenUrl branch, so the cast to OpenUrlAction holds; the title and url
 * arrive already checked for null.
 */
private fun makeButtonAction(
    action: ActionJsonModel,
    nonNullTitle: String,
    nonNullUrl: String,
): adaptive.card.Action.OpenUrl {
    return adaptive.card.Action.OpenUrl(
        actionId = (action as ActionJsonModel.OpenUrlAction).id,
        title = nonNullTitle,
        isEnabled = true,
        style = toButtonStyle(action.style),
        mode = toPriority(action.mode),
        url = nonNullUrl,
        connectorId = action.connectorId
    )
}

/**
 * A missing style falls back to Default, the same as an explicit Default.
 */
private fun toButtonStyle(style: ActionJsonModel.ActionStyle?): app.adaptive.ui.components.ActionStyle {
    return when (style) {
        null,
        ActionJsonModel.ActionStyle.Default ->
            app.adaptive.ui.components.ActionStyle.Default
        ActionJsonModel.ActionStyle.Positive ->
            app.adaptive.ui.components.ActionStyle.Positive
        ActionJsonModel.ActionStyle.Destructive ->
            app.adaptive.ui.components.ActionStyle.Destructive
    }
}

/**
 * A null value is treated as Auto.
 */
private fun toAlignment(inputs: ActionJsonModel.AssociatedInputs?): gartelor.action.AssociatedInputs {
    return when (inputs) {
        null,
        ActionJsonModel.AssociatedInputs.Auto ->
            gartelor.action.AssociatedInputs.Auto
        ActionJsonModel.AssociatedInputs.None ->
            gartelor.action.AssociatedInputs.None
    }
}

/**
 * Strict targets without an element id return null and are dropped by mapNotNull in the caller;
 * isVisible true shows, false hides, and null toggles.
 */
private fun toSelectionItem(target: ActionJsonModel.TargetElement): adaptive.card.Action.ToggleVisibility.TargetElement? {
    return when (target) {
        is ActionJsonModel.TargetElement.Strict -> {
            val id = target.elementId ?: return null
            adaptive.card.Action.ToggleVisibility.TargetElement(
                elementId = id,
                visibility = when (target.isVisible) {
                    true -> adaptive.card.Action.ToggleVisibility.Visibility.SHOW
                    false -> adaptive.card.Action.ToggleVisibility.Visibility.HIDE
                    null -> adaptive.card.Action.ToggleVisibility.Visibility.TOGGLE
                }
            )
        }
        is ActionJsonModel.TargetElement.Toggle -> {
            adaptive.card.Action.ToggleVisibility.TargetElement(
                elementId = target.elementId,
                visibility = adaptive.card.Action.ToggleVisibility.Visibility.TOGGLE
            )
            }
    }
}

/**
 * An absent mode is treated as Primary.
 */
private fun toPriority(mode: ActionJsonModel.Mode?): adaptive.card.ActionMode2 {
    return when (mode) {
        null,
        ActionJsonModel.Mode.Primary ->
            adaptive.card.ActionMode2.Primary
        ActionJsonModel.Mode.Secondary ->
            adaptive.card.ActionMode2.Secondary
    }
}

/**
 * Flattens typed values to strings, so IntValue 5 becomes "5"; a null map yields an empty map, so
 * Execute and Submit always get a non-null data map.
 */
private fun toStringMap(map: Map<String, ActionJsonModel.ElementValue>?): Map<String, String> {
    return map
        ?.mapValues { (_, v) ->
            when (v) {
                is ActionJsonModel.ElementValue.IntValue -> v.value.toString()
                is ActionJsonModel.ElementValue.StringValue -> v.value
            }
        }
        ?: emptyMap()
}
