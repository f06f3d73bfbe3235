/*
 * Reduces wizard actions into the loading part of the wizard state. Load, Clear and Fail set
 * Loading, Idle or an Error built from the action's error. DismissError returns to Idle only when
 * it carries the error now shown. Every other action leaves the state unchanged.
 */
package app.feature.wizard

import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import wizard.ContentAction
import wizard.WizardAction
import wizard.WizardActions
import wizard.WizardState

val CONTENT_REDUCER: (WizardState, WizardAction) -> WizardState = ::reduce

private fun reduce(state: WizardState, action: WizardAction): WizardState = if (action is ContentAction)
{
	when (action)
	{
		ContentAction.Load     -> state.copy(loading = SimpleLoadingState.Loading)
		is ContentAction.Clear -> state.copy(loading = SimpleLoadingState.Idle)
		
		is ContentAction.Fail  ->
		{
			val errorMessage = ErrorMessage.create(action.error)
			
			state.copy(loading = SimpleLoadingState.Error(errorMessage))
		}
	}
}
else
{
	when (action)
	{
		is WizardActions.DismissError ->
		{
			// Only the error that is currently shown is dismissed.
			val same = state.loading is SimpleLoadingState.Error && action.error == state.loading.error
			
			when
			{
				// Because errors are compared by value, a dismiss for an older error leaves a
				// newer error visible.
				same -> state.copy(loading = SimpleLoadingState.Idle)
				else -> state
			}
		}
		
		else                          -> state
	}
}
