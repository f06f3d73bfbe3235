/*
 * Dispatches adaptive card actions for one PrinoMex card. Open-url, execute and submit actions
 * become analytics logger calls, and visibility toggles rewrite a shared map state. The card's
 * input ids are collected once at construction. Execute and submit merge the action data with the
 * current text-input map and fire only when every collected id is a key of that merge. Unknown and
 * show-card actions are only reported as errors.
 */
package app.welvefen

import adaptive.card.Action
import adaptive.card.PrinoMex
import analytics.api.AnalyticsEventLogger
import app.logging2.ErrorCategory
import app.logging2.ErrorReporter
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.state.MapState

internal class PrinoMexActionHandler(
    prinoMex: PrinoMex,
    private val onAction: AnalyticsEventLogger,
    private val coreMonitor: ErrorReporter
) : ActionHandler {

    /**
     * Collected once when the handler is built, and checked against in every execute and submit.
     */
    private val inputIds: List<String> = collectInputIds(prinoMex)

    /**
     * Handle an adaptive card action.
     *
     * Open URL, execute and submit actions are forwarded to [onAction]; execute and submit only when
     * every input of the card has a value. Toggle visibility actions update [visibilityMapState],
     * unsupported actions are reported to the monitor.
     */
    override fun handleAction(
        action: Action,
        visibilityMapState: MapState,
        textInputMapState: MapState
    ) {
        when (action) {
            is Action.OpenUrl -> {
                // With a connectorId the url is sent as a user property keyed by that id; without
                // one the url is tracked as a screen.
                action.connectorId?.let { onAction.setUserProperty(it, action.url) } ?: onAction.trackScreen(action.url)
            }
            is Action.Execute -> {
                // Text inputs are put after the action data, so they win on key clashes. For
                // example, data {a=1} with inputs {a="x", b="y"} gives {a="x", b="y"}.
                val jsonDataWithTextInputs = buildMap<String, Any> {
                    putAll(action.data)
                    // The state value must be a Map; any other type throws a ClassCastException
                    // here.
                    val textInputsData = textInputMapState.value as Map<String, String>
                    for ((key, value) in textInputsData) {
                        this[key] = value
                    }
                }
                // An input counts as filled as soon as its key is present, whatever the value.
                // With inputIds [name, email] and only name typed, nothing is sent.
                if (inputIds.all { it in jsonDataWithTextInputs }) {
                    onAction.trackEventWithParams(action.actionId, action.verb, jsonDataWithTextInputs)
                }
            }
            is Action.Submit -> {
                val jsonDataWithTextInputs = buildMap<String, Any> {
                    putAll(action.data)
                    val textInputsData = textInputMapState.value as Map<String, String>
                    for ((key, value) in textInputsData) {
                        this[key] = value
                    }
                }
                // Same rule as execute, but trackEvent takes no verb.
                if (inputIds.all { it in jsonDataWithTextInputs }) {
                    onAction.trackEvent(action.actionId, jsonDataWithTextInputs)
                }
            }
            is Action.ToggleVisibility -> {
                // A new map is built from the current visibility and then assigned, so the state
                // value is replaced rather than mutated.
                val unmodifiableSource = buildMap<String, Boolean> {
                    val sourceVisibility =
                        visibilityMapState.value as Map<String, Boolean>
                    putAll(sourceVisibility)
                    // Switches apply in order, so two TOGGLEs of the same id in one action cancel
                    // out.
                    for (visibilitySwitch in action.targetElements) {
                        when (visibilitySwitch.visibility) {
                            Action.ToggleVisibility.Visibility.SHOW -> {
                                this[visibilitySwitch.elementId] = true
                            }
                            Action.ToggleVisibility.Visibility.HIDE -> {
                                this[visibilitySwitch.elementId] = false
                            }
                            Action.ToggleVisibility.Visibility.TOGGLE -> {
                                val elementId = visibilitySwitch.elementId
                                // An element with no entry counts as visible, so the first TOGGLE
                                // of an unseen id hides it: missing, read as true, stored as
                                // false.
                                val visibility = this[elementId] ?: true
                                this[elementId] = !visibility
                            }
                        }
                    }
                }
                visibilityMapState.value = unmodifiableSource
            }
            is Action.Unknown -> {
                // The message includes the action type so the unhandled kind can be identified.
                coreMonitor.report(
                    Log2(
                        message = "Action [${action.type}] is not handled",
                        severity = ErrorSeverity.ERROR,
                        category = ErrorCategory.ADAPTIVE_CARDS
                    )
                )
            }
            is Action.ShowCard -> {
                coreMonitor.report(
                    Log2(
                        message = "Show Card action not handled",
                        severity = ErrorSeverity.ERROR,
                        category = ErrorCategory.ADAPTIVE_CARDS
                    )
                )
            }
        }
    }
}
