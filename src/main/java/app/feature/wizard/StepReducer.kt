/*
 * Moves the wizard through its steps. Restart goes back to PICK_CONTENT, and Next advances
 * PICK_CONTENT to SETTINGS to FINISHED. Other actions keep the state.
 */
package app.feature.wizard

import wizard.WizardAction
import wizard.WizardActions
import wizard.WizardState
import wizard.WizardStep

val STEP_REDUCER: (WizardState, WizardAction) -> WizardState = ::reduce

private fun reduce(state: WizardState, action: WizardAction): WizardState = when (action)
{
	WizardActions.Restart -> state.copy(step = WizardStep.PICK_CONTENT)
	
	WizardActions.Next    -> when (state.step)
	{
		WizardStep.PICK_CONTENT -> WizardStep.SETTINGS
		WizardStep.SETTINGS     -> WizardStep.FINISHED
		// Next on the last step keeps it there rather than wrapping round.
		WizardStep.FINISHED     -> WizardStep.FINISHED
	}.let {
		state.copy(step = it)
	}
	
	else                  -> state
}
